/*
 * Handles touches on the minimized bubble overlay: dragging moves it, and a short tap swaps it for
 * the expanded translation view. Both views are positioned with the same service layoutParams
 * object, so the expanded view opens where the bubble was. The down branch writes the service
 * touchStartX/Y fields, which BubbleDragListener also writes. It also keeps its own float copies
 * and the window origin for dragging.
 */
package app.listeners;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;

public final class BubbleTouchListener implements View.OnTouchListener {
    public int startX;
    public int startY;
    public float touchDownX;
    public float touchDownY;

    public final CBTranslatorWatcherService service;
    /**
     * Time of the last down event in milliseconds, used to tell a tap from a press-and-hold.
     */
    public long pressTime = 0;

    public BubbleTouchListener(CBTranslatorWatcherService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int touchDownX = (int) motionEvent.getRawX();
        int touchDownY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressTime = System.currentTimeMillis();
                this.startX = service.layoutParams.x;
                this.startY = service.layoutParams.y;
                this.touchDownX = motionEvent.getRawX();
                this.touchDownY = motionEvent.getRawY();
                service.touchStartX = touchDownX;
                service.touchStartY = touchDownY;
                return true;
            case MotionEvent.ACTION_UP:
                // The expanded container is made visible on every release, whether or not the
                // release counts as a tap.
                service.expandedContainer.setVisibility(View.VISIBLE);
                int dx = touchDownX - service.touchStartX;
                int dy = touchDownY - service.touchStartY;
                // A tap is a release less than 5 px from the press on both axes and under 300 ms
                // after it. Any other release leaves the bubble where the drag put it.
                if (Math.abs(dx) < 5 && Math.abs(dy) < 5 && System.currentTimeMillis() - this.pressTime < 300) {
                    service.expandedContainer.setVisibility(View.VISIBLE);
                    service.windowManager.removeView(service.minimizedView);
                    int expandedWidth = service.translationViewWidth;
                    // translationViewWidth is 0 until the expanded view has been shown once, so
                    // the first expansion starts at the left edge. Later ones keep the bubble's x
                    // unless the view would run past the right edge, e.g. x 900 and width 300 on a
                    // 1080 px screen give 1200 > 1080, so x becomes 1080 - 300 = 780.
                    if (expandedWidth == 0) {
                        service.layoutParams.x = 0;
                    } else {
                        int expandedRight = service.layoutParams.x + expandedWidth;
                        Point point = service.screenSize;
                        if (expandedRight > point.x) {
                            service.layoutParams.x = point.x - service.translationView.getWidth();
                            service.windowManager.addView(service.translationView, service.layoutParams);
                            // The width is stored so the next expansion can check against the
                            // right edge.
                            service.translationViewWidth = service.translationView.getWidth();
                            return true;
                        }
                    }
                    service.windowManager.addView(service.translationView, service.layoutParams);
                    service.translationViewWidth = service.translationView.getWidth();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves use the float raw positions and the origin captured on down, truncating
                // each delta to int.
                service.layoutParams.x = this.startX + ((int) (motionEvent.getRawX() - this.touchDownX));
                service.layoutParams.y = this.startY + ((int) (motionEvent.getRawY() - this.touchDownY));
                service.windowManager.updateViewLayout(service.minimizedView, service.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
