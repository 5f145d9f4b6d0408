/*
 * A two-image quiz card that shows a term, two image slots with result markers, and a speak
 * button. Taps on the images and the speak button go to listener classes that receive this view
 * and an integer code. The constructor also initializes the shared TtsManager with two speech
 * listeners and two readiness callbacks, so the context must be an Activity. getAnswer compares
 * selectedWord's term with correctWord's term. correctWord starts as null and must be assigned
 * before getAnswer is called.
 */
package com.ixlatra.urduarabictranslator.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.EngineReadyCallback;
import com.ixlatra.urduarabictranslator.ImageChoiceGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;

import java.util.ArrayList;

import callbacks.SpeechStatusCallback;

import app.database.TranslatorDatabase;
import app.listeners.ActionClickListener2;
import app.listeners.ActivityClickListener;
import app.ui.listeners.ImageChoiceSpeechListener;

import tts.TtsManager;

public class ImageChoiceTestView extends LinearLayout {
    public static final int NO_SELECTION = 0;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView speakButton;
    public final ImageView resultView1;
    public final ImageView resultView2;
    public final TextView termView;
    public final ArrayList choices;
    public final String tagOne = "6879";
    public final String tagTwo = "6880";
    public ImageChoiceGameActivity gameActivity;
    public boolean answered = false;
    public Word selectedWord = new Word();
    public final ArrayList candidates = new ArrayList();
    public Word correctWord = null;
    public TranslatorDatabase repository;

    public ImageChoiceTestView() {
        this(null, null);
    }

    public ImageChoiceTestView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        choices = new ArrayList();
        ImageChoiceSpeechListener firstSpeechListener = new ImageChoiceSpeechListener(this, 0);
        ImageChoiceSpeechListener secondSpeechListener = new ImageChoiceSpeechListener(this, 1);
        SpeechStatusCallback firstReadyCallback = new SpeechStatusCallback(17, this);
        EngineReadyCallback secondReadyCallback = new EngineReadyCallback(8, this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.image_choice_view, this, true);

        termView = view.findViewById(R.id.txt_term);
        imageView1 = view.findViewById(R.id.iv_image_1);
        imageView2 = view.findViewById(R.id.iv_image_2);
        speakButton = view.findViewById(R.id.iv_speak);
        resultView1 = view.findViewById(R.id.iv_result_1);
        resultView2 = view.findViewById(R.id.iv_result_2);

        // The two image listeners differ only in their second argument: 0 for the first image and
        // 1 for the second.
        imageView1.setOnClickListener(new ActivityClickListener(this, 0, 2));
        imageView2.setOnClickListener(new ActivityClickListener(this, 1, 2));
        speakButton.setOnClickListener(new ActionClickListener2(this, 7, context));

        // The cast requires an Activity context. The manager receives the application context,
        // which outlives this activity.
        TtsManager
                .instance
                .initialize(
                        ((Activity) getContext()).getApplicationContext(),
                        firstSpeechListener,
                        secondSpeechListener,
                        firstReadyCallback,
                        secondReadyCallback
                );
    }

    public TestItem getAnswer() {
        TestItem item = new TestItem();
        item.question = correctWord;
        item.answer = selectedWord;
        // Only the selected term is trimmed. For example, a selected "cat " matches "cat", but a
        // correct term of "cat " would not match a selected "cat". Each result reports 3 attempts.
        item.correct = selectedWord.term.trim().contentEquals(correctWord.term);
        item.attempts = 3;

        return item;
    }
}
