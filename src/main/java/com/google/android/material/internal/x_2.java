package com.google.android.material.internal;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.internal.ads.ur;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import l0.f1_2;
import l0.o2_2;

public final class x_2 implements l0.a0_2, androidx.appcompat.view.menu.n_2, o6.b_2, i7.q_2 {

    public int l;
    public Object m;

    public x_2(int type, Object obj) {
        this.l = type;
        this.m = obj;
    }

    @Override
    public final void a() {
        switch (this.l) {
            case 4:
                ((ImageFlashCardActivity) this.m).normalSpeakButton.setClickable(true);
                ((ImageFlashCardActivity) this.m).slowSpeakButton.setClickable(true);
                return;
            case 5:
                ((LearnWritingActivity) this.m).speakIcon.setClickable(true);
                return;
            case 6:
                MainActivity.updateSpeakButtonsVisibility((MainActivity) this.m);
                return;
            case 7:
                ((MemoryCardActivity) this.m).cardButton.setClickable(true);
                ((MemoryCardActivity) this.m).cardButton.setClickable(true);
                return;
            default:
                ((ImageChoiceTestView) this.m).speakButton.setClickable(true);
                return;
        }
    }

    @Override
    public final o2_2 s(View view, o2_2 insets) {
        ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.m;
        if (scrimInsetsFrameLayout.m == null) {
            scrimInsetsFrameLayout.m = new Rect();
        }
        ((ScrimInsetsFrameLayout) this.m).m.set(insets.b(), insets.d(), insets.c(), insets.a());
        ((ScrimInsetsFrameLayout) this.m).e(insets);
        // Nothing to draw when there are no system window insets or no foreground
        ((ScrimInsetsFrameLayout) this.m).setWillNotDraw(insets.a.j().equals(e0.c_2.e) || ((ScrimInsetsFrameLayout) this.m).l == null);
        ScrimInsetsFrameLayout scrimInsetsFrameLayout2 = (ScrimInsetsFrameLayout) this.m;
        WeakHashMap weakHashMap = f1_2.a;
        scrimInsetsFrameLayout2.postInvalidateOnAnimation();
        return insets.a.c();
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.p_2 menu) {
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.p_2 menu, MenuItem menuItem) {
        return false;
    }

    public x_2(TimeUnit unit) {
        this(new q8.m_2(p8.f_2.h, unit));
    }

    public x_2(c7.a_2 handler, androidx.appcompat.app.c_2 owner) {
        this.l = 9;
        x6.a_2 holder = new x6.a_2();
        ur inner = new ur();
        inner.u = owner;
        holder.a = inner;
        holder.b = owner;
        holder.d = handler;
        this.m = holder;
    }

    public x_2(q8.m_2 pool) {
        this.l = 11;
        this.m = pool;
    }

    public x_2() {
        this(TimeUnit.MINUTES);
    }

    public x_2(SwipeDismissBehavior swipeDismissBehavior) {
        this.l = 3;
        swipeDismissBehavior.r = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.s = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.p = 0;
    }
}
