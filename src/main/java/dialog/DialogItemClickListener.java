/*
 * Turns the chosen dialog item into an image-source action for one of three activities. It first
 * checks the permission the source needs. When that permission is missing, it only requests it and
 * does nothing else on this click. When it is granted, a gallery choice starts the picker, while a
 * camera choice calls the activity's own camera method, chosen by kind.
 */
package dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

/**
 * The image-source dialog of the OCR: "from camera" takes a photo (CAMERA permission, request 8), "from gallery" picks
 * one (request 1889, after the image permission, request 9). kind: 1 AddLessonActivity, 2 MainActivity, 3 UpdateLessonActivity.
 */
public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final CharSequence[] items;
    public final int kind;

    public DialogItemClickListener(Activity activity, CharSequence[] items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only an item whose text equals the from_camera string counts as camera; any other item
        // is treated as the gallery.
        boolean camera = items[which].toString().equals(activity.getString(R.string.from_camera));
        // From API 33 the gallery needs READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        String permission = camera ? Manifest.permission.CAMERA
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, camera ? 8 : 9);
        } else if (!camera) {
            // With no app able to handle the pick intent, the click does nothing.
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1889);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (kind == 1) {
            ((AddLessonActivity) activity).launchCamera();
        } else if (kind == 2) {
            ((MainActivity) activity).openCamera();
        } else {
            ((UpdateLessonActivity) activity).launchCameraCapture();
        }
    }
}
