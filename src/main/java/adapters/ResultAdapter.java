/*
 * Binds each TestItem of a finished test into a RecyclerView row: the question's term, the
 * definition of the chosen answer, the question's own definition, and a right or wrong icon. The
 * caller sets the public context and items fields before rows are created.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.TestItem;

import java.util.ArrayList;

/**
 * The test results: each question, the answer given and the right one.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    /**
     * Must be set before the first onCreateViewHolder, because inflation uses it.
     */
    public Context context;
    /**
     * May be null, in which case the list shows no rows.
     */
    public ArrayList<TestItem> items;

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView wordText;
        public final TextView yourAnswerText;
        public final TextView correctAnswerText;
        public final ImageView resultIcon;

        /**
         * Looks up the four views once per holder, so binding needs no findViewById calls.
         */
        public ResultViewHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.tv_word);
            yourAnswerText = view.findViewById(R.id.tv_your_answer);
            correctAnswerText = view.findViewById(R.id.tv_correct_answer);
            resultIcon = view.findViewById(R.id.iv_result);
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.test_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        TestItem item = items.get(position);
        holder.wordText.setText(item.question.term);
        // The given answer is shown by its definition, the same field used for the correct answer,
        // so the two lines compare like with like.
        holder.yourAnswerText.setText(item.answer.definition);
        holder.correctAnswerText.setText(item.question.definition);
        // The icon follows only the stored correct flag; the texts are not compared here.
        holder.resultIcon.setImageResource(item.correct ? R.drawable.correct : R.drawable.error);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
