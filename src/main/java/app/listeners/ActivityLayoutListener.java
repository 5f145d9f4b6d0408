/*
 * Adjusts a screen's layout when its banner ad loads or fails to load, so the content either stops
 * above the ad or stretches to the bottom of the screen. The action code given at construction
 * decides which activity type the stored activity is cast to, and each callback switches on it: 0
 * drag-and-drop game, 1 flashcards, 2 image choice, 3 image matching, 4 writing, 5 learning, 6
 * listening, 7 main, 8 memory cards, 9 settings, and any other value the test screen.
 * onAdFailedToLoad hides the ad and detaches the content from it, while onAdLoaded shows the ad
 * and anchors the content to it again, so the two callbacks mirror each other. ConstraintLayout
 * screens are rewired through a cloned ConstraintSet, and RelativeLayout screens by editing the
 * views' layout params in place.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import com.ixlatra.urduarabictranslator.DragnDropGameActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageChoiceGameActivity;
import com.ixlatra.urduarabictranslator.ImageMatchingGameActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.LearningActivity;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.TestActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class ActivityLayoutListener extends AdListener {
    /**
     * Screen whose views are rearranged. It must be the activity class that matches the action
     * code, or the cast in each callback throws ClassCastException.
     */
    public final TTMABaseActivity activity;
    /**
     * Screen code: 0 to 9 name specific activities, and any other value is treated as the test
     * screen.
     */
    public final int action;

    public ActivityLayoutListener(final TTMABaseActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Closing the ad leaves the layout as it is, because only load success or failure moves views.
     */
    @Override
    public final void onAdClosed() {
    }

    /**
     * Runs when no ad can be shown. Each branch hides the ad view and removes the content's anchor
     * to it, so the content can use the space at the bottom.
     */
    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        switch (action) {
            // The ConstraintSet is cloned from the current root, so constraints other than the two
            // bottom edges keep their values, and applyTo then writes the whole set back to the
            // layout.
            case 0 -> {
                var screen = (DragnDropGameActivity) activity;
                screen.adView.setVisibility(View.GONE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.rootLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(screen.rootLayout);
            }
            // The flashcard screen only changes the ad's visibility, because no content view is
            // anchored to the ad here.
            case 1 -> {
                var screen = (FlashCardActivity) activity;
                screen.adView.setVisibility(View.GONE);
            }
            // Same two-edge rewiring as the drag-and-drop case, but applied to the game layout
            // instead of the root layout.
            case 2 -> {
                var screen = (ImageChoiceGameActivity) activity;
                screen.adView.setVisibility(View.GONE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.gameLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(screen.gameLayout);
            }
            case 3 -> {
                var screen = (ImageMatchingGameActivity) activity;
                screen.adView.setVisibility(View.GONE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.gameLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(screen.gameLayout);
            }
            // The layout params are edited in place without setLayoutParams, so the removed ABOVE
            // rule takes effect at the next layout pass.
            case 4 -> {
                var screen = (LearnWritingActivity) activity;
                var gameContentLayoutParams = (RelativeLayout.LayoutParams) screen.gameContent.getLayoutParams();
                gameContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                screen.adView.setVisibility(View.GONE);
            }
            // Both the scroll view and the content layout are anchored above the ad on this
            // screen, so both lose their ABOVE rule.
            case 5 -> {
                var screen = (LearningActivity) activity;
                var scrollLayoutParams = (RelativeLayout.LayoutParams) screen.scrollView.getLayoutParams();
                scrollLayoutParams.removeRule(RelativeLayout.ABOVE);
                var choiceLayoutParams = (RelativeLayout.LayoutParams) screen.contentLayout.getLayoutParams();
                choiceLayoutParams.removeRule(RelativeLayout.ABOVE);
                screen.adView.setVisibility(View.GONE);
            }
            // On the listening screen, only the content layout is anchored to the ad.
            case 6 -> {
                var screen = (ListeningActivity) activity;
                var contentLayoutParams = (RelativeLayout.LayoutParams) screen.contentLayout.getLayoutParams();
                contentLayoutParams.removeRule(RelativeLayout.ABOVE);
                screen.adView.setVisibility(View.GONE);
            }
            // The view that sits lowest depends on the new-feature card. When the setting shows
            // the card and the view exists, the card is pinned to the parent's bottom. Otherwise
            // the main content is placed above the card's id instead of above the ad.
            case 7 -> {
                var screen = (MainActivity) activity;
                screen.adView.setVisibility(View.GONE);
                if (screen.settings.isShowNewFeature() && screen.newFeatureCard != null) {
                    var mainContentLayoutParams = (RelativeLayout.LayoutParams) screen.newFeatureCard.getLayoutParams();
                    mainContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                    mainContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    var mainContentLayoutParams = (RelativeLayout.LayoutParams) screen.mainContent.getLayoutParams();
                    mainContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                    mainContentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.cv_new_feature);
                }
            }
            // On the memory card screen, the view anchored above the ad is mainContent.
            case 8 -> {
                var screen = (MemoryCardActivity) activity;
                var gridLayoutParams = (RelativeLayout.LayoutParams) screen.mainContent.getLayoutParams();
                gridLayoutParams.removeRule(RelativeLayout.ABOVE);
                screen.adView.setVisibility(View.GONE);
            }
            // The settings screen anchors its scrolling content above the ad, so only that view's
            // rule is removed.
            case 9 -> {
                var screen = (SettingActivity) activity;
                screen.adView.setVisibility(View.GONE);
                var mainContentLayoutParams = (RelativeLayout.LayoutParams)screen.contentScroll.getLayoutParams();
                mainContentLayoutParams.removeRule(RelativeLayout.ABOVE);
            }
            // On the test screen, the finish layout loses its ABOVE rule. The next button is
            // forced visible, loses its ABOVE rule and is pinned to the parent's bottom.
            default -> {
                var screen = (TestActivity) activity;
                screen.nextButton.setVisibility(View.VISIBLE);
                var layoutContentParams = (RelativeLayout.LayoutParams) screen.finishLayout.getLayoutParams();
                layoutContentParams.removeRule(RelativeLayout.ABOVE);
                var buttonNextParams = (RelativeLayout.LayoutParams) screen.nextButton.getLayoutParams();
                buttonNextParams.removeRule(RelativeLayout.ABOVE);
                buttonNextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_test);
                screen.adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when an ad is ready. Each branch shows the ad and attaches the content's bottom to it
     * again, so the end state matches whether or not onAdFailedToLoad ran first.
     */
    @Override
    public final void onAdLoaded() {
        switch (action) {
            // Each edge is first connected to the parent and then to the ad's top. A second
            // connect on the same side replaces the first, so each bottom edge ends resting on the
            // ad.
            case 0 -> {
                var screen = (DragnDropGameActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.rootLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.applyTo(screen.rootLayout);
            }
            case 1 -> {
                var screen = (FlashCardActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
            }
            case 2 -> {
                var screen = (ImageChoiceGameActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.gameLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.applyTo(screen.gameLayout);
            }
            case 3 -> {
                var screen = (ImageMatchingGameActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var constraintSet = new ConstraintSet();
                constraintSet.clone(screen.gameLayout);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.ll_finish_learning, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.sv_learning_content, ConstraintSet.BOTTOM, R.id.adView, ConstraintSet.TOP);
                constraintSet.applyTo(screen.gameLayout);
            }
            // The ABOVE rule is removed and then added again with the ad as its anchor, giving the
            // same result after either earlier state.
            case 4 -> {
                var screen = (LearnWritingActivity) activity;
                var gameContentLayoutParams = (RelativeLayout.LayoutParams) screen.gameContent.getLayoutParams();
                gameContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                gameContentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
                screen.adView.setVisibility(View.VISIBLE);
            }
            case 5 -> {
                var screen = (LearningActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var scrollLayoutParams = (RelativeLayout.LayoutParams) screen.scrollView.getLayoutParams();
                scrollLayoutParams.removeRule(RelativeLayout.ABOVE);
                scrollLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
                var choiceLayoutParams = (RelativeLayout.LayoutParams) screen.contentLayout.getLayoutParams();
                choiceLayoutParams.removeRule(RelativeLayout.ABOVE);
                choiceLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
            }

            case 6 -> {
                var screen = (ListeningActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var contentLayoutParams = (RelativeLayout.LayoutParams) screen.contentLayout.getLayoutParams();
                contentLayoutParams.removeRule(RelativeLayout.ABOVE);
                contentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
            }

            // The main screen anchors to ad_view_container, not to adView. The card drops the
            // parent-bottom pin that the failure branch added, so its ABOVE rule decides where it
            // sits.
            case 7 -> {
                var screen = (MainActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                if (screen.settings.isShowNewFeature() && screen.newFeatureCard != null) {
                    var mainContentLayoutParams = (RelativeLayout.LayoutParams) screen.newFeatureCard.getLayoutParams();
                    mainContentLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mainContentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ad_view_container);
                } else {
                    var mainContentLayoutParams = (RelativeLayout.LayoutParams) screen.mainContent.getLayoutParams();
                    mainContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                    mainContentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ad_view_container);
                }
            }

            case 8 -> {
                var screen = (MemoryCardActivity) activity;
                var gridLayoutParams = (RelativeLayout.LayoutParams) screen.mainContent.getLayoutParams();
                gridLayoutParams.removeRule(RelativeLayout.ABOVE);
                gridLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
                screen.adView.setVisibility(View.VISIBLE);
            }
            case 9 -> {
                var screen = (SettingActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                var mainContentLayoutParams = (RelativeLayout.LayoutParams)screen.contentScroll.getLayoutParams();
                mainContentLayoutParams.removeRule(RelativeLayout.ABOVE);
                mainContentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);
            }

            // Besides moving above the ad, the next button loses ALIGN_PARENT_BOTTOM, which the
            // failure branch adds.
            default -> {
                var screen = (TestActivity) activity;
                screen.adView.setVisibility(View.VISIBLE);
                screen.nextButton.setVisibility(View.VISIBLE);
                var layoutContentParams = (RelativeLayout.LayoutParams) screen.finishLayout.getLayoutParams();
                layoutContentParams.removeRule(RelativeLayout.ABOVE);
                layoutContentParams.addRule(RelativeLayout.ABOVE, R.id.adView);
                var buttonNextParams = (RelativeLayout.LayoutParams) screen.nextButton.getLayoutParams();
                buttonNextParams.removeRule(RelativeLayout.ABOVE);
                buttonNextParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                buttonNextParams.addRule(RelativeLayout.ABOVE, R.id.adView);
            }
        }
    }

    /**
     * Opening the ad also needs no layout change.
     */
    @Override
    public final void onAdOpened() {
    }
}
