/*
 * Relays text-to-speech progress to a LearnWritingActivity. The engine reports on its own thread,
 * so each callback posts a WordTtsUiRunnable to the UI thread, with code 0 on start, 1 when done
 * and 2 on error.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.LearnWritingActivity;

public final class TtsProgressListener extends UtteranceProgressListener {

	public final int mode;
	public final LearnWritingActivity activity;

	public TtsProgressListener(LearnWritingActivity activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onStart(String utteranceId) {
		switch (this.mode) {
			case 0:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 0));
				break;
			default:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 0));
				break;
		}
	}

	@Override
	public final void onError(String utteranceId) {
		switch (this.mode) {
			case 0:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 2));
				break;
			default:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 2));
				break;
		}
	}

	@Override
	public final void onDone(String utteranceId) {
		switch (this.mode) {
			case 0:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 1));
				break;
			default:
				this.activity.runOnUiThread(new WordTtsUiRunnable(this, 1));
				break;
		}
	}
}
