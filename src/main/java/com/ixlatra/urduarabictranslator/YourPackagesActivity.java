/*
 * Screen that shows lesson packages in a ViewPager2 carousel and downloads package data from a
 * remote URL. onCreate sets up the toolbar with an up button and the pager's look, and it starts
 * downloadTask with the URL when one is configured. onDestroy cancels both tasks. downloadToFile
 * is the static step that copies a URL's bytes into a new file under the app's private files
 * directory and hands back only its name.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppClickListener;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.PageScaleTransformer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.listeners.LessonLoadTask;

import app.database.TranslatorDatabase;
import app.util.AppUtils;

public class YourPackagesActivity extends TTMABaseActivity {

    public LessonLoadTask loadTask;
    public LessonLoadTask downloadTask;

    public TranslatorDatabase dbHelper;
    public ViewPager2 packagesPager;
    public LinearLayout downloadButtonBar;
    public final ArrayList pageList = new ArrayList();
    public ProgressBar progressBar;
    public boolean[] checkedStates;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_packages);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.your_packages));

        this.dbHelper = new TranslatorDatabase(this);

        packagesPager = (ViewPager2) findViewById(R.id.packagesViewPager);
        this.downloadButtonBar = (LinearLayout) findViewById(R.id.ll_download_package);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_installing);

        this.downloadButtonBar.setOnClickListener(new AppClickListener(7, this));

        // Turning off clipping lets neighbouring pages show past the padding, and an offscreen
        // limit of 3 keeps up to three pages on each side laid out.
        this.packagesPager.setClipToPadding(false);
        this.packagesPager.setClipChildren(false);
        this.packagesPager.setOffscreenPageLimit(3);
        // The first child of a ViewPager2 is its internal RecyclerView, which is where the
        // overscroll glow has to be turned off.
        this.packagesPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Scale and margin transformers are applied together through the composite, in the order
        // added.
        CompositePageTransformer pageTransformer = new CompositePageTransformer();
        pageTransformer.addTransformer(new PageScaleTransformer());
        pageTransformer.addTransformer(new androidx.viewpager2.widget.PageMarginTransformer(this));
        packagesPager.setPageTransformer(pageTransformer);

        String packageUrl = AppUtils.getServerUrl(this, R.string.remote_package_url);
        // With an empty URL no download starts and the pager stays as built.
        boolean remotePackage = !"".equals(packageUrl);
        if (remotePackage) {
            this.downloadTask = new LessonLoadTask(this, this, 1);
            downloadTask.execute(packageUrl);
        }
    }

    @Override
    public final void onDestroy() {
        if (downloadTask != null) {
            // cancel(true) allows interrupting a task that is already running; each task is
            // cancelled only if it was created.
            downloadTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        super.onDestroy();
    }

    public static String downloadToFile(YourPackagesActivity activity, String urlString) {
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            InputStream urlStream = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(urlStream);

            File cacheFile;
            String fileName;
            // A random UUID name is drawn again until no file of that name exists, so an existing
            // file is never overwritten.
            fileName = UUID.randomUUID().toString();
            cacheFile = new File(activity.getFilesDir() + "/" + fileName);
            while (cacheFile.exists()) {
                fileName = UUID.randomUUID().toString();
                cacheFile = new File(activity.getFilesDir() + "/" + fileName);
            }
            // Try-with-resources closes both the buffered URL stream and the file stream, whether
            // the copy finishes or throws.
            try (bis; FileOutputStream fos = new FileOutputStream(cacheFile)) {
                byte[] data = new byte[16384];
                int count;
                // Copies in 16384-byte chunks, writing only the count actually read; read returns
                // -1 at end of stream.
                while ((count = bis.read(data, 0, 16384)) != -1) {
                    fos.write(data, 0, count);
                }
            }

            // Only the bare name is returned, so callers must join it with getFilesDir to reach
            // the file.
            return fileName;

        } catch (Exception ex) {
            // Any exception, from opening the URL through writing, ends here: a low-storage toast
            // is posted to the main thread, since this may run on a worker thread, and null is
            // returned for callers to treat as failure.
            activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show());
            return null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
