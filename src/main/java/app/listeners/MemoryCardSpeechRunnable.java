package app.listeners;

// Runs on the UI thread for the memory card screen's speech events (either engine):
// 0 started -> the speak buttons are not clickable, 1 done / 2 error -> clickable again.
public final class MemoryCardSpeechRunnable implements Runnable {
    public final MemoryCardSpeechListener listener;
    public final int event;

    public MemoryCardSpeechRunnable(MemoryCardSpeechListener listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.activity.speakNormalButton.setClickable(event != 0);
        listener.activity.speakSlowButton.setClickable(event != 0);
    }
}
