package com.ixlatra.urduarabictranslator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;

/**
 * A writing question of the test: shows the term, the user types its definition.
 */
public class WritingTestView extends LinearLayout {
    public Word word;
    public final TextView questionView;
    public final EditText answerInput;

    public WritingTestView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating with attach true makes the layout a child of this view, so the lookups below
        // find its widgets.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.writing_test_view, this, true);

        questionView = view.findViewById(R.id.tv_word);
        answerInput = view.findViewById(R.id.edt_word);
    }

    // the typed answer as a word beside the question; the input is cleared for the next question
    public TestItem getAnswer() {
        // word must be set before this call, or word.term throws.
        Word answer = new Word();
        answer.term = word.term;
        answer.definition = answerInput.getText().toString().trim();
        // The input is cleared here, so a second call reads an empty answer.
        answerInput.setText("");

        TestItem item = new TestItem();
        item.question = word;
        item.answer = answer;
        // Both sides are trimmed and must match exactly, case included. A question without a
        // definition is never correct.
        item.correct = word.definition != null && word.definition.trim().contentEquals(answer.definition);
        item.attempts = 1;

        return item;
    }
}
