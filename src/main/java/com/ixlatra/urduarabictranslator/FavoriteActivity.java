/*
 * Lists saved history entries from TranslatorDatabase in a RecyclerView with a live total counter,
 * search, a four-way sort spinner, swipe-to-remove with an undo snackbar, and a lesson picker for
 * an entry. onCreate wires everything up: it loads the first batch into historyList, shares that
 * list with HistoryAdapter, attaches the touch, search, spinner and scroll listeners, and passes
 * this activity into each of them. The public fields (historyList, historyEntryCount, sortOptions,
 * sortPosition, pageCount, loadingMore, lessons) are the state those listeners read and change.
 * The lifecycle methods keep the "preference_active" flag in prefs set while the screen is started
 * and close both database handles on destroy.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.HistoryLayoutHelper;
import callbacks.ItemSwipeListener;
import callbacks.WordSelectionListener;

import android.view.ViewGroup;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixlatra.urduarabictranslator.model.Lesson;

import app.database.HistoryEntry;
import app.database.LessonItem;
import app.database.SortOption;
import app.database.TranslatorDatabase;

import app.dialog.HistoryTypeDialog;

import app.dispatch.DispatchHolder;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.listeners.ActivityCloseListener;
import app.listeners.ActivityItemSelectedListener;
import app.listeners.FavoriteClickListener;
import app.listeners.FavoriteItemClickListener;
import app.listeners.HistoryAdapter;
import app.listeners.HistoryViewHolder;
import app.listeners.ItemDeleteCallback;
import app.listeners.LessonsDialogClickListener;
import app.listeners.SearchQueryListener;
import app.listeners.SortOptionAdapter;

public class FavoriteActivity extends TTMABaseActivity implements ItemSwipeListener, WordSelectionListener
{
    /**
     * Public so the listener objects built with this activity can reach the views, adapter and
     * paging state directly.
     */
    public LinearLayoutManager layoutManager;
    public HistoryAdapter historyAdapter;
    public View backIcon;
    public ImageView deleteIcon;
    public CustomSearchView searchView;
    public ImageView favoriteIcon;
    public TextView favoriteTitle;
    public RecyclerView favoriteRecycler;
    public TextView counterText;
    public LinearLayout rootLayout;
    public TranslatorDatabase dbHelper;
    public ArrayList<HistoryEntry> historyList;
    public SharedPreferences prefs;
    /**
     * Spinner index of the current choice in sortOptions; the options are added in the order date
     * newest, date oldest, name A to Z, name Z to A.
     */
    public int sortPosition;
    public int historyEntryCount;
    public final ArrayList<SortOption> sortOptions = new ArrayList<>();
    /**
     * Count of batches loaded so far; onCreate loads with a last argument of 0 and then raises
     * this to 1.
     */
    public int pageCount = 0;
    public boolean loadingMore = false;
    public ArrayList<Lesson> lessons;
    public Dialog typeDialog;
    public ListView typeListView;
    /**
     * One click listener with code 0, kept as a field and attached to the back icon in onCreate.
     */
    public final FavoriteClickListener showMainScreenOnClickListener = new FavoriteClickListener(this, 0);
    /**
     * This method specifies user onBackPressed back event.
     */
    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }
    /**
     * Shows the lesson picker for the given entry, or offers to open the lessons screen when no lesson exists.
     */
    @Override
    public final void showLessonSelectionDialog(final HistoryEntry historyEntry)
    {
        // Lessons are read again on every call, so lessons created after onCreate are offered
        // here.
        lessons = dbHelper.getLessons();
        if(lessons.size()>0)
        {
            String title =  getString(R.string.select_history_type);
            String buttonText =  getString(R.string.select_history_type_search_text);
            ArrayList<Lesson> lessons =  dbHelper.getLessons();
            ArrayList<LessonItem> lessonItems =  new ArrayList<>();
            // Each Lesson becomes a LessonItem carrying its title and icon name, with lessonId
            // copied separately because the constructor does not take it.
            for (Lesson lesson : lessons) {
                LessonItem lessonItem = new LessonItem(lesson.title, lesson.iconName);
                lessonItem.lessonId = lesson.lessonId;
                lessonItems.add(lessonItem);
            }
            // Wraps the entry being assigned together with dispatch code 20, so the dialog's
            // selection can be routed back with that entry.
            DispatchHolder selectListener = new DispatchHolder(this, historyEntry, 20);
            HistoryTypeDialog dialog = new HistoryTypeDialog(this,title,buttonText, lessonItems, selectListener);
            dialog.show();
        }else{

            // With no lessons the user must pick one of the two buttons, because the dialog is not
            // cancelable; listener codes 1 and 0 tell the two buttons apart.
            final AlertDialog.Builder builder =  new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.do_not_have_lesson));
            builder.setCancelable(false);
            // Add the buttons
            builder.setPositiveButton(getString(R.string.cancel_button), new LessonsDialogClickListener(this, 1));
            builder.setNegativeButton(getString(R.string.goto_lesson_menu), new LessonsDialogClickListener(this, 0));
            builder.create().show();
        }
    }
    /**
     * Method is called when activity first time initialized.
     *
     * @param savedInstanceState contain object if previously activity closed due to low memory and System restore its data into object.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        backIcon = findViewById(R.id.img_back);
        deleteIcon = (ImageView)findViewById(R.id.img_delete);
        searchView = (CustomSearchView) findViewById(R.id.sv_search_favorite);
        favoriteIcon = (ImageView)findViewById(R.id.img_favorite);
        favoriteTitle = (TextView)findViewById(R.id.txt_favorite);
        favoriteRecycler =  (RecyclerView)findViewById(R.id.rv_favorite);
        counterText = (TextView)findViewById(R.id.txt_favorite_counter);
        rootLayout = (LinearLayout)findViewById(R.id.activity_favorite);
        backIcon.setOnClickListener(showMainScreenOnClickListener);
        // Holds the "preference_active" flag written by onStart, onResume and onStop.
        prefs = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
        //Creating an instance of database object
        dbHelper = new TranslatorDatabase(this);
        // Built once here, so its "add to" rows show only the lessons that exist when the activity
        // is created.
        typeDialog =new Dialog(this);
        typeDialog.setContentView(R.layout.history_type_dialog);
        typeDialog.setTitle(getString(R.string.select_history_type));
        typeListView = (ListView) typeDialog.findViewById(R.id.lv_type_selection);
        lessons =  dbHelper.getLessons();
        // Each lesson title is placed into the R.string.add_to format; for example, with 3 lessons
        // this makes 3 rows, in the same order as getLessons returns them.
        String items[] = new String[lessons.size()];
        for( int i = 0; i < lessons.size(); i++ ) {
            String  lessonTitle = lessons.get(i).title;
            items[i] = String.format(getString(R.string.add_to),lessonTitle);
        }
        ArrayList<String> itemList = new ArrayList<String>();
        for (int i = 0 ; i < items.length; i++) {
            itemList.add(items[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, itemList);
        typeListView.setAdapter(adapter);
        /*
         * Creating atList of type Entry, Initialize database and store database records into list
         * */
         historyList =  dbHelper.searchHistoryOfType2("", "created_date", "DESC", 0);
        /* @Param
         * @historyList: Records are display in recycler view is contain in this list.
         * @counterText: show total no of records
         * */
        historyAdapter = new HistoryAdapter(this.getApplicationContext(),historyList,counterText);
        layoutManager = new LinearLayoutManager(this);
        // Set after construction because the adapter is built with the application context but
        // needs this activity.
        historyAdapter.activity = FavoriteActivity.this;
        favoriteRecycler.setLayoutManager(layoutManager);
        favoriteRecycler.setAdapter(historyAdapter);
        pageCount++;
        // Swipe gestures on rows reach onItemSwiped through this helper.
        HistoryLayoutHelper callback = new HistoryLayoutHelper(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(favoriteRecycler);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
        searchView.setOnSearchClickListener(new FavoriteClickListener(this, 1));
        searchView.setOnCloseListener(new ActivityCloseListener(this, 0));
        // The counter shows this database total for the same query, not historyList.size(), which
        // may hold only the first batch.
        historyEntryCount = dbHelper.countHistoryOfType2("", "created_date", "DESC");
        counterText.setText(getResources().getString(R.string.counter,historyEntryCount));
        deleteIcon.setOnClickListener(new FavoriteClickListener(this, 2));
        Spinner spinSortBy = (Spinner)findViewById(R.id.spinner_sort_by);
        SortOption option = null;
        //Dates
        option = new SortOption();
        option.label = getResources().getString(R.string.date);
        option.column = "created_date";
        option.order = "DESC";
        option.iconRes = R.drawable.down;
        sortOptions.add(option);
        option = new SortOption();
        option.label = getResources().getString(R.string.date);
        option.column = "created_date";
        option.order = "ASC";
        option.iconRes = R.drawable.up;
        sortOptions.add(option);
        //Name
        option = new SortOption();
        option.label = getResources().getString(R.string.nameAtoZ);
        option.column = "input_text";
        // COLLATE NOCASE makes SQLite sort names without regard to letter case.
        option.order = "COLLATE NOCASE ASC";
        option.iconRes = R.drawable.up;
        sortOptions.add(option);
        option = new SortOption();
        option.label = getResources().getString(R.string.nameZtoA);
        option.column = "input_text";
        option.order = "COLLATE NOCASE DESC";
        option.iconRes = R.drawable.down;
        sortOptions.add(option);
        final SortOptionAdapter adapter_sort_by = new SortOptionAdapter(this, sortOptions);
        spinSortBy.setAdapter(adapter_sort_by);
        spinSortBy.setOnItemSelectedListener(new ActivityItemSelectedListener(this, 0));
        // Gets this activity, whose public pageCount and loadingMore fields hold the paging state.
        favoriteRecycler.addOnScrollListener(new androidx.recyclerview.widget.EndOfListScrollListener(1, this));
    }
    /**
     * Called when a favorite row is swiped away; removes it and offers an undo snackbar.
     * @param layout The view holder of the swiped row.
     */
    @Override
    public final void onItemSwiped(RecyclerView.ViewHolder layout) {
        if(layout instanceof  HistoryViewHolder)
        {
            // Item and position are read before removeItem, because removal shifts later rows and
            // the old position would then point at a different entry.
            final HistoryEntry item = historyList.get(layout.getAdapterPosition());
            final int pos = layout.getAdapterPosition();
            historyAdapter.removeItem(layout.getAdapterPosition());
            // Kept in step by hand with each removal so the counter falls by one at once, without
            // recounting in the database.
            historyEntryCount--;
            counterText.setText(getResources().getString(R.string.counter, historyEntryCount));
            Snackbar snack =  Snackbar.make(rootLayout, String.format(getString(R.string.remove_favorite), item.inputText), Snackbar.LENGTH_LONG);
            // The undo action gets the removed item and its old position so it can be put back
            // where it was.
            snack.setAction(getString(R.string.undo), new FavoriteItemClickListener(this, item, pos, 1));
            // Attached as the snackbar callback with the same item, so it hears when the snackbar
            // is dismissed.
            ItemDeleteCallback callback = new ItemDeleteCallback(this, item, 0);
            snack.addCallback(callback);
            ((SnackbarContentLayout)((ViewGroup) snack.getView()).getChildAt(0)).getActionView().setTextColor(Color.YELLOW);
            snack.show();
        }
    }
    /**
     * Method is called when user destroy the activity
     *
     * @return void
     */
    @Override
    public final void onDestroy()
    {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (typeDialog!=null && typeDialog.isShowing())
        {
            typeDialog.dismiss();
        }
        // The adapter holds its own database handle, so it is closed here apart from dbHelper.
        if(historyAdapter != null && historyAdapter.database != null)
        {
            historyAdapter.database.close();
        }
        if(dbHelper != null){
            dbHelper.close();
        }
        super.onDestroy();
    }
    /**
     * Method is called when activity resumes.
     *
     * @return void
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // apply() writes the flag to disk in the background, so this lifecycle call does not
        // block.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("preference_active", true);
        prefsEditor.apply();
    }
    /**
     * Method is called when activity starts.
     *
     * @return void
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("preference_active", true);
        prefsEditor.apply();
    }
    /**
     * Method is called when activity stops.
     *
     * @return void
     */
    @Override
    public final void onStop()
    {
        // Cleared before super.onStop(), so anything reading prefs sees the screen as inactive
        // once it is no longer visible.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("preference_active", false);
        prefsEditor.apply();

        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
        super.onStop();
    }


}
