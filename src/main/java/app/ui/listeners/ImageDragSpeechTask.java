package app.ui.listeners;

/**
 * Runs on the UI thread for the speech events of the drag-and-drop view (either engine):
 * 0 started -> the speak button is not clickable, 1 done / 2 error -> clickable again.
 */
public final class ImageDragSpeechTask implements Runnable {
  public final ImageDragSpeechListener listener;
  public final int event;

  public ImageDragSpeechTask(ImageDragSpeechListener listener, int event) {
    this.listener = listener;
    this.event = event;
  }

  @Override
  public final void run() {
    // Event 2 (error) re-enables the button just like done, so a failed utterance never leaves it
    // locked.
    this.listener.view.speakButton.setClickable(this.event != 0);
  }
}
