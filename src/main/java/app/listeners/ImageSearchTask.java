/*
 * Looks up an image for a search term on a background thread and then loads it with Glide on the
 * UI thread. There are four callers, chosen by the constructor and kept in mode: 0
 * AddLessonActivity, 1 ImageFlashCardActivity, 2 UpdateLessonActivity, 3 DefinitionItemView.
 * doInBackground copies its parameters into a String array and calls searchImage. That method
 * builds a search URL from the image_search_url server address and a language code, fetches the
 * page and stores the parsed link in imageUrl. onPostExecute then calls loadImage, which reads
 * that field, so imageUrl is the only hand-off between the two threads.
 */
package app.listeners;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import com.bumptech.glide.request.RequestOptions;
import com.ixlatra.urduarabictranslator.R;
import app.util.AppUtils;

// AsyncTask
public final class ImageSearchTask extends AsyncTask {
    /**
     * Set once by the constructor to 0, 1, 2 or 3; every switch below casts activityRef by it.
     */
    public final int mode;
    /**
     * The first constructor argument; only mode 1 reads it, to take imageOptions from the flash
     * card activity.
     */
    public final KeyEvent.Callback context;
    /**
     * Starts as an empty string and is overwritten only when the caller is still alive during the
     * search; loadImage treats an empty value as nothing to load.
     */
    public String imageUrl;
    /**
     * Holds the second constructor argument weakly. Its type follows mode, and in mode 3 it is a
     * view, which gets only a null check.
     */
    public final WeakReference activityRef;
    /**
     * Written only in mode 1, from the middle search parameter; the task itself is later passed to
     * ImageSaveCallback.
     */
    public String wordId = "";

    public ImageSearchTask(AddLessonActivity addLessonActivity, AddLessonActivity activity) {
        super();
        this.mode = 0;
        this.imageUrl = "";
        this.activityRef = new WeakReference<>(activity);
        this.context = addLessonActivity;
    }

    // background task
    public final void searchImage(String... params) {
        {
            // Parameter layout: modes 0, 2 and 3 take the term then the language id; mode 1 takes
            // the term, the word id, then the language id.
            switch (mode) {
                case 0:
                    String searchTerm = params[0];
                    String languageId = params[1];
                    AddLessonActivity activity = (AddLessonActivity) activityRef.get();
                    if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                        try {
                            // The language id replaces the {1} placeholder, so an id of ar gives
                            // lr=lang_ar. The term is URL-encoded as UTF-8 before it is appended
                            // after q=, so hello world becomes hello+world.
                            String searchUrl = (AppUtils.getServerUrl(activity, R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=")
                                    .replace("{1}", languageId);
                            // The first assignment holds the raw fetched page, and parseImageUrl
                            // reduces it to one image link. Java always supports UTF-8, so the
                            // encoding catch is not reached in practice.
                            this.imageUrl = AppUtils.fetchContent(searchUrl + URLEncoder.encode(searchTerm, "UTF-8"));
                            this.imageUrl = AppUtils.parseImageUrl(this.imageUrl);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                    break;

                case 1:
                    String searchTerm2 = params[0];
                    this.wordId = params[1];
                    String languageId2 = params[2];
                    ImageFlashCardActivity activity2 = (ImageFlashCardActivity) activityRef.get();
                    if (activity2 != null && !isCancelled() && !activity2.isDestroyed()) {
                        try {
                            String searchUrl = (AppUtils.getServerUrl(activity2, R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=")
                                    .replace("{1}", languageId2);
                            this.imageUrl = AppUtils.fetchContent(searchUrl + URLEncoder.encode(searchTerm2, "UTF-8"));
                            this.imageUrl = AppUtils.parseImageUrl(this.imageUrl);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                    break;
                case 2:
                    String searchTerm3 = params[0];
                    String languageId3 = params[1];
                    UpdateLessonActivity activity3 = (UpdateLessonActivity) activityRef.get();
                    if (activity3 != null && !isCancelled() && !activity3.isDestroyed()) {
                        try {
                            String searchUrl = (AppUtils.getServerUrl(activity3, R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=")
                                    .replace("{1}", languageId3);
                            this.imageUrl = AppUtils.fetchContent(searchUrl + URLEncoder.encode(searchTerm3, "UTF-8"));
                            this.imageUrl = AppUtils.parseImageUrl(this.imageUrl);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                    break;
                default:

                    String searchTerm4 = params[0];
                    String languageId4 = params[1];
                    // Mode 3 stores a view rather than an activity, so only the null check
                    // applies, and the view's context supplies the server address.
                    DefinitionItemView definitionItemView = (DefinitionItemView) activityRef.get();
                    if (definitionItemView != null) {
                        try {
                            String searchUrl = (AppUtils.getServerUrl(definitionItemView.getContext(), R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=")
                                    .replace("{1}", languageId4);
                            this.imageUrl = AppUtils.fetchContent(searchUrl + URLEncoder.encode(searchTerm4, "UTF-8"));
                            this.imageUrl = AppUtils.parseImageUrl(this.imageUrl);
                        } catch (UnsupportedEncodingException ignored) {
                        }

                    }
                    break;
            }

        }

    }

    // ui thread
    public final void loadImage() {
        switch (mode) {
            case 0:
                // If image URL is not empty.
                if (!"".contentEquals(this.imageUrl)) {
                    AddLessonActivity activity = (AddLessonActivity) this.activityRef.get();
                    if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                        try {
                            // Modes 0, 2 and 3 use the same options; the image is decoded as a
                            // Bitmap and handed to BitmapSaveTarget3 rather than shown directly.
                            RequestOptions resizeOptions = new RequestOptions()
                                    .centerCrop().dontAnimate()
                                                            .dontTransform() ;
                            RequestBuilder lessonItemBuilder = Glide.with(activity)
                                    .asBitmap()
                                    .load(Uri.parse(this.imageUrl))
                                    .apply(resizeOptions);
                            // The last argument tells BitmapSaveTarget3 which caller it serves: 0
                            // here, 1 for UpdateLessonActivity, 2 for DefinitionItemView.
                            lessonItemBuilder.into(new BitmapSaveTarget3(this, activity, 0));
                        } catch (Exception ignored) {
                        }
                    }

                }
                break;
            case 1:
                if (!"".contentEquals(this.imageUrl)) {
                    ImageFlashCardActivity activity2 = (ImageFlashCardActivity) this.activityRef.get();
                    if (activity2 != null && !isCancelled() && !activity2.isDestroyed()) {
                        try {
                            // Mode 1 loads straight into the activity's wordImage with the options
                            // kept on context, and registers ImageSaveCallback with the task and
                            // the activity as the request listener.
                            Glide
                                     .with(activity2)
                                    .load(Uri.parse(this.imageUrl))
                                    .apply(((ImageFlashCardActivity)
                                            context).imageOptions)
                                    .listener(new ImageSaveCallback(this, activity2))
                                    .into(activity2.wordImage);
                        } catch (Exception ignored) {
                        }

                    }
                }
                break;
            case 2:
                if (!"".contentEquals(this.imageUrl)) {
                    UpdateLessonActivity activity3 = (UpdateLessonActivity) this.activityRef.get();
                    if (activity3 != null && !isCancelled() && !activity3.isDestroyed()) {
                        try {
                            RequestOptions resizeOptions = new RequestOptions()
                                    .centerCrop().dontAnimate().
                                    dontTransform() ;
                            RequestBuilder lessonItemBuilder = Glide.with(activity3)
                                    .asBitmap()
                                    .load(Uri.parse(this.imageUrl))
                                    .apply(resizeOptions);
                            lessonItemBuilder.into(new BitmapSaveTarget3(this, activity3, 1));
                        } catch (Exception ignored) {
                        }
                    }

                }
                break;
            default:

                if (!"".contentEquals(this.imageUrl)) {
                    DefinitionItemView definitionItemView = (DefinitionItemView) this.activityRef.get();
                    if (definitionItemView != null) {
                        try {
                            RequestOptions resizeOptions = new RequestOptions()
                                    .centerCrop().dontAnimate().
                                    dontTransform() ;
                            RequestBuilder lessonItemBuilder = Glide
                                    .with(definitionItemView.getContext())
                                    .asBitmap()
                                    .load(Uri.parse(this.imageUrl))
                                    .apply(resizeOptions);
                            lessonItemBuilder.into(new BitmapSaveTarget3(this, definitionItemView, 2));
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;


        }


    }

    @Override
    public final Object doInBackground(Object[] params) {

        // AsyncTask hands over an Object array. Copying it into a String array lets searchImage
        // take varargs, and Arrays.copyOf throws ArrayStoreException if any element is not a
        // String.
        searchImage(java.util.Arrays.copyOf(params, params.length, String[].class));
        return null;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Object result) {

        // Runs on the UI thread after doInBackground; the null result is ignored and loadImage
        // reads imageUrl instead.
        loadImage();
    }

    /**
     * Mode 1 constructor: the first argument becomes context and the second is held weakly.
     */
    public ImageSearchTask(ImageFlashCardActivity imageFlashCardActivity, ImageFlashCardActivity imageFlashCardActivity2) {
        super();
        this.mode = 1;
        this.imageUrl = "";
        this.activityRef = new WeakReference<>(imageFlashCardActivity2);
        this.context = imageFlashCardActivity;
    }

    public ImageSearchTask(UpdateLessonActivity updateLessonActivity, UpdateLessonActivity updateLessonActivity2) {
        super();
        this.mode = 2;
        this.imageUrl = "";
        this.activityRef = new WeakReference<>(updateLessonActivity2);
        this.context = updateLessonActivity;
    }

    /**
     * Mode 3 constructor for a definition row view, whose callbacks skip the destroyed and
     * cancelled checks.
     */
    public ImageSearchTask(DefinitionItemView definitionItemView, DefinitionItemView definitionItemView2) {
        super();
        this.mode = 3;
        this.imageUrl = "";
        this.activityRef = new WeakReference<>(definitionItemView2);
        this.context = definitionItemView;
    }

}
