/*
 * Runs one of two follow-up actions for a choice test view: passing the chosen answer to the
 * hosting activity, or showing a dialog that sets the learner's answer beside the correct one. The
 * listener's owner must be a ChoiceTestView, and kind picks the action at construction.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;

import app.listeners.ActionClickListener2;

public final class ChoiceTestRunnable implements Runnable {
  public final androidx.appcompat.app.AppClickListener target;
  public final int kind;

  public ChoiceTestRunnable(androidx.appcompat.app.AppClickListener target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // Kind 0 submits; every other value shows the dialog.
    switch (this.kind) {
      case 0:
        submitAnswer(target);
        break;

      default:
        showIncorrectDialog(target);
        break;
    }
  }

  private void submitAnswer(androidx.appcompat.app.AppClickListener target) {
    ChoiceTestView choiceView = (ChoiceTestView) target.owner;

    // With no activity attached the answer is dropped; otherwise the activity has to implement
    // TestItemCallback for the cast to succeed.
    if (choiceView.activity != null)
      ((TestItemCallback) choiceView.activity).onTestSelected(choiceView.getAnswer());
  }


  private void showIncorrectDialog(androidx.appcompat.app.AppClickListener target) {
    ChoiceTestView choiceView = (ChoiceTestView) target.owner;

    AlertDialog.Builder builder = new AlertDialog.Builder(choiceView.getContext());


    // The content root only supplies layout parameters because the layout is not attached to it;
    // the view's context has to be an Activity.
    ViewGroup root = (ViewGroup) ((android.app.Activity) choiceView.getContext()).findViewById(android.R.id.content);
    View view = LayoutInflater.from(choiceView.getContext())
        .inflate(R.layout.choice_test_incorrect_dialog, root, false);


    builder.setView(view);
    Dialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);


    // A transparent window background lets only the inflated layout's own background show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();


    TextView continueButton = view.findViewById(R.id.tv_continue);
    TextView correctAnswer = view.findViewById(R.id.tv_correct_answer);
    TextView yourAnswer = view.findViewById(R.id.tv_your_answer);

    TextView word = view.findViewById(R.id.tv_word);
    // Shows the current word's term, its definition as the correct answer, and the answer the
    // learner selected.
    word.setText(choiceView.currentWord.term);
    correctAnswer.setText(choiceView.currentWord.definition);
    yourAnswer.setText(choiceView.selectedAnswer);

    // The continue button gets an ActionClickListener2 of kind 6 that holds both the view and the
    // dialog.
    ActionClickListener2 actionClickListener = new ActionClickListener2(choiceView, 6, dialog);
    continueButton.setOnClickListener(actionClickListener);
  }
}
