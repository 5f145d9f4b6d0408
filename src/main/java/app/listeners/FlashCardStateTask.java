package app.listeners;

// Runs on the UI thread for the flash card screen's speech events (either engine):
// 0 started -> the speak buttons are not clickable, 1 done / 2 error -> clickable again.
public final class FlashCardStateTask implements Runnable {
    public final SpeechProgressListener listener;
    public final int event;

    public FlashCardStateTask(SpeechProgressListener listener, int event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.activity.normalSpeakButton.setClickable(event != 0);
        listener.activity.slowSpeakButton.setClickable(event != 0);
    }
}
