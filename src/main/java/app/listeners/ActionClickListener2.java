/*
 * Handles a click by running the action that kind selects, casting owner and arg to the types that
 * kind expects, so every instance must be built with a matching pair. All three fields are final,
 * and no state carries from one click to the next.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.MatchGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import app.ui.listeners.TestItemCallback;
import app.util.AppUtils;
import tts.TtsManager;

/**
 * Small click actions: 0 share the quick-translate result, 1 restart the match game from its finish dialog,
 * 3 and 4 close a dialog (text size in Settings, number of questions in the test settings), 6 continue after a wrong
 * answer in a choice test, 7 and 8 speak the term of the image choice / drag-and-drop views.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Its class depends on kind: the watcher service for 0, MatchGameActivity for 1,
     * ChoiceTestView for 6, and the image choice or drag-and-drop view for 7 and 8.
     */
    public final Object owner;
    public final int kind;
    /**
     * For kind 0 this is the EditText to share, for 7 and 8 the Context, and for every other kind
     * the Dialog to dismiss.
     */
    public final Object arg;

    public ActionClickListener2(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CBTranslatorWatcherService service = (CBTranslatorWatcherService) owner;
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, ((EditText) arg).getText().toString());
                    Intent chooser = Intent.createChooser(sendIntent, service.getResources().getString(R.string.choose_one));
                    // Without FLAG_ACTIVITY_NEW_TASK, startActivity from a Context that is not an
                    // activity, such as a Service, throws.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(chooser);
                } catch (Exception e) {
                    // no app can share
                }
                break;
            // Closes the finish dialog first, then starts a new round in the same activity.
            case 1:
                ((Dialog) arg).dismiss();
                ((MatchGameActivity) owner).startGame();
                break;
            case 6:
                ((Dialog) arg).dismiss();
                ChoiceTestView choiceView = (ChoiceTestView) owner;
                // With no activity set, the dialog still closes but no answer is reported; when
                // one is set, it must implement TestItemCallback or the cast throws.
                if (choiceView.activity != null) {
                    ((TestItemCallback) choiceView.activity).onTestSelected(choiceView.getAnswer());
                }
                break;
            case 7:
            case 8:
                // Kind 7 reads the ImageChoiceTestView and kind 8 the ImageDragAndDropTestView;
                // both expose the same three fields.
                Word word = kind == 7 ? ((ImageChoiceTestView) owner).correctWord : ((ImageDragAndDropTestView) owner).correctWord;
                String firstId = kind == 7 ? ((ImageChoiceTestView) owner).tagOne : ((ImageDragAndDropTestView) owner).tagOne;
                String secondId = kind == 7 ? ((ImageChoiceTestView) owner).tagTwo : ((ImageDragAndDropTestView) owner).tagTwo;
                Context context = (Context) arg;
                // A word with no source language can't choose a speech engine, so neither speech
                // nor a toast follows.
                if (word == null || word.fromLanguage == null) {
                    break;
                }
                TextToSpeech tts = null;
                String utteranceId = null;
                // The source language is compared with the two language ids, and each match picks
                // its own engine and utterance id. The engine is used only when TtsManager reports
                // it ready, and a language that matches neither id leaves tts null.
                if (word.fromLanguage.contentEquals(context.getString(R.string.first_language_id))) {
                    if (TtsManager.isFirstLanguageReady()) tts = TtsManager.getFirstTts();
                    utteranceId = firstId;
                } else if (word.fromLanguage.contentEquals(context.getString(R.string.second_language_id))) {
                    if (TtsManager.isSecondLanguageReady()) tts = TtsManager.getSecondTts();
                    utteranceId = secondId;
                }
                // The checks run in this order, so a language with no ready engine shows 'not
                // supported' even when the ringer is silent; only a ready engine on a ringer that
                // isn't silent speaks.
                if (tts == null) {
                    Toast.makeText(context, context.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isRingerSilent(context)) {
                    Toast.makeText(context, context.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                } else {
                    // QUEUE_FLUSH drops anything still being spoken, so a repeated tap restarts
                    // the term instead of queueing it; the utterance id tags the request for
                    // progress callbacks.
                    tts.speak(word.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
                break;
            // Kinds 3 and 4, and any other kind not listed, only dismiss the Dialog in arg.
            default:
                ((Dialog) arg).dismiss();
                break;
        }
    }
}
