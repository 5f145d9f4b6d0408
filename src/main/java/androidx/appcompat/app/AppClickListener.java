/*
 * Routes clicks from several screens by kind. The kinds cover going back, downloading the package
 * shown in the pager, dismissing a dialog, and answering in a ChoiceTestView. The download locks
 * the button bar and the pager and shows progress, then hands the current package's JSON to a
 * LessonLoadTask. An answer tap records the chosen text and its matching Word on the view and
 * highlights only that option. In learning mode it also marks the option right or wrong, then
 * posts the next step half a second later.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.YourPackagesActivity;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;

import app.database.PackageItem;
import app.listeners.LessonLoadTask;
import app.ui.listeners.ChoiceTestRunnable;

// The app's merged click listeners: 6 ads-version back, 7 download the shown lesson package,
// 8 dismiss a dialog (search dialog background), 9 a ChoiceTestView answer
public final class AppClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public AppClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 6: {
                ((Activity) owner).onBackPressed();
                break;
            }
            case 7: {
                YourPackagesActivity a = (YourPackagesActivity) owner;
                // With no pages there is no current item to read, so the tap does nothing.
                if (a.pageList.isEmpty()) {
                    return;
                }
                PackageItem item = (PackageItem) a.pageList.get(a.packagesPager.getCurrentItem());
                // Disabling the bar and the pager's swipe input keeps the shown package fixed
                // while the task runs, and blocks a second download.
                a.downloadButtonBar.setEnabled(false);
                a.packagesPager.setEnabled(false);
                a.packagesPager.setUserInputEnabled(false);
                a.progressBar.setVisibility(View.VISIBLE);
                a.loadTask = new LessonLoadTask(a, a, 0);
                a.loadTask.execute(item.packageJson);
                break;
            }
            case 8: {
                ((Dialog) owner).dismiss();
                break;
            }
            default: {
                ChoiceTestView view = (ChoiceTestView) this.owner;
                TextView option = (TextView) v;
                view.selectedAnswer = option.getText().toString();
                // The Word is found by comparing the option's text with each option word's
                // definition, and the first match wins. When nothing matches, selectedWord keeps
                // whatever value it had before.
                for (Object o : view.optionWords) {
                    if (view.selectedAnswer.contentEquals(((Word) o).definition)) {
                        view.selectedWord = (Word) o;
                        break;
                    }
                }
                TextView[] texts = {view.answerText1, view.answerText2, view.answerText3, view.answerText4};
                ImageView[] icons = {view.answerIcon1, view.answerIcon2, view.answerIcon3, view.answerIcon4};
                // Every option is reset to the normal background first, so after a changed choice
                // only one option is highlighted.
                for (TextView t : texts) {
                    t.setBackground(view.normalBackground);
                }
                option.setBackground(view.selectedBackground);
                if (view.learningMode) {
                    // learning mode: mark the answer and go on; test mode only selects
                    boolean right = view.currentWord.definition.trim().contentEquals(view.selectedAnswer.trim());
                    for (int i = 0; i < 4; i++) {
                        // Removing each option's listener stops further taps from answering again
                        // before the posted step runs.
                        texts[i].setOnClickListener(null);
                        if (texts[i] == option) {
                            icons[i].setImageResource(right ? R.drawable.correct : R.drawable.error);
                            icons[i].setVisibility(View.VISIBLE);
                        }
                    }
                    // The runnable gets 0 for a right answer and 1 for a wrong one. The 500 ms
                    // delay leaves the mark visible before the test moves on.
                    view.postDelayed(new ChoiceTestRunnable(this, right ? 0 : 1), 500L);
                }
                break;
            }
        }
    }
}
