/*
 * Forwards text-to-speech progress for an image choice test to the UI thread. Each callback posts
 * an ImageChoiceSpeechTask with code 0 for start, 1 for done and 2 for error, through the view's
 * context, which must be an Activity. Both kinds post the same tasks, and the utterance id is not
 * used.
 */
package app.ui.listeners;

import android.app.Activity;
import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

public final class ImageChoiceSpeechListener extends UtteranceProgressListener {
  public final ImageChoiceTestView view;
  public final int kind;

  public ImageChoiceSpeechListener(ImageChoiceTestView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void onStart(String s) {
    switch (this.kind) {
      case 0:
        notifyStartedPrimary();
        break;

      default:
        notifyStartedSecondary();
        break;
    }
  }

  @Override
  public final void onDone(String s) {
    switch (this.kind) {
      case 0:
        notifyDonePrimary();
        break;

      default:
        notifyDoneSecondary();
        break;
    }
  }

  @Override
  public final void onError(String s) {
    switch (this.kind) {
      case 0:
        notifyErrorPrimary();
        break;

      default:
        notifyErrorSecondary();
        break;
    }
  }

  /**
   * UtteranceProgressListener callbacks can arrive off the main thread, so the work is posted with
   * runOnUiThread before it touches views.
   */
  private void notifyStartedPrimary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 0));
  }

  private void notifyDonePrimary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 1));
  }

  private void notifyErrorPrimary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 2));
  }

  private void notifyStartedSecondary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 0));
  }

  private void notifyDoneSecondary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 1));
  }

  private void notifyErrorSecondary() {
    ((Activity) this.view.getContext()).runOnUiThread(new ImageChoiceSpeechTask(this, 2));
  }
}
