package app.listeners;

import android.view.View;
import android.widget.SearchView;

import com.ixlatra.urduarabictranslator.CustomSearchView;
import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

import app.database.SortOption;

public final class ActivityCloseListener implements SearchView.OnCloseListener {

    public final TTMABaseActivity activity;
    public final int kind;

    public ActivityCloseListener(TTMABaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        int kind = this.kind;
        TTMABaseActivity activity = this.activity;
        switch (kind) {
            case 0: {
                FavoriteActivity favoriteActivity = (FavoriteActivity) activity;
                favoriteActivity.favoriteIcon.setVisibility(View.VISIBLE);
                favoriteActivity.favoriteText.setVisibility(View.VISIBLE);
                SortOption sortOption = (SortOption) favoriteActivity.sortOptions.get(favoriteActivity.pendingCount);
                String orderBy = sortOption.orderBy;
                String order = sortOption.order;
                favoriteActivity.favoriteList.clear();
                favoriteActivity.favoriteList.addAll(favoriteActivity.dbHelper.getFavorites("", orderBy, order, 0));
                favoriteActivity.favoriteAdapter.d();
                favoriteActivity.favoriteCount = favoriteActivity.dbHelper.countFavorites("", orderBy, order);
                favoriteActivity.counterText.setText(favoriteActivity.getResources().getString(R.string.counter, favoriteActivity.favoriteCount));
                favoriteActivity.initCount = 1;
                return false;
            }
            case 1: {
                CustomSearchView searchView = ((FlashCardActivity) activity).searchView;
                ((FlashCardActivity) activity).hideHistoryList();
                ((FlashCardActivity) activity).scheduleAutoAdvance();
                return false;
            }
            case 2: {
                ((HistoryActivity) activity).historyIcon.setVisibility(View.VISIBLE);
                ((HistoryActivity) activity).historyTitle.setVisibility(View.VISIBLE);
                SortOption sortOption = (SortOption) ((HistoryActivity) activity).sortOptions.get(((HistoryActivity) activity).sortPosition);
                String orderBy = sortOption.orderBy;
                String order = sortOption.order;
                ((HistoryActivity) activity).historyList.clear();
                ((HistoryActivity) activity).historyList.addAll(((HistoryActivity) activity).lessonDb.getHistories("", orderBy, order, 0));
                ((HistoryActivity) activity).historyAdapter.d();
                ((HistoryActivity) activity).itemCount = ((HistoryActivity) activity).lessonDb.countHistories("", orderBy, order);
                ((HistoryActivity) activity).counterText.setText(((HistoryActivity) activity).getResources().getString(R.string.counter, ((HistoryActivity) activity).itemCount));
                ((HistoryActivity) activity).refreshCount = 1;
                return false;
            }
            case 3: {
                CustomSearchView searchView = ((LessonDetailActivity) activity).searchView;
                LessonDetailActivity.collapseSearch((LessonDetailActivity) activity);
                return false;
            }
            default: {
                ((YourLessonsActivity) activity).lessons.clear();
                ((YourLessonsActivity) activity).lessons.addAll(((YourLessonsActivity) activity).dbHelper.getLessons(0, 15, ""));
                ((YourLessonsActivity) activity).selectedPosition = ((YourLessonsActivity) activity).dbHelper.countLessons("");
                ((YourLessonsActivity) activity).lessonOffset = 1;
                return false;
            }
        }
    }
}
