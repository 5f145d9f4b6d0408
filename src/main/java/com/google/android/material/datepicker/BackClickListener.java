/*
 * Handles a click by casting the owner to UpdateLessonActivity and passing a back press to its
 * dispatcher, so the back icon acts like the system back action.
 */
package com.google.android.material.datepicker;

import android.view.View;

import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

/**
 * The app's merged click listener; kind 4: the back icon of UpdateLessonActivity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public BackClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only the default branch exists, so every kind gives the same result, and the owner must
        // be an UpdateLessonActivity or the cast throws.
        switch (kind) {
            default:
                ((UpdateLessonActivity) owner).getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
