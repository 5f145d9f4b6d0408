/*
 * Receives a bitmap from a Glide request and saves it as a JPEG in the app's private files
 * directory under a new random UUID name. It then records that name on the owning screen and shows
 * the bitmap there. Kinds 0 and 1 treat target as an AddLessonActivity and set its
 * lessonIconFileName and lessonIconView. Any other kind treats target as a DefinitionItemView and
 * sets its selected word's imageName and edtImage. The name is recorded only when the write
 * succeeds; an IOException shows a low-storage toast instead. The image view is updated either
 * way.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class BitmapSaveTarget2 extends com.bumptech.glide.request.target.CustomTarget {
    /**
     * Chooses the cast applied to target. It must match the object passed in, or saveBitmap throws
     * ClassCastException.
     */
    public final int kind;
    public final KeyEvent.Callback target;

    public BitmapSaveTarget2(final KeyEvent.Callback target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Left empty: no reference to the loaded bitmap is held in a field, so nothing is released
     * here.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        switch (kind) {
            case 0: {
                saveBitmap((Bitmap) resource);
                break;
            }
            case 1: {
                saveBitmap((Bitmap) resource);
                break;
            }
            default: {
                saveBitmap((Bitmap) resource);
                break;
            }
        }
    }


    public final void saveBitmap(Bitmap bitmap) {
        switch (kind) {
            case 0: {
                // A mutable copy of the bitmap is what gets compressed to disk; the original
                // bitmap is the one set on the view below.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                String imageFileName = UUID.randomUUID().toString();

                // Pick a file name that is not taken yet
                File newImage = new File(((AddLessonActivity) target).getFilesDir() + "/" + imageFileName);
                // Draws new random names until no file with that name exists, so an existing image
                // file is not overwritten. The file name is the bare UUID with no extension.
                while (newImage.exists()) {
                    imageFileName = UUID.randomUUID().toString();
                    newImage = new File(((AddLessonActivity) target).getFilesDir() + "/" + imageFileName);
                }

                try {
                    FileOutputStream fos = new FileOutputStream(newImage);
                    // Quality 100 is the highest JPEG setting. The icon file name is stored only
                    // after compress and close both return without an IOException.
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    ((AddLessonActivity) target).lessonIconFileName = imageFileName;
                } catch (IOException e) {
                    Toast.makeText(((AddLessonActivity) target), ((AddLessonActivity) target).getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                }

                ((AddLessonActivity) target).lessonIconView.setImageBitmap(bitmap);
                break;
            }
            case 1: {
                // Same steps as kind 0, writing to the same AddLessonActivity fields.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                String imageFileName = UUID.randomUUID().toString();

                File newImage = new File(((AddLessonActivity) target).getFilesDir() + "/" + imageFileName);
                while (newImage.exists()) {
                    imageFileName = UUID.randomUUID().toString();
                    newImage = new File(((AddLessonActivity) target).getFilesDir() + "/" + imageFileName);
                }

                try {
                    FileOutputStream fos = new FileOutputStream(newImage);
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    ((AddLessonActivity) target).lessonIconFileName = imageFileName;
                } catch (IOException e) {
                    Toast.makeText(((AddLessonActivity) target), ((AddLessonActivity) target).getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                }

                ((AddLessonActivity) target).lessonIconView.setImageBitmap(bitmap);
                break;
            }
            default: {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                String imageFileName = UUID.randomUUID().toString();

                // The files directory comes from the view's context, because this target is a view
                // rather than an activity.
                File newImage = new File(((DefinitionItemView) target).getContext().getFilesDir() + "/" + imageFileName);
                while (newImage.exists()) {
                    imageFileName = UUID.randomUUID().toString();
                    newImage = new File(((DefinitionItemView) target).getContext().getFilesDir() + "/" + imageFileName);
                }

                // On success the name goes onto the word returned by selectedItem. On failure
                // imageName keeps its earlier value, while edtImage still shows the new bitmap.
                try {
                    FileOutputStream fos = new FileOutputStream(newImage);
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    ((DefinitionItemView) target).selectedItem.imageName = imageFileName;
                } catch (IOException e) {
                    Toast.makeText(((DefinitionItemView) target).getContext(), ((DefinitionItemView) target).getContext().getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                }

                ((DefinitionItemView) target).edtImage.setImageBitmap(bitmap);
                break;
            }
        }
    }
}
