/*
 * Drives a stopwatch text on the match game or test screen by running every 10 ms, showing seconds
 * and hundredths and then advancing them. It holds the activity only weakly and reposts the
 * activity's tick runnable through that activity's handler. The loop ends once the activity is
 * collected or, for the test screen, destroyed.
 */
package app.listeners;

import com.ixlatra.urduarabictranslator.MatchGameActivity;
import com.ixlatra.urduarabictranslator.TestActivity;

import java.lang.ref.WeakReference;

public final class CounterTicker implements Runnable {

    /**
     * A weak reference, so pending posts do not keep a finished activity in memory.
     */
    public final WeakReference activityRef;
    /**
     * 0 for MatchGameActivity and 1 for TestActivity, fixed by whichever constructor ran.
     */
    public final int mode;

    public CounterTicker(MatchGameActivity activity) {
        this.mode = 0;
        activityRef = new WeakReference(activity);
    }

    public CounterTicker(TestActivity activity) {
        this.mode = 1;
        activityRef = new WeakReference(activity);
    }

    @Override
    public void run() {
        TestActivity testActivity;
        MatchGameActivity matchGameActivity;
        switch (mode) {
            case 0:
                matchGameActivity = (MatchGameActivity) activityRef.get();
                if (matchGameActivity != null) {
                    // Shows the value before incrementing it, so 3 seconds and 7 hundredths
                    // display as "3,07 s".
                    matchGameActivity.timerText.setText(String.format("%d,%02d s", matchGameActivity.elapsedSeconds, matchGameActivity.elapsedHundredths));
                    ++matchGameActivity.elapsedHundredths;
                    // At 100 hundredths the counter wraps to 0 and one second is added, so 4,99
                    // becomes 5,00 on the next tick.
                    if (matchGameActivity.elapsedHundredths == 100) {
                        matchGameActivity.elapsedHundredths = 0;
                        ++matchGameActivity.elapsedSeconds;
                    }

                    // The clock keeps running only through this repost. Without it, the text stops
                    // after one update.
                    matchGameActivity.delayHandler.postDelayed(matchGameActivity.timerTick, 10L);
                }
                break;
            default:
                testActivity = (TestActivity) activityRef.get();
                // The test screen also stops ticking once the activity is destroyed, even while
                // the reference is still set.
                if (testActivity != null && !testActivity.isDestroyed()) {
                    testActivity.timerText.setText(String.format("%d,%02d s", testActivity.elapsedSeconds, testActivity.elapsedHundredths));
                    ++testActivity.elapsedHundredths;
                    if (testActivity.elapsedHundredths == 100) {
                        testActivity.elapsedHundredths = 0;
                        ++testActivity.elapsedSeconds;
                    }

                    testActivity.handler.postDelayed(testActivity.timerTask, 10L);
                }
                break;
        }
    }
}
