/*
 * Saves an image that Glide delivers as a bitmap into the app's private files directory, then
 * hands the new file name to the screen that asked for it. mode picks the receiver: 0 is an
 * AddLessonActivity, 1 an UpdateLessonActivity, and any other value a DefinitionItemView. Both
 * host and the task's context must be of that type, or the casts throw ClassCastException.
 * onResourceReady only forwards to saveBitmap, which copies the bitmap, finds an unused name,
 * writes a JPEG, records the name on the host and shows the bitmap.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class BitmapSaveTarget3 extends CustomTarget {
	/**
	 * Fixed at construction and read by both onResourceReady and saveBitmap to choose the
	 * receiving screen type.
	 */
	public final int mode;

	/**
	 * Cast to ImageSearchTask on every use; only its context field is read, to reach the files
	 * directory and string resources.
	 */
	public final AsyncTask task;

	/**
	 * Screen whose field receives the saved file name and whose image view displays the bitmap.
	 */
	public final KeyEvent.Callback host;

	public BitmapSaveTarget3(AsyncTask task, KeyEvent.Callback host,int mode) {
		super();
		this.mode = mode;
		this.task = task;
		this.host = host;
	}

	@Override
	public final void onLoadCleared(Drawable drawable) {
	}

	@Override
	public final void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
		// Glide passes the resource as Object, so it is cast to Bitmap here; every mode takes the
		// same path.
		switch(this.mode) {
			case 0:
				saveBitmap((Bitmap) bitmap);
				break;
			case 1:
				saveBitmap((Bitmap) bitmap);
				break;
			default:
				saveBitmap((Bitmap) bitmap);
				break;
		}
	}

	public final void saveBitmap(Bitmap bitmap) {
		switch(this.mode) {
			case 0:
				// The JPEG is written from a mutable copy with the same config, so compression
				// never works on the bitmap that is later shown.
				Bitmap iconCopy = bitmap.copy(bitmap.getConfig(), true);
				String fileName = UUID.randomUUID().toString();
				File file = new File(((AddLessonActivity)((ImageSearchTask)task).context).getFilesDir() + "/" + fileName);
				// A clash between random UUIDs is unlikely, but the loop keeps drawing names until
				// none names an existing file, so an earlier image is not overwritten.
				while (file.exists()) {
					fileName = UUID.randomUUID().toString();
					file = new File(((AddLessonActivity)((ImageSearchTask)task).context).getFilesDir() + "/" + fileName);
				}

				try {
					FileOutputStream stream = new FileOutputStream(file);
					// Quality 100 JPEG; the file has no extension, so readers must open it by the
					// bare UUID name.
					iconCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					((AddLessonActivity)host).lessonIconFileName = fileName;
				} catch (IOException e) {
					// On a write failure only a toast appears and the host's name field keeps its
					// old value, yet the bitmap is still put into the view below.
					Toast.makeText(((AddLessonActivity)((ImageSearchTask)task).context), ((AddLessonActivity)((ImageSearchTask)task).context).getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
				}
				((AddLessonActivity)host).lessonIconView.setImageBitmap(bitmap);
				break;
			case 1:
				// Same steps as mode 0, but the name is stored in lessonIconPath of an
				// UpdateLessonActivity.
				Bitmap updateIconCopy = bitmap.copy(bitmap.getConfig(), true);
				String lessonImageLabel = UUID.randomUUID().toString();
				File file1 = new File(((UpdateLessonActivity)((ImageSearchTask)task).context).getFilesDir() + "/" + lessonImageLabel);
				while (file1.exists()) {
					lessonImageLabel = UUID.randomUUID().toString();
					file1 = new File(((UpdateLessonActivity)((ImageSearchTask)task).context).getFilesDir() + "/" + lessonImageLabel);
				}
				try {
					FileOutputStream stream = new FileOutputStream(file1);
					updateIconCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					((UpdateLessonActivity)host).lessonIconPath = lessonImageLabel;
				} catch(IOException e) {
					Toast.makeText(((UpdateLessonActivity)((ImageSearchTask)task).context), ((UpdateLessonActivity)((ImageSearchTask)task).context).getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
				}
				((UpdateLessonActivity)host).lessonIconView.setImageBitmap(bitmap);
				break;
			default:
				Bitmap definitionImageCopy = bitmap.copy(bitmap.getConfig(), true);
				String imageName = UUID.randomUUID().toString();
				// A DefinitionItemView is a view, so the files directory and toast context come
				// from its getContext(); the name goes to its selectedItem.
				File fileToDisk = new File(((DefinitionItemView)((ImageSearchTask)task).context).getContext().getFilesDir() + "/" + imageName);
				while (fileToDisk.exists()) {
					imageName = UUID.randomUUID().toString();
					fileToDisk = new File(((DefinitionItemView)((ImageSearchTask)task).context).getContext().getFilesDir() + "/" + imageName);
				}
				try {
					FileOutputStream stream = new FileOutputStream(fileToDisk);
					definitionImageCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					((DefinitionItemView)host).selectedItem.imageName = imageName;
				} catch (IOException e) {
					Toast.makeText(((DefinitionItemView)((ImageSearchTask)task).context).getContext(), ((DefinitionItemView)((ImageSearchTask)task).context).getContext().getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
				}
				((DefinitionItemView)host).edtImage.setImageBitmap(bitmap);
				break;
		}
	}
}
