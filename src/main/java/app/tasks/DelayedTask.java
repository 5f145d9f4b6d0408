/*
 * Applies computed results to the UI. Kinds 15 and 16 put recognized text regions into
 * CaptureTextActivity's CaptureTextView; any other kind resets the match game's two picked cards.
 * For the capture kinds, first is the activity and second the recognition result; for the match
 * game, owner is an ActivityClickListener whose target is the MatchGameActivity.
 */
package app.tasks;

import android.graphics.Path;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.vision.text.TextBlock;
import com.googlecode.leptonica.android.Pixa;
import com.ixlatra.urduarabictranslator.CaptureTextActivity;
import com.ixlatra.urduarabictranslator.MatchGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.CaptureTextView;

import app.listeners.ActivityClickListener;

/**
 * Work posted back to the UI thread. 15: the Vision blocks of CaptureTextActivity's image go to its view;
 * 16: the Tesseract word boxes (and CaptureTextActivity.results, their texts) go to its view;
 * 17: the match game's two picked cards are hidden when matched, else set back, and the pick starts over.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public DelayedTask(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
            case 16: {
                CaptureTextActivity activity = (CaptureTextActivity) first;
                CaptureTextView view = activity.captureView;
                // the view shows the whole bitmap stretched to its size (fitXY)
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // Maps bitmap pixels to view pixels: a 1000-pixel-wide bitmap in a
                    // 500-pixel-wide view gives viewScaleX 0.5, and its inverse touchScaleX is 2.
                    view.viewScaleX = view.getWidth() / (float) activity.scaledBitmap.getWidth();
                    view.viewScaleY = view.getHeight() / (float) activity.scaledBitmap.getHeight();
                } else {
                    // Before layout the view's size is 0, and a scale of 0 would make the inverse
                    // below infinite, so 1 is used.
                    view.viewScaleX = 1;
                    view.viewScaleY = 1;
                }
                view.touchScaleX = 1 / view.viewScaleX;
                view.touchScaleY = 1 / view.viewScaleY;
                // Cleared so that rectangles from an earlier result aren't drawn again.
                view.overlayPath.reset();
                if (kind == 15) {
                    SparseArray blocks = (SparseArray) second;
                    // The view keeps one result kind at a time: Vision blocks clear pixa, and the
                    // Tesseract branch clears textBlocks.
                    view.textBlocks = blocks;
                    view.pixa = null;
                    for (int i = 0; i < blocks.size(); i++) {
                        view.overlayPath.addRect(view.scaleRect(((TextBlock) blocks.valueAt(i)).getBoundingBox()), Path.Direction.CW);
                    }
                } else {
                    Pixa pixa = (Pixa) second;
                    view.pixa = pixa;
                    view.texts = activity.results;
                    view.textBlocks = null;
                    for (Rect rect : pixa.getBoxRects()) {
                        view.overlayPath.addRect(view.scaleRect(rect), Path.Direction.CW);
                    }
                }
                // Requests a redraw with the new overlay.
                view.invalidate();
                return;
            }
            default: {
                MatchGameActivity activity = (MatchGameActivity) ((ActivityClickListener) owner).target;
                // Both picked indices get the same handling: a card still marked visible gets its
                // normal background back, and one not marked visible becomes INVISIBLE, which
                // keeps its space in the layout.
                for (int index : new int[]{activity.firstPickedIndex, activity.secondPickedIndex}) {
                    if (activity.cardVisible[index]) {
                        activity.cardButtons[index].setBackgroundResource(R.drawable.choice_option_corners_normal);
                    } else {
                        activity.cardButtons[index].setVisibility(View.INVISIBLE);
                    }
                }
                // -1 marks an empty pick, so the next tap starts a new pair.
                activity.firstPickedIndex = -1;
                activity.secondPickedIndex = -1;
            }
        }
    }
}
