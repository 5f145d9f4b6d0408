/*
 * One click listener serves three screens, and action picks which one by casting target to the
 * matching activity or view. In the match game, a first click stores a card index and a second
 * checks the pair against the translation map in both directions. A wrong pair marks the second
 * card; a right pair hides both cards and, on the last pair, stops the timer and shows a finish
 * dialog that updates the stored best time. In settings, it builds the text size dialog with a
 * sample line, a size list and a language toggle. Otherwise, on an answered image test, it
 * disables both images and posts two delayed result steps.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import android.app.AlertDialog;
import com.ixlatra.urduarabictranslator.MatchGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import app.dispatch.DispatchHolder;
import app.tasks.DelayedTask;
import app.ui.listeners.ImageChoiceResultTask;

import java.util.Arrays;

public final class ActivityClickListener implements View.OnClickListener {
    // selects which screen this listener serves: 0 match game, 1 settings, else image choice test
    public final int action;
    /**
     * Cast in onClick to the type that action selects, so an action paired with the wrong callback
     * throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * Match game: the index of the clicked card. Settings: the fallback text size when none is
     * saved. The image choice branch does not read it.
     */
    public final int value;

    public ActivityClickListener(KeyEvent.Callback callback, int value, int action) {
        this.action = action;
        this.target = callback;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The highlight is applied before any pick logic, so a click made while both picks
                // are already set still changes its background but does nothing else.
                view.setBackgroundResource(R.drawable.grid_selected_corner);
                MatchGameActivity matchGameActivity = (MatchGameActivity) target;
                int firstIndex = matchGameActivity.firstPickedIndex;
                // -1 marks an empty pick slot. This method never sets either slot back to -1, so
                // once both are filled, further clicks fall through to the final return.
                if (firstIndex == -1) {
                    matchGameActivity.firstPickedIndex = value;
                } else if (matchGameActivity.secondPickedIndex == -1) {
                    matchGameActivity.secondPickedIndex = value;
                    String firstText = matchGameActivity.cardButtons[firstIndex].getText().toString();
                    String secondText = matchGameActivity.cardButtons[matchGameActivity.secondPickedIndex].getText().toString();
                    // A pair is wrong only if neither direction matches. With a map entry "A"→"B",
                    // picking B first and A second still matches through the second test. The
                    // comparison is exact, with no trimming and no case folding.
                    if ((!matchGameActivity.translations.containsKey(firstText) || !matchGameActivity.translations.get(firstText).contentEquals(secondText)) && (!matchGameActivity.translations.containsKey(secondText) || !matchGameActivity.translations.get(secondText).contentEquals(firstText))) {
                        matchGameActivity.cardButtons[matchGameActivity.secondPickedIndex].setBackgroundResource(R.drawable.grid_incorrect_corner);
                    } else {
                        // Every correct pair adds one, and the game ends when the count equals
                        // questionCount.
                        int correctCount = matchGameActivity.correctCount + 1;
                        matchGameActivity.correctCount = correctCount;
                        boolean[] visible = matchGameActivity.cardVisible;
                        visible[matchGameActivity.firstPickedIndex] = false;
                        visible[matchGameActivity.secondPickedIndex] = false;
                        if (correctCount == matchGameActivity.questionCount) {
                            // Removing the pending timerTick stops the elapsed time, so the score
                            // read below is final.
                            matchGameActivity.delayHandler.removeCallbacks(matchGameActivity.timerTick);
                            AlertDialog.Builder builder = new AlertDialog.Builder(matchGameActivity);
                            View dialogView = LayoutInflater.from(matchGameActivity).inflate(R.layout.finish_match_game_dialog, (ViewGroup) matchGameActivity.findViewById(android.R.id.content), false);
                            builder.setView(dialogView);
                            Dialog finishDialog = builder.create();
                            // Touching outside cannot close the dialog. A back-key cancel goes to
                            // the cancel listener set below.
                            finishDialog.setCanceledOnTouchOutside(false);
                            finishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            finishDialog.show();
                            Button restartButton = (Button) dialogView.findViewById(R.id.btn_restart);
                            Button exitButton = (Button) dialogView.findViewById(R.id.btn_exit);
                            TextView congratulationText = (TextView) dialogView.findViewById(R.id.tv_congratulation);
                            // a lower score is better; the stored high score defaults to the worst possible
                            if ((matchGameActivity.elapsedSeconds * 100) + matchGameActivity.elapsedHundredths < ((SharedPreferences) matchGameActivity.settings.first).getInt("MATCH_GAME_HIGH_SCORE", Integer.MAX_VALUE)) {
                                congratulationText.setText(String.format(matchGameActivity.getString(R.string.finish_learning_match_game), Integer.valueOf(matchGameActivity.elapsedSeconds), Integer.valueOf(matchGameActivity.elapsedHundredths)));
                                // The score packs seconds and hundredths into one number: 12 s and
                                // 34 hundredths give 1234. This orders correctly only while
                                // hundredths stay below 100.
                                int score = (matchGameActivity.elapsedSeconds * 100) + matchGameActivity.elapsedHundredths;
                                SharedPreferences.Editor edit = ((SharedPreferences) matchGameActivity.settings.first).edit();
                                edit.putInt("MATCH_GAME_HIGH_SCORE", score);
                                // commit writes synchronously, so the new best is stored before
                                // the dialog's buttons can act.
                                edit.commit();
                            } else {
                                congratulationText.setText(String.format(matchGameActivity.getString(R.string.tryharder_learning_match_game), Integer.valueOf(matchGameActivity.elapsedSeconds), Integer.valueOf(matchGameActivity.elapsedHundredths)));
                            }
                            restartButton.setOnClickListener(new ActionClickListener2(matchGameActivity, 1, finishDialog));
                            exitButton.setOnClickListener(new MatchGameClickListener(matchGameActivity, 1));
                            finishDialog.setOnCancelListener(new DialogCancelListener(matchGameActivity, 1, finishDialog));
                        }
                    }
                    // Posted whether the pair matched or not, with both card texts. It runs 10 ms
                    // after this click returns, not inside it.
                    matchGameActivity.handler.postDelayed(new DelayedTask(this, firstText, secondText, 17), 10L);
                    return;
                }
                return;
            case 1:
                SettingActivity settingActivity = (SettingActivity) target;
                // The saved size falls back to value, whereas the sample size below falls back to
                // a dimension resource. The two defaults can therefore differ.
                int savedSize = settingActivity.preferences.getInt("preference_textsize_key", value);
                Typeface typeface = Typeface.createFromAsset(settingActivity.getAssets(), settingActivity.getResources().getString(R.string.language_font));
                Dialog dialog = new Dialog(settingActivity);
                dialog.setContentView(R.layout.select_fontsize_dialog);
                dialog.setTitle(settingActivity.getResources().getString(R.string.text_size));
                ((TextView) dialog.findViewById(R.id.title)).setText(settingActivity.getResources().getString(R.string.text_size));
                TextView sampleText = (TextView) dialog.findViewById(R.id.tv_sample_text);
                // Without a saved size, the default dimension is converted from pixels to sp by
                // dividing by scaledDensity. For example, 48 px at a scaledDensity of 3.0 gives 16
                // sp.
                sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, settingActivity.preferences.getInt("preference_textsize_key", (int) (settingActivity.getResources().getDimension(R.dimen.first_language_textsize) / settingActivity.getResources().getDisplayMetrics().scaledDensity)));
                sampleText.setTypeface(typeface);
                ListView listView = (ListView) dialog.findViewById(R.id.lv_fontsize_selection);
                listView.setAdapter(new ArrayAdapter(settingActivity, android.R.layout.simple_list_item_single_choice, Arrays.asList(settingActivity.textSizes)));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // The list holds strings, so the saved int is turned into a string before its row
                // is looked up.
                listView.setItemChecked(Arrays.asList(settingActivity.textSizes).indexOf("" + savedSize), true);
                // Stored on the activity rather than locally, so other handlers can reach the
                // toggle.
                settingActivity.languageToggle = (ToggleSwitch) dialog.findViewById(R.id.ts_toggle_language);
                // sampleSecondParts and sampleFirstParts are used as parallel arrays. The language
                // id's position in one picks the sample text in the other, and if the id is absent
                // the layout's own text stays.
                int sampleIndex = Arrays.asList(settingActivity.sampleSecondParts).indexOf(settingActivity.getResources().getString(R.string.first_language_id));
                if (sampleIndex != -1) {
                    sampleText.setText(settingActivity.sampleFirstParts[sampleIndex]);
                }
                // Each dialog handler receives this listener, through which it can reach target
                // and value.
                settingActivity.languageToggle.setOnToggleSwitchChangeListener(new DispatchHolder(this, sampleText, 23));
                ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new ActionClickListener(this, listView, dialog, 3));
                ((TextView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ActionClickListener2(this, 3, dialog));
                listView.setOnItemClickListener(new androidx.appcompat.app.ListItemClickListener(this, 1, sampleText));
                // Set after the content view so the dialog spans the full width and wraps its
                // height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                return;
            default:
                ImageChoiceTestView imageChoiceTestView = (ImageChoiceTestView) target;
                // Clicks before an answer, or with no gameActivity, are ignored.
                if (imageChoiceTestView.answered && imageChoiceTestView.gameActivity != null) {
                    // Both images are disabled so no further taps land during the 500 ms sequence.
                    imageChoiceTestView.imageView1.setEnabled(false);
                    imageChoiceTestView.imageView2.setEnabled(false);
                    // Two steps are posted on the current thread's looper, stage 0 at 200 ms and
                    // stage 1 at 500 ms, so they always run in that order.
                    new Handler().postDelayed(new ImageChoiceResultTask(this, 0), 200L);
                    new Handler().postDelayed(new ImageChoiceResultTask(this, 1), 500L);
                    return;
                }
                return;
        }
    }
}
