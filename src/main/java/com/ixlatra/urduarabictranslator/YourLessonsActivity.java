/*
 * Screen that lists the user's lessons in a RecyclerView. It loads them on a four-thread executor
 * and switches between a one-column list and a two-column grid by orientation. onCreate wires
 * views, listeners and the adapter, hides the list behind a progress bar and starts the first
 * LessonLoader. When nothing is loaded yet, onStart may queue a second loader or offer the install
 * dialog, and onResume redraws through a UiRunnable on the main thread. The lessons list is the
 * same object the adapter reads, so loaders, paging and selection share it and each change needs
 * an adapter notification.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.UiRunnable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.EndOfListScrollListener;
import androidx.viewpager2.widget.NextPageRunnable;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.ActivityCloseListener;
import app.listeners.LessonLoader;
import app.listeners.LessonsDialogListener;
import app.listeners.SearchQueryListener;
import app.listeners.YourLessonsClickListener;

import app.adapters.ItemListAdapter;

import callbacks.LessonActionListener;

import app.database.TranslatorDatabase;

import app.util.StringUtils;
import app.util.AppUtils;

import app.dispatch.DispatchHolder;

public class YourLessonsActivity extends TTMABaseActivity implements LessonActionListener {

    /**
     * Raw list shared by reference with the adapter's items at setup, so any add or remove here
     * changes what the adapter shows and needs a matching notify call; a null element marks the
     * loading row.
     */
    public final ArrayList lessons = new ArrayList();

    public DispatchHolder settings;
    public TranslatorDatabase dbHelper;

    public ItemListAdapter lessonAdapter;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    public RecyclerView lessonList;

    public FloatingActionButton addLessonButton;
    public ProgressBar installProgress;
    public CustomSearchView searchView;
    public ImageView packagesIcon;
    public CustomBackIcon backIcon;

    public AlertDialog installDialog;
    public LinearLayout deleteButtonBar;
    public LinearLayout cancelButtonBar;
    public Dialog deleteDialog;
    public LinearLayout bottomBar;

    public int lessonCount;

    /**
     * Runs LessonLoader tasks off the main thread; shutdownNow in onDestroy interrupts whatever is
     * still running and drops queued tasks.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Read from the launching intent's DIRECTION extra, 0 when the extra is absent.
     */
    public int direction;
    public int lessonOffset = 0;
    public boolean loading = false;

    /**
     * Volatile so a change made on one thread is seen by other threads that check it, such as
     * refreshLessonList.
     */
    public volatile boolean paused = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_your_lessons);

        this.direction = this.getIntent().getIntExtra("DIRECTION", 0);

        this.settings = new DispatchHolder(this);
        this.lessonList = (RecyclerView) this.findViewById(R.id.lesson_list);
        this.addLessonButton = (FloatingActionButton) this.findViewById(R.id.fab_add_lesson);
        this.installProgress = (ProgressBar) this.findViewById(R.id.pb_installing);
        this.backIcon = (CustomBackIcon) this.findViewById(R.id.img_back);
        this.searchView = (CustomSearchView) this.findViewById(R.id.sv_search);
        this.packagesIcon = (ImageView) this.findViewById(R.id.img_packages);
        this.deleteButtonBar = (LinearLayout) this.findViewById(R.id.ll_delete);
        this.cancelButtonBar = (LinearLayout) this.findViewById(R.id.ll_cancel);
        this.deleteDialog = new Dialog(this);
        this.bottomBar = (LinearLayout) this.findViewById(R.id.ll_bottom_bar);

        this.dbHelper = new TranslatorDatabase(this);
        this.addLessonButton.setOnClickListener(new YourLessonsClickListener(this, 1));

        // The list and add button stay hidden and the progress bar shows until later code makes
        // them visible again, as onStart does before offering the install dialog.
        this.lessonList.setVisibility(View.GONE);
        this.addLessonButton.setVisibility(View.GONE);
        this.installProgress.setVisibility(View.VISIBLE);

        // Mutated in place: dropping the START_OF rule and aligning to the parent end moves the
        // search view to the end edge while the packages icon next to it is hidden.
        RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) this.searchView.getLayoutParams();
        searchParams.removeRule(RelativeLayout.START_OF);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        this.packagesIcon.setVisibility(View.GONE);

        this.lessonAdapter = new ItemListAdapter();
        this.lessonAdapter.selectionMode = false;
        this.lessonAdapter.loadingMore = false;
        this.lessonAdapter.context = this;
        this.lessonAdapter.items = this.lessons;
        // The adapter gets its own TranslatorDatabase instance, separate from dbHelper, which is
        // why onDestroy closes two.
        this.lessonAdapter.db = new TranslatorDatabase(this);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.gridLayoutManager = new GridLayoutManager(this, 2);
        boolean landscape;
        // If reading the configuration throws, the portrait path is taken: a single-column
        // LinearLayoutManager instead of the two-column grid.
        try {
            landscape = Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation;
        }
        catch (Exception ex) {
            landscape = false;
        }
        if (landscape) {
            this.lessonList.setLayoutManager(this.gridLayoutManager);
        } else {
            this.lessonList.setLayoutManager(this.linearLayoutManager);
        }

        // Registering the activity lets the adapter call onSelectionModeChanged when selection
        // mode is entered or left.
        lessonAdapter.selectionListener = this;
        lessonList.setAdapter(lessonAdapter);

        boolean remotePackage = !"".equals(AppUtils.getServerUrl(this, R.string.remote_package_url));
        if (!remotePackage) {
            this.packagesIcon.setVisibility(View.GONE);
        }

        this.backIcon.setOnClickListener(new YourLessonsClickListener(this, 2));
        this.packagesIcon.setOnClickListener(new YourLessonsClickListener(this, 3));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this, 5));
        this.searchView.setOnSearchClickListener(new YourLessonsClickListener(this, 4));

        this.searchView.setOnCloseListener(new ActivityCloseListener(this, 4));

        this.lessonList.addOnScrollListener(new EndOfListScrollListener(3, this));

        this.deleteButtonBar.setOnClickListener(new YourLessonsClickListener(this, 5));

        this.cancelButtonBar.setOnClickListener(new YourLessonsClickListener(this, 0));
        // The initial load runs on the executor, so database work stays off the main thread.
        LessonLoader loadTask = new LessonLoader(this, 0);
        executor.execute(loadTask);
    }

    @Override
    public final void onDestroy() {
        // Both the adapter's database and dbHelper are closed, each only if it was created.
        if (this.lessonAdapter != null) {
            if (this.lessonAdapter.db != null) {
                this.lessonAdapter.db.close();
            }
        }
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        // Dialogs still showing are dismissed before the window goes away, which avoids a
        // leaked-window error.
        if (this.installDialog != null && this.installDialog.isShowing()) {
            this.installDialog.dismiss();
        }
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onStart on first launch,
        // so the list is redrawn with whatever the loaders have filled in.
        this.refreshLessonList();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only an empty lesson list triggers the sample-data and install-dialog checks; with
        // lessons already loaded nothing happens here.
        if (this.lessons != null && this.lessons.size() <= 0) {

            boolean installedSampleData = ((SharedPreferences) this.settings.first)
                    .getBoolean("INSTALL_SAMPLE_DATA", false);
            // Until INSTALL_SAMPLE_DATA is true in the shared preferences, a LessonLoader built
            // with argument 1 is queued on the executor.
            if (!installedSampleData) {
                LessonLoader loadTask = new LessonLoader(this, 1);
                executor.execute(loadTask);
            } else if (this.lessons.size() > 0) {
                this.settings.hideInstallPackageDialog();
            } else {
                // The dialog is offered only when the preference still allows it (default true)
                // and the remote URL is not blank; in that case the list and add button are also
                // revealed and the progress bar hidden.
                boolean shouldShowDialog = ((SharedPreferences) this.settings.first)
                        .getBoolean("SHOW_INSTALL_PACKAGE_DIALOG", true);
                boolean remotePackage = !StringUtils.isBlank(AppUtils.getServerUrl(this, R.string.remote_package_url));
                if (shouldShowDialog && remotePackage) {
                    this.lessonList.setVisibility(View.VISIBLE);
                    this.addLessonButton.setVisibility(View.VISIBLE);
                    this.installProgress.setVisibility(View.GONE);
                    this.showInstallPackageDialog();
                    this.settings.hideInstallPackageDialog();
                }
            }
        }
    }

    public final void showInstallPackageDialog() {
        // A dialog cannot attach to a finishing activity's window, so nothing is shown then; the
        // shown dialog is kept in installDialog so onDestroy can dismiss it.
        if (!this.isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage(this.getResources().getString(R.string.install_package_content));
            alertBuilder.setPositiveButton(this.getResources().getString(R.string.ok_button), new LessonsDialogListener(this, 1));
            alertBuilder.setNegativeButton(this.getResources().getString(R.string.cancel_button), new LessonsDialogListener(this, 0));
            this.installDialog = alertBuilder.show();
        }
    }

    public final void refreshLessonList() {
        // While paused is set no refresh is posted; otherwise a UiRunnable is queued on the main
        // thread, so callers on any thread may use this.
        if (!this.paused) {
            this.runOnUiThread(new UiRunnable(15, this));
        }
    }

    /**
     * Called back by the adapter: while selecting, it shows the bottom bar, hides the add button
     * and lays the list out above the bar so the bar does not cover the last rows.
     */
    public final void onSelectionModeChanged(boolean visible) {
        if (visible) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.addLessonButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.lessonList.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
        } else {
            this.bottomBar.setVisibility(View.GONE);
            this.addLessonButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.lessonList.getLayoutParams();
            // Removing the ABOVE rule lets the list fill down to the parent's bottom again.
            params.removeRule(RelativeLayout.ABOVE);
        }
    }

    /**
     * Static helper taking the activity explicitly; from is handed on unchanged to
     * NextPageRunnable.
     */
    public static void loadMoreLessons(YourLessonsActivity activity, int from) {
        // A null entry stands for the loading row at the end of the list
        activity.lessons.add(null);
        // The new row sits at index size - 1; for example, 20 lessons plus the placeholder gives
        // index 20.
        activity.lessonAdapter.notifyItemInserted(activity.lessons.size() - 1);
        Log.i("TTMA_LOG", "Load more lessons");
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; the next page is requested after a 2000 ms
        // delay.
        new Handler().postDelayed(new NextPageRunnable(activity, from, 13), 2000);
    }
}
