/*
 * Click handler for an image matching game with three term slots and three image slots. Type 0 is
 * attached to an image slot and any other type to a term slot, with position 0 to 2 naming which
 * one. The selection is held on ImageMatchingGameActivity in selectedTermIndex and
 * selectedImageIndex, where -1 means none, and once both are set the click compares the term of
 * choices[term] with the term of imageChoices[image]. A match hides both views, celebrates, counts
 * down remainingPairs and posts a delayed task when the count reaches zero; a mismatch clears both
 * highlights and plays the wrong-answer sound if enabled. Either way, both indices return to -1
 * for the next attempt.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.ixlatra.urduarabictranslator.ImageMatchingGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;

public final class ImageMatchingClickListener2 implements View.OnClickListener {
    public final int type;
    public final ImageMatchingGameActivity activity;
    /**
     * Slot index 0 to 2; any other value is recorded as the selection but highlights nothing.
     */
    public final int position;

    /**
     * Clears all three image highlights before marking this one, so at most one image looks
     * selected. It then checks the term side to see whether this click completes a pair.
     */
    private final void selectImage() {
        this.activity.selectedImageIndex = this.position;
        this.activity.image1.setBackground(null);
        this.activity.image2.setBackground(null);
        this.activity.image3.setBackground(null);
        int selected = this.position;
        if (selected == 0) {
            this.activity.image1.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        } else if (selected == 1) {
            this.activity.image2.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        } else if (selected == 2) {
            this.activity.image3.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        }
        // With no term picked yet, the image stays selected and waits for a term click, which runs
        // the same comparison in selectTerm.
        if (this.activity.selectedTermIndex != -1) {
            Word termWord = this.activity.choices.get(this.activity.selectedTermIndex);
            Word imageWord = this.activity.imageChoices.get(this.activity.selectedImageIndex);
            // Pairs are matched by comparing term text rather than index, because the images sit
            // in their own list, imageChoices, and slot numbers on the two sides need not agree.
            // Two words with the same term text count as a match for each other.
            if (termWord.term.contentEquals(imageWord.term)) {
                int termIndex = this.activity.selectedTermIndex;
                if (termIndex == 0) {
                    // Hidden with INVISIBLE rather than GONE, so the remaining slots keep their
                    // places. The background is reset so the slot is plain if it is shown again.
                    this.activity.term1Text.setVisibility(View.INVISIBLE);
                    this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 1) {
                    this.activity.term2Text.setVisibility(View.INVISIBLE);
                    this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 2) {
                    this.activity.term3Text.setVisibility(View.INVISIBLE);
                    this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                }
                int imageIndex = this.activity.selectedImageIndex;
                if (imageIndex == 0) {
                    this.activity.card1.setVisibility(View.INVISIBLE);
                } else if (imageIndex == 1) {
                    this.activity.card2.setVisibility(View.INVISIBLE);
                } else if (imageIndex == 2) {
                    this.activity.card3.setVisibility(View.INVISIBLE);
                }
                ImageMatchingGameActivity.celebrate(this.activity);
                this.activity.selectedTermIndex = -1;
                this.activity.selectedImageIndex = -1;
                // For example, with remainingPairs at 1, this match brings it to 0, and a
                // TaskRunner of type 0 holding this listener runs 1200 ms later.
                this.activity.remainingPairs--;
                if (this.activity.remainingPairs == 0) {
                    // new Handler() binds to the looper of the calling thread, which here is the
                    // UI thread that delivered the click.
                    new Handler().postDelayed(new TaskRunner(0, this), 1200);
                }
            } else {
                // On a mismatch only the highlights are cleared; both items stay visible for
                // another try.
                int termIndex = this.activity.selectedTermIndex;
                if (termIndex == 0) {
                    this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 1) {
                    this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 2) {
                    this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                }
                int imageIndex = this.activity.selectedImageIndex;
                if (imageIndex == 0) {
                    this.activity.image1.setBackground(null);
                } else if (imageIndex == 1) {
                    this.activity.image2.setBackground(null);
                } else if (imageIndex == 2) {
                    this.activity.image3.setBackground(null);
                }
                this.activity.selectedTermIndex = -1;
                this.activity.selectedImageIndex = -1;
                // The wrong-answer sound plays only when the player exists and sound is enabled.
                if (!(this.activity.wrongPlayer == null || !this.activity.soundEnabled)) {
                    this.activity.wrongPlayer.start();
                }
            }
        }
    }

    /**
     * Same flow as selectImage with the sides swapped: marks this term, then runs the comparison
     * if an image is already selected.
     */
    private final void selectTerm() {
        this.activity.selectedTermIndex = this.position;
        this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner);
        this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner);
        this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner);
        int selected = this.position;
        if (selected == 0) {
            this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        } else if (selected == 1) {
            this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        } else if (selected == 2) {
            this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner_selected);
        }
        if (this.activity.selectedImageIndex != -1) {
            Word termWord = this.activity.choices.get(this.activity.selectedTermIndex);
            Word imageWord = this.activity.imageChoices.get(this.activity.selectedImageIndex);
            if (termWord.term.contentEquals(imageWord.term)) {
                int termIndex = this.activity.selectedTermIndex;
                if (termIndex == 0) {
                    this.activity.term1Text.setVisibility(View.INVISIBLE);
                    this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 1) {
                    this.activity.term2Text.setVisibility(View.INVISIBLE);
                    this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 2) {
                    this.activity.term3Text.setVisibility(View.INVISIBLE);
                    this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                }
                int imageIndex = this.activity.selectedImageIndex;
                if (imageIndex == 0) {
                    this.activity.card1.setVisibility(View.INVISIBLE);
                } else if (imageIndex == 1) {
                    this.activity.card2.setVisibility(View.INVISIBLE);
                } else if (imageIndex == 2) {
                    this.activity.card3.setVisibility(View.INVISIBLE);
                }
                // Here the indices are reset before celebrate, the reverse of the order in
                // selectImage; both paths end with no selection.
                this.activity.selectedTermIndex = -1;
                this.activity.selectedImageIndex = -1;
                ImageMatchingGameActivity.celebrate(this.activity);
                this.activity.remainingPairs--;
                if (this.activity.remainingPairs == 0) {
                    // Posts a TaskRunner of type 1, where selectImage posts type 0, with the same
                    // 1200 ms delay.
                    new Handler().postDelayed(new TaskRunner(1, this), 1200);
                }
            } else {
                int termIndex = this.activity.selectedTermIndex;
                if (termIndex == 0) {
                    this.activity.term1Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 1) {
                    this.activity.term2Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                } else if (termIndex == 2) {
                    this.activity.term3Text.setBackgroundResource(R.drawable.image_matching_term_corner);
                }
                int imageIndex = this.activity.selectedImageIndex;
                if (imageIndex == 0) {
                    this.activity.image1.setBackground(null);
                } else if (imageIndex == 1) {
                    this.activity.image2.setBackground(null);
                } else if (imageIndex == 2) {
                    this.activity.image3.setBackground(null);
                }
                this.activity.selectedTermIndex = -1;
                this.activity.selectedImageIndex = -1;
                if (!(this.activity.wrongPlayer == null || !this.activity.soundEnabled)) {
                    this.activity.wrongPlayer.start();
                }
            }
        }
    }

    public ImageMatchingClickListener2(ImageMatchingGameActivity activity, int position, int type) {
        this.type = type;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                selectImage();
                return;
            default:
                selectTerm();
                return;
        }
    }
}
