/*
 * Runs the two delayed steps after a drop in an image drag-and-drop test. Kind 0 shows a correct
 * or error icon in the result view, and any other kind passes the answer to the game activity if
 * one is set.
 */
package app.ui.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

public final class ImageDragResultTask implements Runnable {
  public final ImageDragListener source;
  public final int kind;

  public ImageDragResultTask(ImageDragListener source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        showDropResult(source);
        break;

      default:
        submitAnswer(source);
        break;
    }
  }

  private void showDropResult(ImageDragListener source) {
    ImageDragAndDropTestView imageDragView = source.view;
    // The drop is correct when the selected word's term exactly matches the correct word's term;
    // no selection counts as wrong.
    if (imageDragView.selectedWord != null && imageDragView.selectedWord.term.contentEquals(imageDragView.correctWord.term))
      imageDragView.resultView.setImageResource(R.drawable.correct);
    else
      imageDragView.resultView.setImageResource(R.drawable.error);
    imageDragView.resultView.setVisibility(View.VISIBLE);
  }

  private void submitAnswer(ImageDragListener source) {
    ImageDragAndDropTestView imageDragView = source.view;

    if (imageDragView.gameActivity != null) {
      imageDragView.gameActivity.onTestSelected(imageDragView.getAnswer());
    }
  }
}
