/*
 * Handles every button of the listening practice screen, with action choosing the behavior and all
 * state kept on the activity. The two hint actions reveal the current word and count one mistake
 * per word. The start and restart actions build a round of at most six shuffled words, taken
 * either from the remaining pool or from all words. The speak action reads the current word aloud
 * through whichever of the two text-to-speech engines matches its language.
 */
package app.listeners;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tts.TtsManager;
import app.util.AppUtils;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;

import java.util.Collections;
import java.util.Locale;

public final class ListeningClickListener implements View.OnClickListener {

    public final ListeningActivity activity;

    public final int action;

    public ListeningClickListener(ListeningActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Action 0 fades the hint button and shows the word in place of the answer field;
                // the no-argument Handler posts to the looper of the calling thread, the main
                // thread for clicks.
                AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.hintButton);
                this.activity.wordView.setVisibility(View.VISIBLE);
                this.activity.answerField.setVisibility(View.GONE);

                // Schedule the follow-up after 2 seconds
                new Handler().postDelayed(new TaskRunner(4, this), 2000L);

                // Increase the incorrect count if it's the first time user taps the hint button.
                if (!this.activity.hintVisible) {
                    ++ this.activity.incorrectCount;
                }

                // The flag is set after the check, so only the first hint on a word adds a
                // mistake; actions 3 and 4 clear it again.
                this.activity.hintVisible = true;
                break;
            // Actions 1 and 2 do the same thing, and nothing happens if the sheet has not been
            // created; setting STATE_EXPANDED after show skips the sheet's collapsed peek height.
            case 1:
                // Open the settings sheet fully expanded
                if (this.activity.settingDialog != null) {
                    this.activity.settingDialog.show();
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = this.activity.settingDialog;
                    bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case 2:
                if (this.activity.settingDialog != null) {
                    this.activity.settingDialog.show();
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = this.activity.settingDialog;
                    bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case 3:
                // Action 3 starts a new round from the remaining pool without refilling it, so
                // words used in earlier rounds do not come back.
                this.activity.hintVisible = false;
                this.activity.currentIndex = 0;
                this.activity.correctCount = 0;
                this.activity.incorrectCount = 0;
                this.activity.listWords.clear();

                Collections.shuffle(this.activity.remainWords);

                // At most six words are taken from the shuffled pool and then removed from it. A
                // pool of 10 gives a round of 6 and leaves 4, the next round gets those 4, and an
                // empty pool gives an empty round.
                int count = 0;
                for (Word item : this.activity.remainWords) {
                    this.activity.listWords.add(item);
                    count++;

                    if (count == 6) {
                        break;
                    }
                }

                for (Word word : this.activity.listWords) {
                    // List.remove drops the first equal element, so each picked word takes exactly
                    // one entry out of the pool.
                    this.activity.remainWords.remove(word);
                }

                this.activity.listSize = this.activity.listWords.size();

                if (this.activity.listWords.size() > 0) {
                    this.activity.updateWordView();
                }

                this.activity.contentLayout.setVisibility(View.VISIBLE);
                this.activity.dashboardLayout.setVisibility(View.GONE);
                this.activity.wordView.setVisibility(View.GONE);
                // The progress text starts at 1 out of the round size, matching currentIndex
                // having been reset to 0.
                this.activity.progressView.setText(String.format(this.activity.getString(R.string.learning_listening_progress), 1, this.activity.listWords.size()));

                break;
            case 4:
                // Action 4 restarts from scratch: the pool is refilled from allWords before
                // shuffling, so every word can come back.
                AppUtils.fadeIn(this.activity, this.activity.restartButton);
                this.activity.hintVisible = false;
                this.activity.currentIndex = 0;
                this.activity.correctCount = 0;
                this.activity.incorrectCount = 0;
                this.activity.listWords.clear();

                this.activity.remainWords.clear();
                this.activity.remainWords.addAll(this.activity.allWords);
                Collections.shuffle(this.activity.remainWords);

                int counter = 0;
                for (Word item : this.activity.remainWords) {
                    this.activity.listWords.add(item);
                    counter++;

                    if (counter == 6) {
                        break;
                    }
                }

                for (Word word : this.activity.listWords) {
                    this.activity.remainWords.remove(word);
                }

                this.activity.listSize = this.activity.listWords.size();

                this.activity.contentLayout.setVisibility(View.VISIBLE);
                this.activity.dashboardLayout.setVisibility(View.GONE);
                this.activity.wordView.setVisibility(View.GONE);
                // Unlike action 3, this also makes the hint button, both result icons and both
                // count views visible again.
                this.activity.hintButton.setVisibility(View.VISIBLE);
                this.activity.correctIcon.setVisibility(View.VISIBLE);
                this.activity.mistakeIcon.setVisibility(View.VISIBLE);
                this.activity.correctCountView.setVisibility(View.VISIBLE);
                this.activity.incorrectCountView.setVisibility(View.VISIBLE);
                this.activity.progressView.setText(String.format(this.activity.getString(R.string.learning_listening_progress), 1, this.activity.listWords.size()));

                if (this.activity.listWords.size() > 0) {
                    this.activity.updateWordView();
                }
                break;
            case 5:
                // Action 5 speaks the current word; an index outside the round skips speaking, but
                // the button still fades in below.
                if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.listWords.size()) {
                    Word word = this.activity.listWords.get(this.activity.currentIndex);
                    // speakMode 1 speaks the term in fromLanguage and mode 2 the definition in
                    // toLanguage; that language id picks the engine. Any other mode, or a language
                    // matching neither id, leaves textToSpeech null, so nothing is spoken.
                    Locale locale = (this.activity.speakMode == 1) ? new Locale(word.fromLanguage) : new Locale(word.toLanguage);
                    TextToSpeech textToSpeech = null;
                    String utteranceId = "";

                    if (((this.activity.speakMode == 1 && word.fromLanguage.contentEquals(this.activity.getResources().getString(R.string.first_language_id))) || (this.activity.speakMode == 2 && word.toLanguage.contentEquals(this.activity.getResources().getString(R.string.first_language_id))))) {
                        textToSpeech = TtsManager.getFirstTts();

                        // If that engine is not ready yet, the button fades in and the click ends
                        // without speaking.
                        if (!TtsManager.isFirstLanguageReady()) {
                            AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakButton);
                            return;
                        }

                        utteranceId = this.activity.firstUtteranceId;
                    } else if ((this.activity.speakMode == 1 && word.fromLanguage.contentEquals(this.activity.getResources().getString(R.string.second_language_id))) || (this.activity.speakMode == 2 && word.toLanguage.contentEquals(this.activity.getResources().getString(R.string.second_language_id)))) {
                        textToSpeech = TtsManager.getSecondTts();

                        if (!TtsManager.isSecondLanguageReady()) {
                            AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakButton);
                            return;
                        }

                        utteranceId = this.activity.secondUtteranceId;
                    }

                    if (textToSpeech != null) {
                        // Missing voice data and an unsupported language both show the
                        // not-supported toast instead of speaking.
                        if (textToSpeech.isLanguageAvailable(locale) != TextToSpeech.LANG_MISSING_DATA && textToSpeech.isLanguageAvailable(locale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            textToSpeech.setSpeechRate(1.0f);
                            // With the ringer silenced a toast replaces speech; otherwise
                            // QUEUE_FLUSH cuts off any utterance still playing, and the new one is
                            // tagged with that engine's utterance id.
                            if (AppUtils.isRingerSilent(this.activity)) {
                                Toast.makeText(this.activity, this.activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                textToSpeech.speak((this.activity.speakMode == 1) ? word.term : word.definition, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                            }
                        } else {
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakButton);
                break;
            case 6:
                // Going through the back dispatcher lets any registered back callbacks run before
                // the default back handling.
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                // Any other action is the hint without the fade, and it posts TaskRunner 5 instead
                // of 4.
                this.activity.wordView.setVisibility(View.VISIBLE);
                this.activity.answerField.setVisibility(View.GONE);

                // Schedule the follow-up after 2 seconds
                new Handler().postDelayed(new TaskRunner(5, this), 2000L);

                // Increase the incorrect count if it's the first time user taps the hint button.
                if (!this.activity.hintVisible) {
                    ++ this.activity.incorrectCount;
                }

                this.activity.hintVisible = true;
                break;
        }
    }
}
