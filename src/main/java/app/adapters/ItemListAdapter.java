/*
 * Feeds the your-lessons RecyclerView from a raw list in which a null entry is a loading row. A
 * lesson row shows the title, a word count read from the database at bind time, and the icon file
 * or the app icon. Each Lesson's selected flag drives the check icon and the background. Taps go
 * to ActionClickListener kind 5. A long press outside selection mode selects that lesson, turns
 * selection mode on and tells the selection listener.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.io.File;
import java.util.ArrayList;

import app.database.TranslatorDatabase;
import app.listeners.ActionClickListener;
import app.listeners.LoadingViewHolder;
import app.util.StringUtils;
import callbacks.LessonActionListener;

// Your-lessons list: one row per lesson (icon, name, word count), a loading row for a null item;
// a tap opens the lesson or toggles it in selection mode, a long press starts selection mode
public final class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public Context context;
    /**
     * Queried on every bind for the word count, so each bound row costs one database call.
     */
    public TranslatorDatabase db;
    /**
     * This adapter only ever sets it to true.
     */
    public boolean selectionMode;
    public boolean loadingMore;
    public boolean ignoreNextClick;
    public LessonActionListener selectionListener;

    /**
     * Null placeholders are skipped, and the selected lessons come back in list order in a new
     * list.
     */
    public final ArrayList<Lesson> getSelectedLessons() {
        ArrayList<Lesson> selected = new ArrayList<>();
        for (Object item : items) {
            if (item != null && ((Lesson) item).selected) {
                selected.add((Lesson) item);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the null placeholder and 0 a lesson; onCreateViewHolder inflates the layout
        // by this value.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new LessonViewHolder(inflater.inflate(R.layout.lesson_item, parent, false));
        }
        return new LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The loading row has nothing to bind.
        if (!(viewHolder instanceof LessonViewHolder)) {
            return;
        }
        final LessonViewHolder holder = (LessonViewHolder) viewHolder;
        final Lesson lesson = (Lesson) items.get(position);
        holder.lessonName.setText(lesson.title);
        // The word count is formatted into the string resource's pattern on each bind.
        holder.lessonDesc.setText(String.format(context.getString(R.string.learning_title_definition), db.countWordsInLesson(lesson.lessonId)));
        File icon = StringUtils.isBlank(lesson.iconName) ? null : new File(context.getFilesDir() + "/" + lesson.iconName);
        if (icon != null && icon.exists()) {
            Glide.with(context).load(Uri.fromFile(icon)).into(holder.lessonIcon);
        } else {
            holder.lessonIcon.setImageResource(R.drawable.app_icon);
        }
        // The check icon and the background are set in both states, so a recycled row never keeps
        // an earlier lesson's selection look.
        holder.selectedIcon.setVisibility(lesson.selected ? View.VISIBLE : View.GONE);
        holder.itemLayout.setBackgroundResource(lesson.selected ? R.drawable.lesson_selected_background : R.drawable.lesson_background);
        // A new listener per bind carries this lesson and holder, and kind 5 picks the
        // open-or-toggle behaviour.
        holder.itemLayout.setOnClickListener(new ActionClickListener(this, lesson, holder, 5));
        holder.itemLayout.setOnLongClickListener(view -> {
            if (!selectionMode) {
                lesson.selected = true;
                selectionMode = true;
                // Uses the holder's current adapter position rather than the bound position,
                // because rows may have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
                if (selectionListener != null) {
                    selectionListener.onSelectionModeChanged(true);
                }
            }
            // Returning true consumes the long press, including in selection mode, where the press
            // changes nothing.
            return true;
        });
    }
}
