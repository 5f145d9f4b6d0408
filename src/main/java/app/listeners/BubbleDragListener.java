/*
 * Drags the expanded translation overlay that the watcher service keeps in the window manager. A
 * down event stores the finger's raw screen position and the window's x/y in shared service
 * fields. Each move places the window at that start plus the finger's travel. The up event
 * recomputes y and clamps it to the screen. The move and up branches read those fields, so they
 * hold valid values only after a down event in the same gesture.
 */
package app.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;

public final class BubbleDragListener implements View.OnTouchListener {
    public final CBTranslatorWatcherService service;

    public BubbleDragListener(CBTranslatorWatcherService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.translationView.getLayoutParams();
        int touchDownX = (int) motionEvent.getRawX();
        int touchDownY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                // On release only y is recomputed; x stays where the last move event put it.
                int dy = touchDownY - service.touchStartY;
                int newY = service.startParamY + dy;

                Context context = service.getApplicationContext();
                float scale = context.getResources().getDisplayMetrics().density;
                // The 25dp bottom margin is converted to pixels by screen density, e.g. density 2
                // gives ceil(50.0) = 50 px.
                int bottomSpace = (int) Math.ceil(25.0f * scale);

                // A y above the top becomes 0. If the window plus the margin would pass the screen
                // height, it is pulled up to sit the margin above the edge, e.g. screen 1920, view
                // 400, margin 50 and newY 1600 give bottom 2050 > 1920, so newY becomes 1920 - 450
                // = 1470.
                if (newY < 0) {
                    newY = 0;
                } else {
                    int bottom = newY + service.translationView.getHeight() + bottomSpace;
                    int screenBottom = service.screenSize.y;
                    if (bottom > screenBottom) {
                        newY = screenBottom - (service.translationView.getHeight() + bottomSpace);
                    }
                }
                params.y = newY;
                service.windowManager.updateViewLayout(service.translationView, params);
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                int dx = touchDownX - service.touchStartX;
                int dy = touchDownY - service.touchStartY;
                int newX = service.startParamX + dx;
                int newY = service.startParamY + dy;
                params.x = newX;
                params.y = newY;
                service.windowManager.updateViewLayout(service.translationView, params);
                return true;
            }
        } else {
            service.touchStartX = touchDownX;
            service.touchStartY = touchDownY;
            service.startParamX = params.x;
            service.startParamY = params.y;
            return true;
        }
        // Other actions, such as cancel, are not consumed.
        return false;
    }
}
