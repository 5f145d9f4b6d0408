/*
 * A drag-and-drop quiz card. The user drags one of two images onto a target, and a term, a speak
 * button and a result marker are shown with it. Touch listeners on the two source images carry
 * index 0 or 1, and a drag listener on targetView handles the drop. The constructor initializes
 * the shared TtsManager with this view's speech listeners and readiness callbacks, so the context
 * must be an Activity. getAnswer compares selectedWord's term with correctWord's term, and
 * correctWord must be set before it is called.
 */
package com.ixlatra.urduarabictranslator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.DragnDropGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;

import java.util.ArrayList;

import callbacks.SpeechStatusCallback;

import app.database.TranslatorDatabase;
import app.listeners.ActionClickListener2;
import app.ui.listeners.ImageDragListener;
import app.ui.listeners.ImageDragSpeechListener;
import app.ui.listeners.ImageDragTouchListener;

import tts.TtsManager;

public class ImageDragAndDropTestView extends LinearLayout {
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView targetView;
    public final ImageView speakButton;
    public final ImageView resultView;
    public final TextView termView;
    public final ArrayList choices;
    /**
     * Loaded once in the constructor from the target drawable resource.
     */
    public final Drawable targetDrawable;
    public DragnDropGameActivity gameActivity;
    public boolean answered = false;
    public Word selectedWord = new Word();
    public final ArrayList candidates = new ArrayList();
    public Word correctWord = null;
    public final String tagOne = "6877";
    public final String tagTwo = "6878";
    public TranslatorDatabase repository;

    public ImageDragAndDropTestView() {
        this(null, null);
    }

    public ImageDragAndDropTestView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        choices = new ArrayList();
        ImageDragSpeechListener firstSpeechListener = new ImageDragSpeechListener(this, 0);
        ImageDragSpeechListener secondSpeechListener = new ImageDragSpeechListener(this, 1);
        androidx.fragment.app.TtsReadyCallback firstReadyCallback = new androidx.fragment.app.TtsReadyCallback(13, this);
        SpeechStatusCallback secondReadyCallback = new SpeechStatusCallback(18, this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.image_dnd_view, this, true);

        termView = view.findViewById(R.id.txt_term);
        targetView = view.findViewById(R.id.iv_target);
        imageView1 = view.findViewById(R.id.iv_image_1);
        imageView2 = view.findViewById(R.id.iv_image_2);
        speakButton = view.findViewById(R.id.iv_speak);
        resultView = view.findViewById(R.id.iv_result);

        speakButton.setOnClickListener(new ActionClickListener2(this, 8, context));
        // The two touch listeners differ only in their index: 0 for the first image and 1 for the
        // second.
        imageView1.setOnTouchListener(new ImageDragTouchListener(this, 0));
        imageView2.setOnTouchListener(new ImageDragTouchListener(this, 1));
        // Only targetView accepts drops. The source images just start drags through their touch
        // listeners.
        targetView.setOnDragListener(new ImageDragListener(this));

        targetDrawable = context.getResources().getDrawable(R.drawable.target);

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
        // Only the selected term is trimmed before the exact comparison. For example, a selected
        // "dog " matches "dog". Each result reports 3 attempts.
        item.correct = selectedWord.term.trim().contentEquals(correctWord.term);
        item.attempts = 3;

        return item;
    }
}
