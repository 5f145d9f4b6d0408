/*
 * A multiple-choice quiz card. showQuestion shows a word's term and fills up to four answer slots
 * with its definition plus definitions of other words from the same lesson and source language, in
 * random order. It resets earlier icons and backgrounds, and all four slots share one click
 * listener. getAnswer then checks the stored selectedAnswer against the current word's definition.
 * repository must be set, as the three-argument constructor does, before showQuestion is called,
 * and showQuestion must run before getAnswer.
 */
package com.ixlatra.urduarabictranslator.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;

import app.database.TranslatorDatabase;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;

import java.util.ArrayList;
import java.util.Collections;

public class ChoiceTestView extends LinearLayout {
    /**
     * Slot positions run from INITIAL_INDEX to INITIAL_INDEX + 3 and map to answerText1 through
     * answerText4.
     */
    public static final int INITIAL_INDEX = 0;

    public final AppClickListener optionClickListener;
    public TextView wordText;
    public TextView answerText1;
    public TextView answerText2;
    public TextView answerText3;
    public TextView answerText4;
    public ImageView answerIcon1;
    public ImageView answerIcon2;
    public ImageView answerIcon3;
    public ImageView answerIcon4;
    public String selectedAnswer;
    public Word currentWord;
    public Word selectedWord;
    /**
     * optionWords keeps insertion order, with the correct word first and then the distractors,
     * while optionTexts is shuffled. Their indices therefore do not line up after showQuestion.
     */
    public final ArrayList optionTexts;
    public final ArrayList optionWords;
    public final ArrayList candidateWords;
    public TTMABaseActivity activity;
    public Drawable normalBackground;
    public Drawable selectedBackground;
    public TranslatorDatabase repository;
    public boolean learningMode;

    /**
     * Builds only the lists and the listener with a null context. No child views are inflated, so
     * the view fields stay null.
     */
    public ChoiceTestView() {
        super(null);
        selectedAnswer = "";
        learningMode = true;
        selectedWord = new Word();
        optionTexts = new ArrayList();
        optionWords = new ArrayList();
        candidateWords = new ArrayList();
        optionClickListener = new AppClickListener(9, this);
    }

    public ChoiceTestView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        selectedAnswer = "";
        learningMode = true;
        selectedWord = new Word();
        optionTexts = new ArrayList();
        optionWords = new ArrayList();
        candidateWords = new ArrayList();
        optionClickListener = new AppClickListener(9, this);

        // Inflating with attachToRoot true makes the layout's children part of this LinearLayout.
        // The findViewById calls below depend on those ids being present.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.choice_test_view, this, true);

        answerText1 = view.findViewById(R.id.tv_answer_1);
        answerText2 = view.findViewById(R.id.tv_answer_2);
        answerText3 = view.findViewById(R.id.tv_answer_3);
        answerText4 = view.findViewById(R.id.tv_answer_4);

        answerIcon1 = view.findViewById(R.id.iv_answer_1);
        answerIcon2 = view.findViewById(R.id.iv_answer_2);
        answerIcon3 = view.findViewById(R.id.iv_answer_3);
        answerIcon4 = view.findViewById(R.id.iv_answer_4);

        wordText = view.findViewById(R.id.tv_word);

        normalBackground = context.getResources().getDrawable(R.drawable.choice_option_corners_normal);
        selectedBackground = context.getResources().getDrawable(R.drawable.choice_option_corners_selected);
    }

    /**
     * The only constructor that sets repository, which showQuestion uses to load the lesson's
     * words.
     */
    public ChoiceTestView(Context context, TranslatorDatabase repository, boolean learningMode) {
        this(context, null);
        this.repository = repository;
        this.learningMode = learningMode;
    }

    public final void showQuestion(Word word) {
        wordText.setText(word.term);

        currentWord = word;
        selectedAnswer = "";
        selectedWord = new Word();

        optionTexts.clear();
        answerIcon1.setVisibility(View.GONE);
        answerIcon2.setVisibility(View.GONE);
        answerIcon3.setVisibility(View.GONE);
        answerIcon4.setVisibility(View.GONE);

        answerText1.setBackground(normalBackground);
        answerText2.setBackground(normalBackground);
        answerText3.setBackground(normalBackground);
        answerText4.setBackground(normalBackground);

        candidateWords.clear();
        // Candidates come from the same lesson and are shuffled, so a different set of distractors
        // can be picked each time.
        candidateWords.addAll(repository.getWordsInLesson(word.lessonId));
        Collections.shuffle(candidateWords);

        optionTexts.add(word.definition);

        optionWords.clear();
        optionWords.add(word);

        // Up to three other words of the same language serve as wrong options
        int count = 1;
        for (int i = 0; i < candidateWords.size(); i++) {
            Word wordOption = (Word)candidateWords.get(i);
            if (wordOption.definition != null
                    && word.definition != null
                    && wordOption.fromLanguage.contentEquals(word.fromLanguage)
                    && !word.definition.contentEquals(wordOption.definition)
            ) {
                optionTexts.add(wordOption.definition);
                optionWords.add(wordOption);
                count++;
            }

            if (count == 4) {
                break;
            }
        }
        // Shuffling puts the correct definition in a random slot.
        Collections.shuffle(optionTexts);

        // All slots are hidden first, then only as many as there are options are shown. For
        // example, a lesson with two eligible distractors gives three options, and answerText4
        // stays hidden.
        answerText1.setVisibility(View.GONE);
        answerText2.setVisibility(View.GONE);
        answerText3.setVisibility(View.GONE);
        answerText4.setVisibility(View.GONE);

        for (int i = 0; i < optionTexts.size(); i++) {
            if (i == INITIAL_INDEX) {
                answerText1.setVisibility(View.VISIBLE);
                answerText1.setText((String) optionTexts.get(i));
            }

            if (i == INITIAL_INDEX + 1) {
                answerText2.setVisibility(View.VISIBLE);
                answerText2.setText((String) optionTexts.get(i));
            }

            if (i == INITIAL_INDEX + 2) {
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText((String) optionTexts.get(i));
            }

            if (i == INITIAL_INDEX + 3) {
                answerText4.setVisibility(View.VISIBLE);
                answerText4.setText((String) optionTexts.get(i));
            }
        }

        answerText1.setOnClickListener(optionClickListener);
        answerText2.setOnClickListener(optionClickListener);
        answerText3.setOnClickListener(optionClickListener);
        answerText4.setOnClickListener(optionClickListener);
    }

    public TestItem getAnswer() {
        TestItem item = new TestItem();
        item.question = currentWord;
        item.answer = selectedWord;
        // Both sides are trimmed before comparing, so a selection of "house " still matches the
        // definition "house". currentWord must be set by showQuestion first.
        item.correct = currentWord.definition.trim().contentEquals(selectedAnswer.trim());
        item.attempts = 1;

        return item;
    }
}
