/*
 * Callback object whose behavior is picked by the integer kind set at construction. As a
 * TtsManager.ReadyCallback, onReady casts owner to the screen that kind denotes and makes that
 * screen's speak controls clickable once the speech engine reports ready. As a
 * MenuBuilder.Callback it does nothing. The SwipeDismissBehavior constructor only configures that
 * behavior and sets kind to 3, leaving owner null.
 */
package com.google.android.material.internal;

import android.view.MenuItem;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import tts.TtsManager;

public final class EngineReadyCallback implements TtsManager.ReadyCallback, androidx.appcompat.view.menu.MenuBuilder.Callback {

    /**
     * Selects the branch in onReady and must match the runtime type of owner, because each case
     * casts owner without checking.
     */
    public int kind;
    public Object owner;

    public EngineReadyCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        switch (this.kind) {
            case 4:
                ((ImageFlashCardActivity) this.owner).normalSpeakButton.setClickable(true);
                ((ImageFlashCardActivity) this.owner).slowSpeakButton.setClickable(true);
                return;
            case 5:
                ((LearnWritingActivity) this.owner).speakIcon.setClickable(true);
                return;
            case 6:
                MainActivity.updateSpeakButtonsVisibility((MainActivity) this.owner);
                return;
            case 7:
                ((MemoryCardActivity) this.owner).speakNormalButton.setClickable(true);
                ((MemoryCardActivity) this.owner).speakSlowButton.setClickable(true);
                return;
            // Any kind other than 4 to 7 lands here and expects an ImageChoiceTestView owner.
            default:
                ((ImageChoiceTestView) this.owner).speakButton.setClickable(true);
                return;
        }
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem menuItem) {
        // Returning false reports the item as unhandled, so the menu falls back to its other
        // handling.
        return false;
    }

    public EngineReadyCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 3;
        // The fade begins once a tenth of the view's width has been swiped and is fully
        // transparent at six tenths; only start-to-end swipes dismiss.
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
