/*
 * Builds three circle views centred in the layout and one AnimatorSet that, for each circle,
 * scales it from 1 to 2 times its size and fades it from opaque to transparent over three seconds,
 * repeating forever. Start delays stagger the circles so that one begins growing every second.
 * Nothing moves until the set is started.
 */
package com.ixlatra.urduarabictranslator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.listeners.RippleCircleView;

/**
 * The pulsing circles behind the minimised quick-translate bubble: a few RippleCircleView rings that grow and fade
 * one after another while {@link #animatorSet} runs (started and ended by ServiceControlListener).
 */
public class RippleBackground extends RelativeLayout {
    public static final int RIPPLE_COUNT = 3;
    public static final int DURATION = 3000;
    public static final float SCALE = 2.0f;

    public boolean animationRunning = false;
    public AnimatorSet animatorSet;
    public final ArrayList<RippleCircleView> rippleViews = new ArrayList<>();
    public float strokeWidth;
    public Paint paint;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns 2 dp into pixels; the paint is a translucent blue fill with alpha 96 of
        // 255.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(96, 30, 136, 229));

        // Each circle is 48 dp square; one params object, centred in the parent, is shared by all
        // the circles.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT, TRUE);
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleCircleView ripple = new RippleCircleView(this, context);
            // Index 0 puts each new circle first among the children, so it is drawn beneath the
            // circles added before it.
            addView(ripple, 0, params);
            rippleViews.add(ripple);
            // Multiplying before dividing keeps the delays exact: i = 0, 1 and 2 give 0, 1000 and
            // 2000 ms.
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 1.0f, SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 1.0f, SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }
}
