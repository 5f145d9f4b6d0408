package app.ui.listeners;

/**
 * Runs on the UI thread for the speech events of the image-choice view (either engine):
 * 0 started -> the speak button is not clickable, 1 done / 2 error -> clickable again.
 */
public final class ImageChoiceSpeechTask implements Runnable {
  public final ImageChoiceSpeechListener listener;
  public final int event;

  public ImageChoiceSpeechTask(ImageChoiceSpeechListener listener, int event) {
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
