/*
 * Glide listener used when an image is fetched for a flash-card word. On success it writes the
 * image as a JPEG under a fresh random name in the app's files directory and points the word's
 * database row at that name. It then deletes the word's previous image file and, when the word is
 * the card at currentIndex, updates its in-memory imageName too. Both callbacks return false, so
 * Glide still delivers the result to its target.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public final class ImageSaveCallback implements RequestListener {
    public final ImageFlashCardActivity activity;
    /**
     * Supplies the word id as a string, plus the context, which must be an ImageFlashCardActivity.
     */
    public final ImageSearchTask task;

    public ImageSaveCallback(ImageSearchTask task, ImageFlashCardActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        if (!(drawable instanceof BitmapDrawable)) {
            // an animated image (a GIF) comes as another drawable: save the frame it shows
            Bitmap frame = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, frame.getWidth(), frame.getHeight());
            drawable.draw(new Canvas(frame));
            drawable = new BitmapDrawable(activity.getResources(), frame);
        }
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        // Random UUID names are redrawn until no file of that name exists, so an existing image is
        // never overwritten.
        String fileName = UUID.randomUUID().toString();
        ImageFlashCardActivity context = (ImageFlashCardActivity) task.context;
        String filePath = context.getFilesDir() + "/" + fileName;
        File file = new File(filePath);
        while (file.exists()) {
            fileName = UUID.randomUUID().toString();
            filePath = context.getFilesDir() + "/" + fileName;
            file = new File(filePath);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 keeps full JPEG quality, and the stream closes when the try block ends.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The row is read before updateWordImage, so its previous imageName is still available
            // for deletion. Integer.parseInt throws if wordId is not a number.
            Word word = context.dbHelper.getWord(Integer.parseInt(task.wordId));
            activity.dbHelper.updateWordImage(Integer.parseInt(task.wordId), fileName);
            // Cleanup and the in-memory update happen only for a found word with a nonzero id.
            if (word != null && word.wordId != 0) {
                file = new File(context.getFilesDir() + "/" + word.imageName);
                if (file.exists() && !file.delete()) {
                    Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
                }

                // The in-memory word is changed only when the card at currentIndex has the same
                // id.
                if (word.wordId == ((Word) activity.words.get(context.currentIndex)).wordId) {
                    ((Word) activity.words.get(context.currentIndex)).imageName = fileName;
                }
            }
        } catch (IOException e) {
            // Any IOException from opening or writing the file shows the low-storage message
            // instead of failing.
            Toast.makeText(context, context.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
