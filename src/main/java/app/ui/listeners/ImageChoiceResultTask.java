/*
 * Runs the steps that follow a pick in an image choice test: marking the picked option as correct
 * or wrong, and reporting the answer to the game activity. The state object supplies the test view
 * as target and the picked option's index as value. Kind 0 marks, and any other kind reports.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import app.listeners.ActivityClickListener;

public final class ImageChoiceResultTask implements Runnable {
  public final ActivityClickListener state;
  public final int kind;

  public ImageChoiceResultTask(ActivityClickListener state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        showSelectionResult(state);
        break;

      default:
        submitAnswer(state);
        break;
    }
  }

  private void showSelectionResult(ActivityClickListener state) {
    ImageChoiceTestView imageChoiceTestView = (ImageChoiceTestView) state.target;
    // Records the picked Word from the choices list before it is judged.
    imageChoiceTestView.selectedWord = (Word) imageChoiceTestView.choices.get(state.value);

    // Index 0 marks the first result icon; any other index marks the second.
    if (state.value == 0) {
      ImageView resultView1 = imageChoiceTestView.resultView1;
      // A pick is correct when its term exactly matches the correct word's term; a null pick shows
      // the error icon.
      if (imageChoiceTestView.selectedWord != null && imageChoiceTestView.selectedWord.term.contentEquals(imageChoiceTestView.correctWord.term))
        resultView1.setImageResource(R.drawable.correct);
      else
        resultView1.setImageResource(R.drawable.error);
      resultView1.setVisibility(View.VISIBLE);

    } else {
      ImageView resultView2 = imageChoiceTestView.resultView2;
      if (imageChoiceTestView.selectedWord != null && imageChoiceTestView.selectedWord.term.contentEquals(imageChoiceTestView.correctWord.term))
        resultView2.setImageResource(R.drawable.correct);
      else
        resultView2.setImageResource(R.drawable.error);
      resultView2.setVisibility(View.VISIBLE);
    }
  }

  private void submitAnswer(ActivityClickListener state) {
    ImageChoiceTestView imageChoiceTestView = (ImageChoiceTestView) state.target;

    // No report is sent without a game activity.
    if (imageChoiceTestView.gameActivity != null) {
      imageChoiceTestView.gameActivity.onTestSelected(imageChoiceTestView.getAnswer());
    }
  }
}
