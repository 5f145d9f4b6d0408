/*
 * A Glide target that receives a loaded bitmap for UpdateLessonActivity. It writes the bitmap as a
 * JPEG under a new random name in the app's files directory, records that name as the lesson icon
 * path, and shows the bitmap in the icon view. Both type values run the same steps. onLoadCleared
 * does nothing, so the bitmap already set on the view stays there.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class BitmapSaveTarget extends CustomTarget {
    public final int type;
    public final UpdateLessonActivity activity;

    public BitmapSaveTarget(UpdateLessonActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        switch (this.type) {
            case 0:
                saveBitmap((Bitmap) resource);
                return;
            default:
                saveBitmap((Bitmap) resource);
                return;
        }
    }

    /**
     * Compresses a mutable copy of the bitmap that Glide delivered, while the view is given the
     * original.
     */
    public final void saveBitmap(Bitmap bitmap) {
        switch (this.type) {
            case 0: {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                String fileName = UUID.randomUUID().toString();
                File file = new File(this.activity.getFilesDir() + "/" + fileName);
                // Draws new UUIDs until one does not name an existing file, so an earlier icon is
                // never overwritten.
                while (file.exists()) {
                    fileName = UUID.randomUUID().toString();
                    file = new File(this.activity.getFilesDir() + "/" + fileName);
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting. The file holds JPEG data even
                    // though its name has no extension.
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // lessonIconPath is set only after the stream closes without error, so a
                    // failed write keeps the previous icon name, though the new bitmap is still
                    // displayed below.
                    this.activity.lessonIconPath = fileName;
                } catch (IOException e) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                }
                this.activity.lessonIconView.setImageBitmap(bitmap);
                return;
            }
            default: {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                String fileName = UUID.randomUUID().toString();
                File file = new File(this.activity.getFilesDir() + "/" + fileName);
                while (file.exists()) {
                    fileName = UUID.randomUUID().toString();
                    file = new File(this.activity.getFilesDir() + "/" + fileName);
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    this.activity.lessonIconPath = fileName;
                } catch (IOException e) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                }
                this.activity.lessonIconView.setImageBitmap(bitmap);
                return;
            }
        }
    }
}
