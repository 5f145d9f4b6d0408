/*
 * Handles the buttons of the writing practice screen, with each listener's type selecting one
 * action: 0 starts the next round, 1 restarts the lesson, 2 speaks the current word, 3 acts as
 * back, 4 reveals the answer, and any other value shows a hint. Rounds are drawn from
 * LearnWritingActivity's remainingWords, with up to six words moved into currentWords at a time,
 * so a lesson is worked through without repeats until a restart refills the list from lessonWords.
 * Reveal and hint each count at most one mistake per word through mistakeCounted, which
 * startNextRound and restartLesson clear. Both hide the input and post a TaskRunner after 2000 ms.
 */
package app.listeners;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;

import tts.TtsManager;
import app.util.AppUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class LearnWritingClickListener implements View.OnClickListener {
    public final int type;
    public final LearnWritingActivity activity;

    /**
     * Continues with words not yet practised: counters and position are reset, then the shuffled
     * remainingWords supplies up to six words, which are removed from it so later rounds do not
     * repeat them. For example, with 8 remaining, this round takes 6 and leaves 2 for the next.
     * With 0 remaining, the round is empty and no word is shown.
     */
    private final void startNextRound() {
        this.activity.mistakeCounted = false;
        this.activity.currentIndex = 0;
        this.activity.correctCount = 0;
        this.activity.incorrectCount = 0;
        this.activity.currentWords.clear();
        Collections.shuffle(this.activity.remainingWords);
        int i = 0;
        Iterator it = this.activity.remainingWords.iterator();
        while (it.hasNext()) {
            this.activity.currentWords.add((Word) it.next());
            i++;
            if (i == 6) {
                break;
            }
        }
        // Removal runs as a second pass, after the iteration over remainingWords has finished.
        Iterator it2 = this.activity.currentWords.iterator();
        while (it2.hasNext()) {
            this.activity.remainingWords.remove((Word) it2.next());
        }
        // roundSize records how many words this round holds, which can be fewer than six near the
        // end of a lesson.
        this.activity.roundSize = this.activity.currentWords.size();
        if (this.activity.currentWords.size() > 0) {
            this.activity.showCurrentWord();
        }
        this.activity.gameContent.setVisibility(View.VISIBLE);
        this.activity.dashboard.setVisibility(View.GONE);
        this.activity.definitionText.setVisibility(View.GONE);
        // The progress line starts at word 1 of the round's size, even when the round is empty.
        this.activity.progressText.setText(String.format(this.activity.getString(R.string.learning_writing_progress), 1, Integer.valueOf(this.activity.currentWords.size())));
        this.activity.showHintIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike startNextRound, this also clears answeredCount and refills remainingWords from all
     * lesson words. It also shows the next button, hides the restart button, and makes the score
     * icons and texts visible.
     */
    private final void restartLesson() {
        this.activity.mistakeCounted = false;
        this.activity.currentIndex = 0;
        this.activity.correctCount = 0;
        this.activity.incorrectCount = 0;
        this.activity.answeredCount = 0;
        this.activity.nextButton.setVisibility(View.VISIBLE);
        this.activity.restartButton.setVisibility(View.GONE);
        this.activity.currentWords.clear();
        this.activity.remainingWords.clear();
        this.activity.remainingWords.addAll(this.activity.lessonWords);
        Collections.shuffle(this.activity.remainingWords);
        int i = 0;
        Iterator it = this.activity.remainingWords.iterator();
        while (it.hasNext()) {
            this.activity.currentWords.add((Word) it.next());
            i++;
            if (i == 6) {
                break;
            }
        }
        Iterator it2 = this.activity.currentWords.iterator();
        while (it2.hasNext()) {
            this.activity.remainingWords.remove((Word) it2.next());
        }
        this.activity.roundSize = this.activity.currentWords.size();
        this.activity.gameContent.setVisibility(View.VISIBLE);
        this.activity.dashboard.setVisibility(View.GONE);
        this.activity.definitionText.setVisibility(View.GONE);
        this.activity.showHintIcon.setVisibility(View.VISIBLE);
        this.activity.correctIcon.setVisibility(View.VISIBLE);
        this.activity.mistakeIcon.setVisibility(View.VISIBLE);
        this.activity.currentCorrectText.setVisibility(View.VISIBLE);
        this.activity.currentMistakeText.setVisibility(View.VISIBLE);
        this.activity.progressText.setText(String.format(this.activity.getString(R.string.learning_writing_progress), 1, Integer.valueOf(this.activity.currentWords.size())));
        // showCurrentWord runs last here, after the views are made visible, whereas startNextRound
        // calls it before changing visibility.
        if (this.activity.currentWords.size() > 0) {
            this.activity.showCurrentWord();
        }
    }

    /**
     * Speaks one side of the current word, chosen by isFirstLanguageQuestion: when true, the
     * definition in toLanguage; otherwise, the term in fromLanguage. The language id picks the
     * engine and the utterance id. An id matching neither resource leaves no engine, so nothing is
     * spoken, though the icon still fades in.
     */
    private final void speakWord() {
        Word word = (Word) this.activity.currentWords.get(this.activity.currentIndex);
        String spokenLanguage = this.activity.isFirstLanguageQuestion ? word.toLanguage : word.fromLanguage;
        Locale locale = new Locale(spokenLanguage);
        boolean isFirstLanguage = spokenLanguage.contentEquals(this.activity.getResources().getString(R.string.first_language_id));
        String utteranceId = this.activity.firstUtteranceId;
        String secondUtteranceId = this.activity.secondUtteranceId;
        TextToSpeech speech;
        if (isFirstLanguage) {
            speech = TtsManager.getFirstTts();
            boolean isFirstLanguageQuestion = this.activity.isFirstLanguageQuestion;
            if (isFirstLanguageQuestion) {
                utteranceId = secondUtteranceId;
            }
            // Returns before speaking if the TtsManager readiness flag for this case is not set.
            // For this engine, the first-language flag is checked when isFirstLanguageQuestion is
            // false and the second-language flag when it is true.
            if (!isFirstLanguageQuestion && !TtsManager.isFirstLanguageReady() || this.activity.isFirstLanguageQuestion && !TtsManager.isSecondLanguageReady()) {
                AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakIcon);
                return;
            }
        } else if (spokenLanguage.contentEquals(this.activity.getResources().getString(R.string.second_language_id))) {
            speech = TtsManager.getSecondTts();
            boolean isFirstLanguageQuestion = this.activity.isFirstLanguageQuestion;
            if (!isFirstLanguageQuestion) {
                utteranceId = secondUtteranceId;
            }
            if (isFirstLanguageQuestion && !TtsManager.isSecondLanguageReady() || !this.activity.isFirstLanguageQuestion && !TtsManager.isFirstLanguageReady()) {
                AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakIcon);
                return;
            }
        } else {
            utteranceId = "";
            speech = null;
        }
        if (speech != null) {
            // The locale built from the language id must have data and support in the engine;
            // otherwise a long toast says the language is not supported.
            if (speech.isLanguageAvailable(locale) != TextToSpeech.LANG_MISSING_DATA && speech.isLanguageAvailable(locale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                speech.setSpeechRate(1.0F);
                // A silent ringer shows a volume message instead of speaking.
                if (AppUtils.isRingerSilent(this.activity)) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                } else {
                    // QUEUE_FLUSH drops anything still queued on this engine, so repeated taps do
                    // not stack up.
                    speech.speak(this.activity.isFirstLanguageQuestion ? word.definition : word.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            } else {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
            }
        }
        AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.speakIcon);
    }

    /**
     * Shows the definition text in place of the input and posts a TaskRunner of type 2 after 2000
     * ms. A mistake is counted only on the first reveal or hint for a word, so two reveals raise
     * incorrectCount by 1, not 2.
     */
    private final void showAnswer() {
        this.activity.definitionText.setVisibility(View.VISIBLE);
        this.activity.answerInput.setVisibility(View.GONE);
        new Handler().postDelayed(new TaskRunner(2, this), 2000);
        if (!this.activity.mistakeCounted) {
            this.activity.incorrectCount++;
        }
        this.activity.mistakeCounted = true;
    }

    /**
     * Same as showAnswer but also fades in the hint icon, and it posts a TaskRunner of type 3
     * instead of type 2.
     */
    private final void showHint() {
        AppUtils.fadeIn(this.activity.getApplicationContext(), this.activity.showHintIcon);
        this.activity.definitionText.setVisibility(View.VISIBLE);
        this.activity.answerInput.setVisibility(View.GONE);
        new Handler().postDelayed(new TaskRunner(3, this), 2000);
        if (!this.activity.mistakeCounted) {
            this.activity.incorrectCount++;
        }
        this.activity.mistakeCounted = true;
    }

    public LearnWritingClickListener(LearnWritingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                startNextRound();
                return;
            case 1:
                restartLesson();
                return;
            case 2:
                speakWord();
                return;
            case 3:
                // Routes through the back dispatcher so that any registered back callbacks run, as
                // they do for the system back button.
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                showAnswer();
                return;
            default:
                showHint();
                return;
        }
    }
}
