/*
 * Shows images for the passed INPUT_TEXT in a fixed grid of 16 card slots, where cardViews[i] and
 * imageViews[i] always belong to the same slot. On a first start it shows a progress bar and, when
 * the network is up, runs ImageSearchTask3 on the thread pool. When imageUrls comes back from
 * saved instance state, onCreate reloads those URLs with Glide and skips the search.
 * onSaveInstanceState and onRestoreInstanceState keep imageUrls under "IMAGE_DATA" across
 * recreation, and onDestroy cancels a running search.
 */
package com.ixlatra.urduarabictranslator;


import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.listeners.BitmapSaveListener;
import app.listeners.ImageChooserClickListener;
import app.listeners.ImageSearchTask3;
import app.listeners.SearchQueryListener;

import app.util.AppUtils;

/**
 * This class is execute image search task and set all the images into image lists.
 */
public class GoogleImageChooserActivity extends TTMABaseActivity
{
    /**
     * Null until a search result or saved state provides it; onCreate takes the null case to mean
     * that no search has been done yet.
     */
    public ArrayList<String> imageUrls;
    public String inputText;
    public String fromLanguage;
    public View backIcon;
    public LinearLayout noInternetLayout;
    public ScrollView imageScroll;
    public ProgressBar progressBar;
    /**
     * Fixed at 16 slots; URLs past the sixteenth are never shown.
     */
    public final CardView[] cardViews = new CardView[16];
    public final ImageView[] imageViews = new ImageView[16];
    public ImageSearchTask3 imageSearchTask;
    public RequestOptions requestOptions;
    public TextView imageNotFound;
    /**
     * One listener with code 0 is shared by all 16 image views; it gets the clicked view, so it
     * can tell which image was chosen.
     */
    public final ImageChooserClickListener clickListener = new ImageChooserClickListener(this, 0);
    /**
     * Method is called when activity first time initialized.
     *
     * @param savedInstanceState contain object if previously activity closed due to low memory and System restore its data into object.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_image_chooser);
        inputText = getIntent().getStringExtra("INPUT_TEXT");
        fromLanguage = getIntent().getStringExtra("FROM_LANGUAGE");
        // Initializing all layout and view components
        noInternetLayout = (LinearLayout)findViewById(R.id.ll_internet_not_available);
        imageNotFound = (TextView)findViewById(R.id.image_not_found);
        imageScroll = (ScrollView)findViewById(R.id.sv_image_list);
        progressBar = (ProgressBar)findViewById(R.id.pb_image_searching);
        cardViews[0] = (CardView)findViewById(R.id.cv_image_1);
        cardViews[1] = (CardView)findViewById(R.id.cv_image_2);
        cardViews[2] = (CardView)findViewById(R.id.cv_image_3);
        cardViews[3] = (CardView)findViewById(R.id.cv_image_4);
        cardViews[4] = (CardView)findViewById(R.id.cv_image_5);
        cardViews[5] = (CardView)findViewById(R.id.cv_image_6);
        cardViews[6] = (CardView)findViewById(R.id.cv_image_7);
        cardViews[7] = (CardView)findViewById(R.id.cv_image_8);
        cardViews[8] = (CardView)findViewById(R.id.cv_image_9);
        cardViews[9] = (CardView)findViewById(R.id.cv_image_10);
        cardViews[10] = (CardView)findViewById(R.id.cv_image_11);
        cardViews[11] = (CardView)findViewById(R.id.cv_image_12);
        cardViews[12] = (CardView)findViewById(R.id.cv_image_13);
        cardViews[13] = (CardView)findViewById(R.id.cv_image_14);
        cardViews[14] = (CardView)findViewById(R.id.cv_image_15);
        cardViews[15] = (CardView)findViewById(R.id.cv_image_16);
        // Setting imageViews for layout
        imageViews[0] = (ImageView)findViewById(R.id.iv_google_image_1);
        imageViews[1] = (ImageView)findViewById(R.id.iv_google_image_2);
        imageViews[2] = (ImageView)findViewById(R.id.iv_google_image_3);
        imageViews[3] = (ImageView)findViewById(R.id.iv_google_image_4);
        imageViews[4] = (ImageView)findViewById(R.id.iv_google_image_5);
        imageViews[5] = (ImageView)findViewById(R.id.iv_google_image_6);
        imageViews[6] = (ImageView)findViewById(R.id.iv_google_image_7);
        imageViews[7] = (ImageView)findViewById(R.id.iv_google_image_8);
        imageViews[8] = (ImageView)findViewById(R.id.iv_google_image_9);
        imageViews[9] = (ImageView)findViewById(R.id.iv_google_image_10);
        imageViews[10] = (ImageView)findViewById(R.id.iv_google_image_11);
        imageViews[11] = (ImageView)findViewById(R.id.iv_google_image_12);
        imageViews[12] = (ImageView)findViewById(R.id.iv_google_image_13);
        imageViews[13] = (ImageView)findViewById(R.id.iv_google_image_14);
        imageViews[14] = (ImageView)findViewById(R.id.iv_google_image_15);
        imageViews[15] = (ImageView)findViewById(R.id.iv_google_image_16);
        // Every image slot gets the same listener; the back icon and the no-internet layout get
        // their own listeners with codes 1 and 2.
        for(int i=0; i<imageViews.length; i++)
        {
            imageViews[i].setOnClickListener(clickListener);
        }
        backIcon = findViewById(R.id.img_back);
        backIcon.setOnClickListener(new ImageChooserClickListener(this, 1));
        CustomSearchView searchView = (CustomSearchView) findViewById(R.id.sv_search);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
        // Each chained call's result is assigned back so the final options hold fitCenter with no
        // animation or transformation.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.fitCenter();
        requestOptions = requestOptions.dontAnimate();
        requestOptions = requestOptions.dontTransform();

        // On recreation the saved URL list is read here, so the grid can be rebuilt without a new
        // search.
        if (savedInstanceState != null)
        {
            imageUrls = savedInstanceState.getStringArrayList("IMAGE_DATA");
        }
        if(imageUrls != null)
        {
            // An empty saved list means a search returned nothing, so the "image not found" text
            // is shown instead of the grid.
            if(imageUrls.size() == 0 )
            {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                imageScroll.setVisibility(View.GONE);
                imageNotFound.setVisibility(View.VISIBLE);
            }else {
                // Hides every slot before showing only the filled ones; the index guards skip
                // iterations past the last slot.
                for (int i = 0; i < cardViews.length + 2; i++) {
                    if (i < cardViews.length) {
                        CardView cardView = cardViews[i];
                        if (cardView != null) {
                            cardView.setVisibility(View.GONE);
                        }
                    }
                    if (i < cardViews.length) {
                        ImageView imageView = imageViews[i];
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                }
                try {
                    imageScroll.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                    // Counts the image slots that were made visible
                    int shownCount = 0;

                    // With more than 16 URLs, cardViews[16] throws before shownCount is raised,
                    // and the inner catch skips that URL, so shownCount stops at 16.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        try {
                            final String imageUrl = imageUrls.get(i);
                            cardViews[i].setVisibility(View.VISIBLE);
                            imageViews[i].setVisibility(View.VISIBLE);
                            shownCount++;
                            // Loading images into image view using glide library
                            Glide.with(this)
                                    .load(Uri.parse(imageUrl))
                                    .apply(requestOptions)
                                    .listener(new BitmapSaveListener(1, this))
                                    .into(imageViews[i]);
                        } catch (Exception e) {
                        }
                    }
                    // Pads the last grid row with INVISIBLE slots, which keep their space, unlike
                    // GONE. The row is filled to a multiple of 2 in portrait and 3 in landscape,
                    // so the shown images keep their width.
                    int orientation = getResources().getConfiguration().orientation;
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            // Example: 5 images in portrait gives 5 % 2 = 1, so slot 5 is made
                            // invisible and the third row holds one image and one blank space.
                            if (shownCount % 2 == 1) {
                                if (shownCount < cardViews.length) {
                                    CardView cardView = cardViews[shownCount];
                                    if (cardView != null) {
                                        cardView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                if (shownCount < cardViews.length) {
                                    ImageView imageView = imageViews[shownCount];
                                    if (imageView != null) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            // Example: 7 images in landscape gives 7 % 3 = 1, so slots 7 and 8 are
                            // blanked; with 16 images both indices are past the end and the guards
                            // skip them.
                            if (shownCount % 3 == 1) {
                                if (shownCount < cardViews.length) {
                                    CardView cardView = cardViews[shownCount];
                                    if (cardView != null) {
                                        cardView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                if (shownCount < cardViews.length) {
                                    ImageView imageView = imageViews[shownCount];
                                    if (imageView != null) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if ((shownCount + 1) < cardViews.length) {
                                    CardView cardView = cardViews[shownCount + 1];
                                    if (cardView != null) {
                                        cardView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                if ((shownCount + 1) < cardViews.length) {
                                    ImageView imageView = imageViews[shownCount + 1];
                                    if (imageView != null) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (shownCount % 3 == 2) {
                                if (shownCount < cardViews.length) {
                                    CardView cardView = cardViews[shownCount];
                                    if (cardView != null) {
                                        cardView.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (shownCount < cardViews.length) {
                                    ImageView imageView = imageViews[shownCount];
                                    if (imageView != null) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                    }

                } catch (Exception e) {

                }
            }
        }else
            {
            // The search runs only with a connection; otherwise the no-internet layout stays up
            // and imageUrls stays null.
            if (AppUtils.isNetworkAvailable(this))
            {
                noInternetLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                imageSearchTask = new ImageSearchTask3(this, this);
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of waiting in the default serial queue; inputText is the task's only parameter.
                imageSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputText);
            }
            else
            {
                // there is no internet connection so show the message
                noInternetLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
       // Set in every branch, so the no-internet layout responds to clicks whichever state the
       // screen starts in.
       noInternetLayout.setOnClickListener(new ImageChooserClickListener(this, 2));
    }
    /**
     * Method is called when user click on any menu items from menu bar.
     *
     * @param item is a object that contain which menu item is selected by user.
     * @return a boolean value to define either base class will overrided or not.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar's home arrow acts the same as the back key.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Method restores the image list saved before the activity was recreated.
     *
     * @return void
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and reads the same key, so it sets the same list onCreate already
        // used to rebuild the grid.
        imageUrls = savedInstanceState.getStringArrayList("IMAGE_DATA");
    }
    /**
     * Method saves the image list so it survives recreation of the activity.
     *
     * @return void
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // If the search has not finished, imageUrls is still null and is saved as null, so the
        // recreated activity starts a new search.
        outState.putStringArrayList("IMAGE_DATA", imageUrls);
    }
    /**
     * Method is called when the current activity is destroyed.
     *
     * @return void
     */
    @Override
    public final void onDestroy()
    {
        if(imageSearchTask != null)
        {
            // cancel(true) may interrupt the worker thread, so a search still running does not
            // deliver its results to a destroyed activity.
            imageSearchTask.cancel(true);
        }
        super.onDestroy();
    }

}
