/*
 * Handles drops onto the target area of an image drag-and-drop test. A drop works out which
 * candidate was dragged, records it as the selected word and shows its stored image in the target
 * view. When answered is set and a game activity is present, it also locks both candidates and
 * schedules the result and the report.
 */
package app.ui.listeners;

import android.net.Uri;
import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import java.io.File;

import app.util.StringUtils;

public final class ImageDragListener implements android.view.View.OnDragListener {
  public final ImageDragAndDropTestView view;

  public ImageDragListener(ImageDragAndDropTestView view) {
    this.view = view;
  }

  @Override
  public final boolean onDrag(View view, DragEvent dragEvent) {
    final int action = dragEvent.getAction();
    switch (action) {
      case DragEvent.ACTION_DRAG_STARTED:
        break;

      case DragEvent.ACTION_DROP:
        // the clip text carries the index of the dragged candidate
        int index = Integer.parseInt(dragEvent.getClipData().getItemAt(0).getText().toString());
        File imgFile = new File(this.view.getContext().getFilesDir() + "/" + ((Word) this.view.choices.get(index)).imageName);
        this.view.selectedWord = (Word) this.view.choices.get(index);

        // The image is loaded only if the word names one and the file exists; otherwise the target
        // keeps its current content.
        if (!StringUtils.isEmpty(this.view.selectedWord.imageName) && imgFile.exists()) {
          this.view.targetView.setScaleType(ImageView.ScaleType.FIT_XY);
          Glide.with(this.view.getContext()).load(Uri.fromFile(imgFile)).into(this.view.targetView);
        }

        if (this.view.answered && this.view.gameActivity != null) {

          this.view.imageView1.setEnabled(false);
          this.view.imageView2.setEnabled(false);
          // The result icon appears after 200 ms and the answer is reported after 500 ms, both on
          // this thread's Handler.
          new Handler().postDelayed(new ImageDragResultTask(this, 0), 200L);
          new Handler().postDelayed(new ImageDragResultTask(this, 1), 500L);
        }

        break;

      case DragEvent.ACTION_DRAG_ENDED:
        // The local state is the dragged view, which the touch listener hid under the same
        // answered condition, so it is shown again here.
        if (this.view.answered) ((View) dragEvent.getLocalState()).setVisibility(View.VISIBLE);
        break;

    }
    // Returning true for every event, including DRAG_STARTED, keeps this view receiving the rest
    // of the drag.
    return true;
  }
}
