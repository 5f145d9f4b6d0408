package com.google.android.material.internal;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import tts.TtsManager;

public final class EngineReadyCallback implements TtsManager.ReadyCallback, androidx.appcompat.view.menu.MenuBuilder.Callback {

    public int l;
    public Object m;

    public EngineReadyCallback(int type, Object obj) {
        this.l = type;
        this.m = obj;
    }

    @Override
    public final void onReady() {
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
                ((MemoryCardActivity) this.m).speakNormalButton.setClickable(true);
                ((MemoryCardActivity) this.m).speakSlowButton.setClickable(true);
                return;
            default:
                ((ImageChoiceTestView) this.m).speakButton.setClickable(true);
                return;
        }
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    public EngineReadyCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.l = 3;
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }
}
