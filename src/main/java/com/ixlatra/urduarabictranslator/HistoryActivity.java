/*
 * Shows the saved translation history in a RecyclerView with a search box, a sort spinner, an
 * entry counter and swipe-to-delete with undo. onCreate binds the views, opens a
 * TranslatorDatabase, loads the first page of entries newest first, and wires the listener
 * objects. Each listener is built with this activity and an integer code, and the list, counter,
 * sort and paging state they can reach is held in public fields here. showLessonSelectionDialog
 * lets one entry be filed into a lesson. The lifecycle methods keep a shared preference flag that
 * tells whether the screen is active, and onDestroy closes the database handles.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import android.view.ViewGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixlatra.urduarabictranslator.model.Lesson;

import callbacks.HistoryLayoutHelper;
import callbacks.ItemSwipeListener;
import callbacks.WordSelectionListener;

import app.database.HistoryEntry;
import app.database.LessonItem;
import app.database.SortOption;
import app.database.TranslatorDatabase;

import app.dialog.HistoryTypeDialog;

import app.dispatch.DispatchHolder;

import app.listeners.ActivityCloseListener;
import app.listeners.ActivityItemSelectedListener;
import app.listeners.HistoryAdapter;
import app.listeners.HistoryClickListener;
import app.listeners.HistoryItemClickListener;
import app.listeners.HistoryViewHolder;
import app.listeners.ItemDeleteCallback;
import app.listeners.SearchQueryListener;
import app.listeners.SortOptionAdapter;
import app.listeners.YourLessonsDialogListener;


import java.util.ArrayList;

public class HistoryActivity extends TTMABaseActivity implements ItemSwipeListener, WordSelectionListener
{
    public View backButton;
    public ImageView deleteButton;
    public ImageView historyIcon;
    public TextView historyTitle;
    public Spinner sortSpinner;
    public TextView counterText;
    public CustomSearchView searchView;
    public LinearLayout rootLayout;
    public RecyclerView historyRecycler;
    /**
     * Preferences file "preference_translator_key"; the only value this activity writes to it is
     * the "preference_active" flag.
     */
    public SharedPreferences prefs;
    public TranslatorDatabase dbHelper;
    // history data
    public ArrayList<HistoryEntry> historyList;
    public LinearLayoutManager layoutManager;
    public HistoryAdapter historyAdapter;
    /**
     * Filled in onCreate in spinner order: date newest first, date oldest first, name A to Z, name
     * Z to A. Column and order are kept as SQL ORDER BY pieces.
     */
    public final ArrayList<SortOption> sortOptions = new ArrayList<>();
    /**
     * Number shown in counterText. It starts from countHistoryOfType1 and drops by one on each
     * swipe.
     */
    public int itemCount;
    public int sortPosition;
    /**
     * Count of pages already fetched; onCreate loads page 0 and raises this to 1.
     */
    public int pageCount = 0;
    public boolean loadingMore = false;
    // dialog for add
    public Dialog typeDialog;
    public ListView typeListView;
    /**
     * Refetched from the database each time showLessonSelectionDialog runs.
     */
    public ArrayList<Lesson> lessons;
    // back click listener
    public final HistoryClickListener backClickListener = new HistoryClickListener(this, 0);

    /**
     * Lets the user file a history entry into a lesson. If at least one lesson exists, it shows a
     * searchable HistoryTypeDialog of LessonItems, each carrying its lesson id, with a
     * DispatchHolder built from this activity, the entry and code 21. If there are no lessons, it
     * shows an alert with two YourLessonsDialogListener buttons, codes 1 and 0.
     */
    @Override
    public final void showLessonSelectionDialog(HistoryEntry entry)
    {
        lessons = dbHelper.getLessons();
        if(lessons.size() > 0)
        {
            // create dialog
            final String title = getString(R.string.select_history_type);
            final String searchHint = getString(R.string.select_history_type_search_text);
            final ArrayList<LessonItem> items = new ArrayList<>();
            // Queries the lessons a second time rather than reusing the list fetched above, so the
            // items reflect this second query.
            for (Lesson lesson : dbHelper.getLessons())
            {
                LessonItem lessonItem = new LessonItem(lesson.title, lesson.iconName);
                // lessonId is not a constructor argument, so it is set separately to keep each
                // item tied to its lesson row.
                lessonItem.lessonId = lesson.lessonId;
                items.add(lessonItem);
            }
            // show dialog
            new HistoryTypeDialog(HistoryActivity.this, title, searchHint, items, new DispatchHolder(HistoryActivity.this, entry, 21)).show();
        }
        else
        {
            // create empty lesson dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
            builder.setMessage(getString(R.string.do_not_have_lesson));
            // Not cancelable, so the alert can only be closed through one of its two buttons.
            builder.setCancelable(false);
            // The positive slot shows the cancel label and the negative slot shows the
            // go-to-lessons label; each button gets its own listener code.
            builder.setPositiveButton(getString(R.string.cancel_button), new YourLessonsDialogListener(this, 1));
            builder.setNegativeButton(getString(R.string.goto_lesson_menu), new YourLessonsDialogListener(this, 0));
            builder.create().show();
        }
    }

    /**
     * Removes the swiped row and offers undo. Example: with itemCount 10, swiping the row at
     * position 3 leaves the counter at 9. The Undo listener is given the entry and index 3, and
     * ItemDeleteCallback is given the entry, so what happens when the Snackbar closes is left to
     * that callback.
     */
    @Override
    public final void onItemSwiped(RecyclerView.ViewHolder viewHolder)
    {
        // Check if the item is swiped
        if (viewHolder instanceof HistoryViewHolder)
        {
            // The entry and its position are read before removeItem, so the message and the undo
            // action refer to the row that was swiped.
            final HistoryEntry deletedItem = historyList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            // Remove the entry from the adapter
            historyAdapter.removeItem(viewHolder.getAdapterPosition());
            itemCount--;
            counterText.setText(getResources().getString(R.string.counter, itemCount));
            // Show a Snackbar with an Undo option
            final String message = String.format(getString(R.string.remove_history), deletedItem.inputText);
            final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.undo), new HistoryItemClickListener(this, deletedItem, deletedIndex, 1));
            ItemDeleteCallback deleteCallback = new ItemDeleteCallback(this, deletedItem, 1);
            snackbar.addCallback(deleteCallback);
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        backButton = findViewById(R.id.img_back);
        deleteButton = findViewById(R.id.img_delete);
        searchView = findViewById(R.id.sv_search);
        historyIcon = findViewById(R.id.img_history);
        historyTitle = findViewById(R.id.txt_history);
        sortSpinner = findViewById(R.id.spinner_sort_by);
        counterText = findViewById(R.id.txt_history_counter);
        historyRecycler = findViewById(R.id.rv_history);
        rootLayout = findViewById(R.id.activity_history);
        backButton.setOnClickListener(backClickListener);
        prefs = getSharedPreferences("preference_translator_key", MODE_PRIVATE);
        Context context = getApplicationContext();
        dbHelper = new TranslatorDatabase(context);
        // create history type dialog
        typeDialog = new Dialog(HistoryActivity.this);
        typeDialog.setContentView(R.layout.history_type_dialog);
        typeDialog.setTitle(getString(R.string.select_history_type));
        Window window = typeDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        typeListView = typeDialog.findViewById(R.id.lv_type_selection);
        lessons = dbHelper.getLessons();
        // build lesson titles
        String[] lessonTitles = new String[lessons.size()];
        for (int i = 0; i < lessons.size(); i++)
        {
            String title = lessons.get(i).title;
            // Each row is the add_to format string filled with the lesson title.
            lessonTitles[i] = String.format(getString(R.string.add_to), title);
        }
        // Copies the array into an ArrayList for the ArrayAdapter; with no lessons the list is
        // simply empty.
        ArrayList<String> lessonTitleList = new ArrayList<>();
        for (String lessonTitle : lessonTitles)
        {
            lessonTitleList.add(lessonTitle);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lessonTitleList);
        typeListView.setAdapter(adapter);
        // get history all
        historyList = dbHelper.searchHistoryOfType1("", "created_date", "DESC", 0);
        pageCount++;
        // adapter
        layoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new HistoryAdapter(getApplicationContext(), historyList, counterText);
        // The adapter gets a reference back to this activity as well as the application context.
        historyAdapter.activity = this;
        historyRecycler.setAdapter(historyAdapter);
        // swipe to remove
        final HistoryLayoutHelper helper = new HistoryLayoutHelper(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helper);
        itemTouchHelper.attachToRecyclerView(historyRecycler);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
        searchView.setOnSearchClickListener(new HistoryClickListener(this, 1));
        searchView.setOnCloseListener(new ActivityCloseListener(this, 2));
        // Takes the same filter and order as the first-page query, but no page index.
        itemCount = dbHelper.countHistoryOfType1("", "created_date", "DESC");
        counterText.setText(getResources().getString(R.string.counter, itemCount));
        deleteButton.setOnClickListener(new HistoryClickListener(HistoryActivity.this, 2));
        // Add sorting
        final SortOption sortByDateDesc = new SortOption();
        sortByDateDesc.label = getResources().getString(R.string.date);
        sortByDateDesc.column = "created_date";
        sortByDateDesc.order = "DESC";
        sortByDateDesc.iconRes = R.drawable.down;
        sortOptions.add(sortByDateDesc);
        final SortOption sortByDateAsc = new SortOption();
        sortByDateAsc.label = getResources().getString(R.string.date);
        sortByDateAsc.column = "created_date";
        sortByDateAsc.order = "ASC";
        sortByDateAsc.iconRes = R.drawable.up;
        sortOptions.add(sortByDateAsc);
        final SortOption sortByNameAToZ = new SortOption();
        sortByNameAToZ.label = getResources().getString(R.string.nameAtoZ);
        sortByNameAToZ.column = "input_text";
        // order carries the whole ORDER BY suffix, so the name sorts put case-insensitive
        // collation before the direction.
        sortByNameAToZ.order = "COLLATE NOCASE ASC";
        sortByNameAToZ.iconRes = R.drawable.up;
        sortOptions.add(sortByNameAToZ);
        final SortOption sortByNameZToA = new SortOption();
        sortByNameZToA.label = getResources().getString(R.string.nameZtoA);
        sortByNameZToA.column = "input_text";
        sortByNameZToA.order = "COLLATE NOCASE DESC";
        sortByNameZToA.iconRes = R.drawable.down;
        sortOptions.add(sortByNameZToA);
        final SortOptionAdapter sortAdapter = new SortOptionAdapter(this, sortOptions);
        sortSpinner.setAdapter(sortAdapter);
        // Listen to changes
        sortSpinner.setOnItemSelectedListener(new ActivityItemSelectedListener(this, 1));
        historyRecycler.addOnScrollListener(new androidx.recyclerview.widget.EndOfListScrollListener(2, this));
    }

    /**
     * Dismisses the dialog, then closes the adapter's database and dbHelper, all before the
     * superclass call. Each is null-checked in case onCreate did not assign it.
     */
    @Override
    public final void onDestroy()
    {
        if(typeDialog != null && typeDialog.isShowing())
        {
            typeDialog.dismiss();
        }
        if (historyAdapter != null && historyAdapter.database != null)
        {
            historyAdapter.database.close();
        }
        if (dbHelper != null)
        {
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preference_active", true);
        editor.apply();
    }

    /**
     * "preference_active" is set true in both onStart and onResume and false in onStop, so it is
     * true only while the activity is visible. apply writes it in the background.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preference_active", true);
        editor.apply();
    }

    @Override
    public final void onStop()
    {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preference_active", false);
        editor.apply();
        if(typeDialog != null && typeDialog.isShowing())
        {
            typeDialog.dismiss();
        }
        super.onStop();
    }
}
