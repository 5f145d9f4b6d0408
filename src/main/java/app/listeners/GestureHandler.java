/*
 * Turns touch gestures into swipe callbacks. A GestureDetector passes events to this listener, and
 * in CALLBACKS mode a mostly horizontal, fast enough fling goes to the target as a left or right
 * swipe. Down events are claimed in that mode so the rest of the gesture keeps arriving. All other
 * callbacks, and every callback in any other mode, fall through to the default
 * SimpleOnGestureListener behaviour.
 */
package app.listeners;

import android.graphics.RectF;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;



import java.util.Iterator;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Chooses how every callback behaves; only CALLBACKS (0) has handling of its own. It is not
     * final, so it can be changed after construction.
     */
    public int mode;

    /**
     * Must implement SwipeCallbacks when mode is CALLBACKS, because onFling casts it. A failed
     * cast is caught and printed there.
     */
    public final Object target;


    /**
     * Fixes the mode to CALLBACKS.
     */
    public GestureHandler(SwipeCallbacks target) {
        this(CALLBACKS, target);
    }

    public GestureHandler(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        switch (mode) {
            case CALLBACKS:
                return super.onDoubleTap(e);
        }

        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (mode) {

            case CALLBACKS:
                // Returning true consumes the down event. If a caller returns the detector's
                // result from onTouchEvent, a false here would stop later events from arriving, so
                // onFling would never fire.
                return true;
        }

        return super.onDown(e);
    }


    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, final float velocityX, final float velocityY) {
        switch (mode) {

            case CALLBACKS:
                try {
                    // Horizontal distance must beat vertical distance and exceed 100 px, and
                    // horizontal velocity must exceed 100 px/s. Example: start (0,0), end
                    // (150,40), velocityX 300 gives 150 > 40, 150 > 100 and 300 > 100, so
                    // onSwipeRight is called; an end of (-150,40) would call onSwipeLeft.
                    float diffY = end.getY() - start.getY();
                    float diffX = end.getX() - start.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD
                                && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                ((SwipeCallbacks)target).onSwipeRight();
                            } else {
                                ((SwipeCallbacks)target).onSwipeLeft();
                            }
                        }
                    }
                    // vertical swipes trigger no action
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Returns false even after a swipe is dispatched, so the fling is reported as not
                // consumed.
                return false;
        }

        return super.onFling(start, end, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        switch (mode) {

            case CALLBACKS:
                super.onLongPress(e);
                return;
        }

        super.onLongPress(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        switch (mode) {

        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        switch (mode) {

            case CALLBACKS:
                return super.onSingleTapUp(e);
        }

        return super.onSingleTapUp(e);
    }

    private static final int CALLBACKS = 0;

    private static final int TAP_TO_SPEAK = 1;

    private static final int SWIPE_THRESHOLD = 100;

    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

}
