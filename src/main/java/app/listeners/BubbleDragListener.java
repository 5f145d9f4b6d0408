package app.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;

public final class BubbleDragListener implements View.OnTouchListener {
    public final CBTranslatorWatcherService service;

    public BubbleDragListener(CBTranslatorWatcherService cBTranslatorWatcherService) {
        this.service = cBTranslatorWatcherService;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.translationView.getLayoutParams();
        int touchDownX = (int) motionEvent.getRawX();
        int touchDownY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                int i2 = touchDownY - service.touchStartY;
                int i4 = service.startParamY + i2;

                Context context = service.getApplicationContext();
                float scale = context.getResources().getDisplayMetrics().density;
                int bottomSpace = (int) Math.ceil(25.0f * scale);

                if (i4 < 0) {
                    i4 = 0;
                } else {
                    int bottom = i4 + service.translationView.getHeight() + bottomSpace;
                    int screenBottom = service.screenSize.y;
                    if (bottom > screenBottom) {
                        i4 = screenBottom - (service.translationView.getHeight() + bottomSpace);
                    }
                }
                params.y = i4;
                service.windowManager.updateViewLayout(service.translationView, params);
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                int i5 = touchDownX - service.dragOffset;
                int i6 = touchDownY - service.touchStartY;
                int i7 = service.startParamX + i5;
                int i8 = service.startParamY + i6;
                params.x = i7;
                params.y = i8;
                service.windowManager.updateViewLayout(service.translationView, params);
                return true;
            }
        } else {
            service.dragOffset = touchDownX;
            service.touchStartY = touchDownY;
            service.startParamX = params.x;
            service.startParamY = params.y;
            return true;
        }
        return false;
    }
}
