/*
 * Single click handler for the main translation screen. An integer action code routes each click
 * to one button behaviour: resetting the input area, pasting from the clipboard, translating,
 * voice input, speaking the input or the result, copying, sharing, saving a favourite, opening
 * flash cards, dismissing the new-feature card, swapping languages, opening the side drawer, or
 * starting OCR. All state lives on the MainActivity passed in, and the listener reads its views,
 * language ids, preferences and helpers and writes view visibility and the current translation
 * task back. Every translating branch checks the network and non-blank text, builds {text,
 * fromLanguage, toLanguage}, and runs a new TranslateTask2 on the thread pool, keeping it in
 * activity.translationTask.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Lesson;

import listeners.DialogButtonListener;
import app.runners.DelayedAnimationRunner;
import tts.TtsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class MainButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 16 have their own cases, and any other value
     * falls to the default branch, which does the same as case 12.
     */
    public final int action;
    public final MainActivity activity;

    public MainButtonClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View v) {
        // Shared by the cases that play a 200 ms pulse on their button: a scale from 1 to 1.1
        // about the view's centre that snaps back when it ends.
        Animation zoomAnimation;
        switch(action){
            case 0:
                // Both AdSetupRunnable instances are queued on their field's message queue, so
                // they run after this click handler returns, not inline.
                activity.inputEditText.post(new AdSetupRunnable(activity, 1));
                activity.resultEditText.post(new AdSetupRunnable(activity, 2));
                // Puts the screen back in an input state: the progress bar and all result-side
                // actions are hidden, and the voice button is shown.
                activity.translatingProgressBar.setVisibility(View.GONE);
                activity.voiceImage.setVisibility(View.VISIBLE);
                activity.speakInputImage.setVisibility(View.GONE);
                activity.copyImage.setVisibility(View.GONE);
                activity.shareImage.setVisibility(View.GONE);
                activity.favoriteImage.setVisibility(View.GONE);
                activity.speakResultImage.setVisibility(View.GONE);

                // The camera button is shown only when ocrReady is set. Otherwise its current
                // visibility is left unchanged.
                if (activity.ocrReady) {
                    activity.cameraImage.setVisibility(View.VISIBLE);
                }

                // Paste is offered only when a clipboard manager exists and its clip holds at
                // least one item. This branch never hides the paste button.
                if (activity.clipboardManager != null && activity.clipboardManager.getPrimaryClip() != null && activity.clipboardManager.getPrimaryClip().getItemCount() != 0) {
                    activity.pasteImage.setVisibility(View.VISIBLE);
                }

                // If the field cannot take focus, the keyboard is not toggled. SHOW_FORCED asks
                // for the keyboard even without an explicit user request.
                if (activity.inputEditText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                break;
            case 1:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                zoomAnimation.setDuration(200);
                activity.pasteImage.startAnimation(zoomAnimation);
                // A null primary clip ends the case after the pulse, leaving the input untouched.
                if (activity.clipboardManager.getPrimaryClip() == null) break;
                final StringBuilder clipText = new StringBuilder();
                // Joins the text of every clip item with no separator and skips items without
                // text. For example, items "ab", null and "cd" give "abcd". The primary clip is
                // fetched again on each access.
                for (int i = 0; i < activity.clipboardManager.getPrimaryClip().getItemCount(); i++) {
                    if (activity.clipboardManager.getPrimaryClip().getItemAt(i).getText() == null) continue;
                    clipText.append(activity.clipboardManager.getPrimaryClip().getItemAt(i).getText().toString());
                }
                // The input is replaced even when the joined text is empty. Then the paste button
                // is hidden and the voice button shown.
                activity.setInputText(clipText.toString());
                activity.pasteImage.setVisibility(View.GONE);
                activity.voiceImage.setVisibility(View.VISIBLE);
                // Offline shows a toast. Online, only non-blank pasted text is translated, and the
                // untrimmed text is what gets sent.
                if (!MainActivity.isNetworkAvailable(activity.getApplicationContext())) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                } else if (!"".equals(clipText.toString().trim())) {
                    String[] taskParams = new String[]{clipText.toString(), activity.fromLanguage, activity.toLanguage};
                    activity.translationTask = new TranslateTask2(activity, activity);
                    activity.translationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
                }
                break;
            case 2:
                // The translate button: the network is checked before the input, so empty input
                // while offline reports the missing connection, not the empty input.
                Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.zoom_rotate);

                activity.resultImage.startAnimation(animation);
                if (!MainActivity.isNetworkAvailable(activity.getApplicationContext())) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                } else if ("".equals(activity.inputEditText.getText().toString().trim())) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.prompt_input_empty), Toast.LENGTH_LONG).show();
                } else {
                    // The keyboard is hidden through whichever view holds focus. With no focused
                    // view this step is skipped and translation still starts.
                    if (activity.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }

                    // The untrimmed input is sent; trimming applies only to the emptiness check
                    // above.
                    String[] taskParams = new String[]{activity.inputEditText.getText().toString(), activity.fromLanguage, activity.toLanguage};
                    activity.translationTask = new TranslateTask2(activity, activity);
                    activity.translationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
                }
                break;
            case 3:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                zoomAnimation.setDuration(200);
                activity.voiceImage.startAnimation(zoomAnimation);
                // Free-form recognition in the source language. The language extra is
                // fromLanguage, an underscore and the matching country code resource. For example,
                // "xx" with country "YY" gives "xx_YY", while an empty country code gives "xx_".
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Any fromLanguage other than firstLanguageId takes the second country code.
                if (activity.fromLanguage.equals(activity.firstLanguageId)) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, activity.fromLanguage + "_" + activity.getResources().getString(R.string.first_country_code));
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, activity.fromLanguage + "_" + activity.getResources().getString(R.string.second_country_code));
                }

                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.speak_now));

                // The recognizer's result comes back to the activity under request code 100. If no
                // app handles the intent, a short toast is shown and a store listing is opened
                // with ACTION_VIEW, and any failure of that second launch is ignored.
                try {
                    activity.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();

                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")));
                    } catch (Exception e1) {
                        // empty
                    }
                }
                break;
            case 4:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                zoomAnimation.setDuration(200);
                activity.speakInputImage.startAnimation(zoomAnimation);
                // Nothing is spoken when the input field is empty; the pulse still plays.
                if (!"".equals(activity.inputEditText.getText().toString())) {
                    // The source language picks both the engine and the locale. The first language
                    // uses getFirstTts with the first country code, and anything else uses the
                    // second engine. An empty country code gives a language-only Locale.
                    if (activity.fromLanguage.equals(activity.firstLanguageId)) {
                        Locale fromLanguageLocale;
                        if ("".equals(activity.getResources().getString(R.string.first_country_code))) {
                            fromLanguageLocale = new Locale(activity.firstLanguageId);
                        } else {
                            fromLanguageLocale = new Locale(activity.firstLanguageId, activity.getResources().getString(R.string.first_country_code));
                        }

                        // Speech runs only when the engine reports the locale as neither missing
                        // data nor unsupported. Any other result, such as an available language
                        // without that country, passes. Otherwise a long toast says the language
                        // is not supported.
                        if (TtsManager.getFirstTts().isLanguageAvailable(fromLanguageLocale) != TextToSpeech.LANG_MISSING_DATA && TtsManager.getFirstTts().isLanguageAvailable(fromLanguageLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            // The rate comes from preference_speech_rate and defaults to 1.0,
                            // normal speed. It is set on the engine before every speak call, so
                            // changes take effect on the next tap.
                            float speechRate = activity.preferences.getFloat("preference_speech_rate", 1.0F);
                            TtsManager.getFirstTts().setSpeechRate(speechRate);
                            // In silent mode a short toast is shown instead of speech. QUEUE_FLUSH
                            // drops anything this engine was still saying.
                            if (MainActivity.isSilentMode(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getFirstTts().speak(activity.inputEditText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Locale fromLanguageLocale;
                        if ("".equals(activity.getResources().getString(R.string.second_country_code))) {
                            fromLanguageLocale = new Locale(activity.secondLanguageId);
                        } else {
                            fromLanguageLocale = new Locale(activity.secondLanguageId, activity.getResources().getString(R.string.second_country_code));
                        }

                        if (TtsManager.getSecondTts().isLanguageAvailable(fromLanguageLocale) != TextToSpeech.LANG_MISSING_DATA && TtsManager.getSecondTts().isLanguageAvailable(fromLanguageLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            float speechRate = activity.preferences.getFloat("preference_speech_rate", 1.0F);
                            TtsManager.getSecondTts().setSpeechRate(speechRate);
                            if (MainActivity.isSilentMode(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getSecondTts().speak(activity.inputEditText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 5:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                zoomAnimation.setDuration(200);
                activity.speakResultImage.startAnimation(zoomAnimation);
                // Same flow as case 4, but driven by toLanguage and the result field's text, so
                // the engine follows the target language.
                if (!"".equals(activity.resultEditText.getText().toString())) {
                    if (activity.toLanguage.equals(activity.firstLanguageId)) {
                        Locale toLanguageLocale;
                        if ("".equals(activity.getResources().getString(R.string.first_country_code))) {
                            toLanguageLocale = new Locale(activity.firstLanguageId);
                        } else {
                            toLanguageLocale = new Locale(activity.firstLanguageId, activity.getResources().getString(R.string.first_country_code));
                        }

                        if (TtsManager.getFirstTts().isLanguageAvailable(toLanguageLocale) != TextToSpeech.LANG_MISSING_DATA && TtsManager.getFirstTts().isLanguageAvailable(toLanguageLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            float speechRate = activity.preferences.getFloat("preference_speech_rate", 1.0F);
                            TtsManager.getFirstTts().setSpeechRate(speechRate);
                            if (MainActivity.isSilentMode(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getFirstTts().speak(activity.resultEditText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Locale toLanguageLocale;
                        if ("".equals(activity.getResources().getString(R.string.second_country_code))) {
                            toLanguageLocale = new Locale(activity.secondLanguageId);
                        } else {
                            toLanguageLocale = new Locale(activity.secondLanguageId, activity.getResources().getString(R.string.second_country_code));
                        }

                        if (TtsManager.getSecondTts().isLanguageAvailable(toLanguageLocale) != TextToSpeech.LANG_MISSING_DATA && TtsManager.getSecondTts().isLanguageAvailable(toLanguageLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                            float speechRate = activity.preferences.getFloat("preference_speech_rate", 1.0F);
                            TtsManager.getSecondTts().setSpeechRate(speechRate);
                            if (MainActivity.isSilentMode(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getSecondTts().speak(activity.resultEditText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 6:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

                zoomAnimation.setDuration(200);
                activity.copyImage.startAnimation(zoomAnimation);
                // Copying happens only for a non-empty result. preference_active is set to true
                // with a synchronous commit before the clipboard write, so the flag is stored even
                // if the copy then fails.
                if (!"".equals(activity.resultEditText.getText().toString())) {
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putBoolean("preference_active", true);
                    editor.commit();

                    // A SecurityException from setPrimaryClip is swallowed, and in that case the
                    // copied toast is not shown.
                    try {
                        ClipData clip = ClipData.newPlainText("TRANSLATE_RESULT", activity.resultEditText.getText().toString());
                        activity.clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.copied), Toast.LENGTH_LONG).show();
                    } catch (SecurityException e) {
                        // empty
                    }
                }
                break;
            case 7:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);


                zoomAnimation.setDuration(200);
                activity.shareImage.startAnimation(zoomAnimation);

                // Sends the result field's text as plain text through a chooser, even when it is
                // empty. Any failure to start the chooser is ignored.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.resultEditText.getText().toString());
                    activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.choose_one)));
                } catch (Exception e) {
                    // empty
                }
                break;
            case 8:
                zoomAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);


                zoomAnimation.setDuration(200);
                activity.favoriteImage.startAnimation(zoomAnimation);
                // The favourite overlay gets the show animation now. A DelayedAnimationRunner,
                // given this listener, 3 and the hide animation, is posted to run 300 ms later on
                // the current thread's looper.
                Animation showAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.favorite_animation_show);
                final Animation hideAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.favorite_animation_hide);
                activity.favoriteOpenImage.setImageResource(R.drawable.icn_favorite_one);
                activity.favoriteOpenImage.startAnimation(showAnimation);
                (new Handler()).postDelayed(new DelayedAnimationRunner(this, 3, hideAnimation), 300);
                // Stores the input, the result and the language pair with the current time in
                // milliseconds. The confirmation toast appears only when insertHistoryItem returns
                // true.
                if (activity.dbHelper.insertHistoryItem(2, System.currentTimeMillis(), activity.inputEditText.getText().toString(), activity.resultEditText.getText().toString(), "", activity.fromLanguage, activity.toLanguage)) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.favorite_added), Toast.LENGTH_LONG).show();
                }
                break;
            case 9:
                // Clears the new-feature flag, then opens flash cards on the first lesson returned
                // by searchLessons(0, 1, ""). With no lessons, LESSON_ID is left out. DIRECTION is
                // always 3. CLEAR_TOP closes any activities above an existing FlashCardActivity in
                // the task, and NEW_TASK is added as well.
                activity.settings.hideNewFeature();
                Intent flashCardIntent = new Intent(activity, FlashCardActivity.class);
                ArrayList<Lesson> lessons = activity.dbHelper.searchLessons(0, 1, "");

                if (lessons.size() > 0) {
                    flashCardIntent.putExtra("LESSON_ID", lessons.get(0).lessonId);
                }
                flashCardIntent.putExtra("DIRECTION", 3);
                flashCardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                flashCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(flashCardIntent);
                break;
            case 10:
                // The card view is hidden directly when it exists. hideNewFeatureCard and the
                // settings flag are then updated in any case.
                if (activity.newFeatureCard != null) {
                    activity.newFeatureCard.setVisibility(View.GONE);
                }
                activity.hideNewFeatureCard();
                activity.settings.hideNewFeature();

                break;

            case 11:
                // Same flash-card launch as case 9.
                activity.settings.hideNewFeature();
                Intent cardsIntent = new Intent(activity, FlashCardActivity.class);
                ArrayList<Lesson> topLessons = activity.dbHelper.searchLessons(0, 1, "");
                if (topLessons.size() > 0) cardsIntent.putExtra("LESSON_ID", topLessons.get(0).lessonId);
                cardsIntent.putExtra("DIRECTION", 3);
                cardsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cardsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(cardsIntent);
                break;


            case 12:
                // The text to retranslate is read before swapLanguages runs. It is the result if
                // the result has any text, and the input otherwise. For example, input "a" with an
                // empty result sends "a".
                String swappedText = ("".contentEquals(activity.resultEditText.getText()) ? activity.inputEditText : activity.resultEditText).getText().toString();
                MainActivity.swapLanguages(activity);

                // Blank text only swaps. The blank check comes before the network check, so blank
                // text while offline shows no toast.
                if (!"".equals(swappedText.trim())) {
                    if (!MainActivity.isNetworkAvailable(activity.getApplicationContext())) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                    } else {
                        // fromLanguage and toLanguage are read after the swap, so the text is
                        // translated in the new direction.
                        String[] taskParams = new String[]{swappedText, activity.fromLanguage, activity.toLanguage};
                        activity.translationTask = new TranslateTask2(activity, activity);
                        activity.translationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
                    }
                }
                break;
            case 13:
                // If the layout has no rv_left_menu view, an IllegalArgumentException is thrown
                // out of onClick instead of opening a drawer.
                View drawerView = activity.findViewById(R.id.rv_left_menu);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + "LEFT");
                }
                activity.mDrawerLayout.openDrawer(drawerView);
                break;
            case 14:
                // Actions 14 and 15 only swap the languages and start no translation.
                MainActivity.swapLanguages(activity);
                break;
            case 15:
                MainActivity.swapLanguages(activity);
                break;

            case 16:
                Animation fromZoom = new ScaleAnimation(1, 1.1F, 1, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                fromZoom.setDuration(200);
                activity.cameraImage.startAnimation(fromZoom);
                // The download prompt appears only when the source language is not OCR-supported
                // and has no local language data. Otherwise the image source dialog opens at once.
                if (!activity.isOcrSupportedLanguage() && !activity.tessHelper.hasLanguageData(activity.fromLanguage)) {
                    // The country defaults to the first country code and changes to the second
                    // when fromLanguage is the second language id.
                    String country = activity.getString(R.string.first_country_code);
                    if (activity.fromLanguage.equals(activity.getResources().getString(R.string.second_language_id))) {
                        country = activity.getString(R.string.second_country_code);
                    }
                    int pos;
                    // Looks up the bare language code in tessdataLanguageCodes first, then
                    // language-country. For example, if "xx" is absent but "xx-YY" is present, pos
                    // is the index of "xx-YY".
                    if (Arrays.asList(activity.tessdataLanguageCodes).indexOf(activity.fromLanguage) != -1) {
                        pos = Arrays.asList(activity.tessdataLanguageCodes).indexOf(activity.fromLanguage);
                    } else {
                        pos = Arrays.asList(activity.tessdataLanguageCodes).indexOf(activity.fromLanguage + "-" + country);
                    }
                    // A found index and the country go to DownloadDialogListener on the yes
                    // button, and the no button gets DialogButtonListener with 5 and this
                    // listener. With no match, a long toast says OCR is not supported.
                    if (pos != -1) {
                        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
                        downloadDialog.setTitle(activity.getString(R.string.confirm));
                        downloadDialog.setMessage(activity.getString(R.string.wanna_download_ocr_data));
                        downloadDialog.setPositiveButton(activity.getString(R.string.yes_button), new DownloadDialogListener(this, country, pos));
                        downloadDialog.setNegativeButton(activity.getString(R.string.no_button), new DialogButtonListener(5, this));
                        AlertDialog confirmDialog = downloadDialog.create();
                        confirmDialog.show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.ocr_not_supported), Toast.LENGTH_LONG).show();
                    }
                } else {
                    MainActivity.showImageSourceDialog(activity);
                }
                break;
            default:
                // Any action value without its own case does the same swap and retranslate as case
                // 12: result text if present, else input, sent in the new direction.
                String swappedInput = ("".contentEquals(activity.resultEditText.getText()) ? activity.inputEditText : activity.resultEditText).getText().toString();
                MainActivity.swapLanguages(activity);
                if (!"".equals(swappedInput.trim())) {
                    if (!MainActivity.isNetworkAvailable(activity.getApplicationContext())) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                    } else {
                        String[] taskParams = new String[]{swappedInput, activity.fromLanguage, activity.toLanguage};
                        activity.translationTask = new TranslateTask2(activity, activity);
                        activity.translationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
                    }
                }
                break;

        }
    }
}
