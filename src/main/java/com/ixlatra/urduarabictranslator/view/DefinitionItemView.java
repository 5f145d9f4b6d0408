/*
 * An editable card for one vocabulary entry, with term and definition fields, a round image, a
 * suggestion list, and delete and move buttons. The card keeps the entry in selectedItem. One
 * constructor edits an existing Word. The other starts a new Word whose language direction depends
 * on wordType. Clicks, focus changes and text edits go to shared listener classes that receive
 * this view and an integer code, and the codes differ between the two constructors. The setters
 * write to both the fields and selectedItem. setImage loads a stored file, and setImageUrl loads a
 * URI through Glide into a BitmapSaveTarget2.
 */
package com.ixlatra.urduarabictranslator.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Word;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import app.database.TranslatorDatabase;
import app.listeners.BitmapSaveTarget2;
import app.listeners.ImageSearchTask;
import app.listeners.TranslateTask2;

import app.ui.listeners.DefinitionClickListener;
import app.ui.listeners.DefinitionFocusListener;
import app.ui.listeners.DefinitionTextWatcher;

import app.util.StringUtils;

public class DefinitionItemView extends LinearLayout {
    public  final TextInputEditText edtWord;
    public final TextInputEditText edtDefinition;
    public final CircleImageView edtImage;
    /**
     * Starts as an empty Word so the new-word constructor can set its languages. The edit
     * constructor replaces it with the passed word.
     */
    public Word selectedItem = new Word();
    public TTMABaseActivity imageSearchHandler;
    public TTMABaseActivity definitionSpeechHandler;
    public TTMABaseActivity removeHandler;
    public TTMABaseActivity wordSpeechHandler;
    public UpdateLessonActivity updateActivity;
    public TTMABaseActivity captureHandler;
    public TranslateTask2 translateTask;
    public ImageSearchTask imageSearchTask;
    public final ListView suggestList;

    /**
     * Builds the card for an existing word.
     */
    public DefinitionItemView(Context context, Word selectedItem) {
        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.definition_item, this, true);

        edtDefinition = view.findViewById(R.id.edt_definition);
        edtWord = view.findViewById(R.id.edt_word);

        TextInputLayout edtWordLayout = view.findViewById(R.id.til_word);
        TextInputLayout edtDefinitionLayout = view.findViewById(R.id.til_definition);

        ImageView deleteButton = view.findViewById(R.id.iv_delete_definition);
        ImageView moveButton = view.findViewById(R.id.iv_move_definition);

        suggestList = view.findViewById(R.id.lv_suggest);
        edtImage = view.findViewById(R.id.edt_image);
        ImageView searchImage = view.findViewById(R.id.search_image);

        // Each listener is the same class with a different code. The edit constructor uses 7 and
        // 12–16 plus 0–2, while the new-word constructor uses 3–6 and 8–11 for the matching
        // controls.
        view.setOnClickListener(new DefinitionClickListener(this, 7));
        searchImage.setOnClickListener(new DefinitionClickListener(this, 12));
        edtImage.setOnClickListener(new DefinitionClickListener(this, 13));

        setOrientation(VERTICAL);

        // The card fills the parent's width and wraps its height, with margin and padding read as
        // pixel sizes from dimension resources.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.result_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.result_padding);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.lesson_corner);

        // Text is filled in before the text watchers are attached below, so this initial setText
        // does not reach them.
        edtWord.setText(selectedItem.term);
        edtDefinition.setText(selectedItem.definition);

        edtDefinition.setOnFocusChangeListener(new DefinitionFocusListener(this, 1));
        this.selectedItem = selectedItem;

        edtDefinition.addTextChangedListener(new DefinitionTextWatcher(this, 2));
        edtWord.addTextChangedListener(new DefinitionTextWatcher(this, 3));

        deleteButton.setOnClickListener(new DefinitionClickListener(this, 14));
        moveButton.setOnClickListener(new DefinitionClickListener(this, 15));
        edtDefinitionLayout.setStartIconOnClickListener(new DefinitionClickListener(this, 16));
        edtWordLayout.setStartIconOnClickListener(new DefinitionClickListener(this, 0));
        edtWordLayout.setEndIconOnClickListener(new DefinitionClickListener(this, 1));
        edtDefinitionLayout.setEndIconOnClickListener(new DefinitionClickListener(this, 2));
    }

    public Word getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Writes the value both to the field and to selectedItem.
     */
    public void setDefinition(String definition) {
        edtDefinition.setText(definition);
        selectedItem.definition = definition;
    }

    /**
     * The name is stored even when blank. A picture is loaded only if filesDir/<image> exists. For
     * example, "cat.png" is read from the app's files directory, and if that file is missing the
     * image view is left unchanged.
     */
    public void setImage(String image) {
        selectedItem.imageName = image;

        if (!StringUtils.isBlank(image)) {
            File child = new File(getContext().getFilesDir() + "/" + image);
            if (child.exists()) {
                Glide.with(getContext()).asBitmap().load(Uri.fromFile(child)).dontAnimate().into(edtImage);
            }
        }
    }

    /**
     * Records the URI before loading it. Glide's disallowHardwareConfig gives a software bitmap
     * whose pixels can be read. The result goes to a BitmapSaveTarget2 built with this view and
     * code 2, not straight into edtImage.
     */
    public void setImageUrl(String src) {
        selectedItem.imageUrl = src;

        RequestOptions options = new RequestOptions().centerCrop().dontAnimate().disallowHardwareConfig();

        com.bumptech.glide.RequestBuilder request = Glide
                .with(getContext())
                .asBitmap()
                .load(Uri.parse(src))
                .apply(options);

        request.into(new BitmapSaveTarget2(this, 2));
    }

    public void setWord(String word) {
        edtWord.setText(word);
        selectedItem.term = word;
    }


    /**
     * Builds an empty card for a new word in the given language direction. Unlike the edit
     * constructor, it sets no text and registers no click listener on the root view.
     */
    public DefinitionItemView(String wordType, TTMABaseActivity activity) {
        super(activity, null);
        new TranslatorDatabase(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.definition_item, this, true);

        edtDefinition = view.findViewById(R.id.edt_definition);
        edtWord = view.findViewById(R.id.edt_word);

        TextInputLayout edtWordLayout = view.findViewById(R.id.til_word);
        TextInputLayout edtDefinitionLayout = view.findViewById(R.id.til_definition);

        ImageView deleteButton = view.findViewById(R.id.iv_delete_definition);
        ImageView moveButton = view.findViewById(R.id.iv_move_definition);

        suggestList = view.findViewById(R.id.lv_suggest);
        edtImage = view.findViewById(R.id.edt_image);
        ImageView searchImage = view.findViewById(R.id.search_image);

        searchImage.setOnClickListener(new DefinitionClickListener(this, 3));
        edtImage.setOnClickListener(new DefinitionClickListener(this, 4));

        setOrientation(VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.result_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.result_padding);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setPadding(padding, padding, padding, padding);

        // If wordType equals first_language_id, the word translates from the first language to the
        // second. Any other value, including an unknown one, gives the reverse direction.
        if (getResources().getString(R.string.first_language_id).contentEquals(wordType)) {
            selectedItem.fromLanguage = getResources().getString(R.string.first_language_id);
            selectedItem.toLanguage = getResources().getString(R.string.second_language_id);
        }
        else {
            selectedItem.fromLanguage = getResources().getString(R.string.second_language_id);
            selectedItem.toLanguage = getResources().getString(R.string.first_language_id);
        }
        setBackgroundResource(R.drawable.lesson_corner);
        edtDefinition.setOnFocusChangeListener(new DefinitionFocusListener(this, 0));
        edtDefinition.addTextChangedListener(new DefinitionTextWatcher(this, 0));
        edtWord.addTextChangedListener(new DefinitionTextWatcher(this,1));
        deleteButton.setOnClickListener(new DefinitionClickListener(this, 5));
        moveButton.setOnClickListener(new DefinitionClickListener(this, 6));
        // The move button is hidden for new words.
        moveButton.setVisibility(GONE);
        edtDefinitionLayout.setStartIconOnClickListener(new DefinitionClickListener(this, 8));
        edtWordLayout.setStartIconOnClickListener(new DefinitionClickListener(this, 9));
        edtWordLayout.setEndIconOnClickListener(new DefinitionClickListener(this, 10));
        edtDefinitionLayout.setEndIconOnClickListener(new DefinitionClickListener(this, 11));
    }
}
