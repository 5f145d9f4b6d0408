/*
 * Starts dragging a candidate image on touch down, tagging the drag with the candidate's index as
 * plain text for the drop listener to parse.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

public final class ImageDragTouchListener implements android.view.View.OnTouchListener {
  public final ImageDragAndDropTestView view;
  public final int index;

  public ImageDragTouchListener(ImageDragAndDropTestView view, int index) {
    this.view = view;
    this.index = index;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      ClipData data = ClipData.newPlainText("IMAGE_DRAG_TAG", String.valueOf(this.index));
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
      // The touched view goes along as local state so the drop side can restore it; it is hidden
      // during the drag only when answered is set.
      view.startDrag(data, shadowBuilder, view, 0);
      if (this.view.answered) view.setVisibility(View.INVISIBLE);
      return true;
    } else {
      return false;
    }
  }
}
