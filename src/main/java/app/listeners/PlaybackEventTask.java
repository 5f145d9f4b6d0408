package app.listeners;

// Runs on the UI thread for the listening screen's speech events (either engine):
// 0 started -> the speak buttons are not clickable, 1 done / 2 error -> clickable again.
public final class PlaybackEventTask implements Runnable {
    public final SpeechProgressListener2 listener;
    public final int event;

    public PlaybackEventTask(SpeechProgressListener2 listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.activity.speakButton.setClickable(event != 0);
    }
}
