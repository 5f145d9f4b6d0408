package app.listeners;

// Runs on the UI thread for the writing screen's speech events (either engine):
// 0 started -> the speak buttons are not clickable, 1 done / 2 error -> clickable again.
public final class WordTtsUiRunnable implements Runnable {
    public final TtsProgressListener listener;
    public final int event;

    public WordTtsUiRunnable(TtsProgressListener listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.activity.speakIcon.setClickable(event != 0);
    }
}
