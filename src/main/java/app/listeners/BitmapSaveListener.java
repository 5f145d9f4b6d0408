/*
 * Glide request listener that, once a flash card image has loaded, writes it as a JPEG under a
 * fresh random name in the app's files directory. It then points the word row or history row shown
 * on the card at that file. Only kind 0 does anything; there the target is a
 * DelayedAnimationRunner, which gives access to the flash card activity and to the image search
 * request that started the load. The file is written first, then the database row is updated, then
 * the previous image file is deleted. Last, the in-memory card is patched if it is still the one
 * on screen.
 */
package app.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.database.HistoryEntry;
import app.runners.DelayedAnimationRunner;
import app.util.StringUtils;

public final class BitmapSaveListener implements com.bumptech.glide.request.RequestListener {

    public final Object target;
    public final int kind;
    public BitmapSaveListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returning false leaves the failure to Glide's normal handling, so the target still receives
     * its error state.
     */
    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        return false;
    }

    /**
     * The three cases are the same; kind only matters inside saveBitmap. Returning false lets
     * Glide still hand the drawable to its target, so saving runs alongside display.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable drawable;
        switch (kind) {
            case 0:
                drawable = (Drawable) resource;
                saveBitmap(drawable);
                break;
            case 1:
                drawable = (Drawable) resource;
                saveBitmap(drawable);
                break;
            default:
                drawable = (Drawable) resource;
                saveBitmap(drawable);
                break;
        }
        return false;
    }

    /**
     * Returns false on every path.
     */
    public boolean saveBitmap(Drawable resource) {
        switch (kind) {
            case 0:
                DelayedAnimationRunner runner = (DelayedAnimationRunner) this.target;

                FlashCardActivity activity = (FlashCardActivity) runner.activity;

                // Nothing is saved if the activity is gone or destroyed, so a load that finishes
                // late does not touch a closed screen.
                if (activity != null && !activity.isDestroyed()) {
                    if (!(resource instanceof BitmapDrawable)) {
                        // an animated image (a GIF) comes as another drawable: save the frame it shows
                        Bitmap frame = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        resource.setBounds(0, 0, frame.getWidth(), frame.getHeight());
                        resource.draw(new Canvas(frame));
                        resource = new BitmapDrawable(activity.getResources(), frame);
                    }
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    // A random UUID names the file, and the loop draws new names until none
                    // matches an existing file, so an existing image is never overwritten.
                    UUID uuid = UUID.randomUUID();
                    String fileName = uuid.toString();
                    ImageSearchTask2 request = (ImageSearchTask2) runner.request;
                    File file = new File(request.owner.getFilesDir() + "/" + fileName);

                    while (file.exists()) {
                        uuid = UUID.randomUUID();
                        fileName = uuid.toString();
                        file = new File(request.owner.getFilesDir() + "/" + fileName);
                    }

                    FileOutputStream fileOutputStream;

                    try {
                        fileOutputStream = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();

                        // A currentType of -1 or -2 sends the save to a history row, and any other
                        // value to a word row. In both cases itemId holds the row id as decimal
                        // text.
                        if (((FlashCardActivity) runner.activity).currentType != -1 && ((FlashCardActivity) runner.activity).currentType != -2) {
                            Word word = request.owner.database.getWord(Integer.parseInt(request.itemId));

                            // The image is applied only if the word still exists and its lessonId
                            // equals the request's cardType, so a result for a word that is gone
                            // or in another lesson changes no row.
                            if (word != null && request.cardType == word.lessonId) {
                                ((FlashCardActivity) runner.activity).database.updateWordImage(Integer.parseInt(request.itemId), fileName);

                                // A word id of 0 skips the old-file cleanup and the card refresh;
                                // the row update above has already run by then.
                                if (word.wordId != 0) {
                                    if (!StringUtils.isEmpty(word.imageName)) {
                                        File oldFile = new File(request.owner.getFilesDir() + "/" + word.imageName);

                                        if (oldFile.exists()) {
                                            if (!oldFile.delete()) {
                                                Log.d("TTMA_LOG", "Can't delete file " + oldFile.getAbsolutePath());
                                            }
                                        }
                                    }

                                    // The in-memory card is patched only while the index is in
                                    // range and the card at it is still this word, so the new
                                    // image shows without reloading.
                                    if (request.owner.currentIndex < ((FlashCardActivity) runner.activity).words.size() && ((FlashCardActivity) runner.activity).words.get(request.owner.currentIndex).wordId == word.wordId) {
                                        ((FlashCardActivity) runner.activity).words.get(request.owner.currentIndex).imageName = fileName;
                                    }
                                }
                            }
                        } else {
                            int id = Integer.parseInt(request.itemId);
                            HistoryEntry historyItem = request.owner.database.getHistoryItem(id);
                            // A cardType of -1 maps to history type 1 and any other value to type
                            // 2, and the row must have that type; for example, cardType -2 needs
                            // historyType 2.
                            int  historyType = (request.cardType == -1) ? 1 : 2;

                            if (historyItem != null && historyType == historyItem.historyType) {
                                if (request.cardType == -1 || request.cardType == -2) {
                                    SQLiteDatabase db =  ((FlashCardActivity) runner.activity).database.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("image_uri", fileName);

                                    String idText = Integer.toString(id);

                                    // Only the image_uri column of the row with this id changes;
                                    // the id is passed as a bound argument.
                                    db.update("history", values, "id" + " = ?", new String[]{idText});

                                    // Delete old picture
                                    if (!StringUtils.isEmpty(historyItem.imageUri)) {
                                        File oldFile = new File(request.owner.getFilesDir() + "/" + historyItem.imageUri);

                                        if (oldFile.exists()) {
                                            if (!oldFile.delete()) {
                                                Log.e("TTMA_LOG", "Delete file " + oldFile.getAbsolutePath() + " error!");
                                            }
                                        }
                                    }

                                    // This is the same on-screen check as for words, made against
                                    // the flashcards list and the history id.
                                    if (request.owner.currentIndex < ((FlashCardActivity) runner.activity).flashcards.size() && historyItem.id == ((FlashCardActivity) runner.activity).flashcards.get(request.owner.currentIndex).id) {
                                        ((FlashCardActivity) runner.activity).flashcards.get(request.owner.currentIndex).imageUri = fileName;
                                    }
                                }
                            }
                        }
                    } catch (IOException exception) {
                        // The row updates come after close, so a failure to open or close the file
                        // shows this toast and leaves the database as it was.
                        Toast.makeText(request.owner, request.owner.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                    }
                }

                return false;
        }

        return false;
    }
}
