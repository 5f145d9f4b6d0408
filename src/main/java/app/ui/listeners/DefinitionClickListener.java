/*
 * Routes clicks from the controls of one definition row to the handlers stored on that
 * DefinitionItemView. The kind chosen at construction selects the action: dictating the term or
 * definition, capturing text for side 1 or 2, looking up the entered word, removing the row,
 * moving the word to another lesson, or hiding the suggestion list. Every handler is optional, and
 * a click whose handler is null does nothing. The clicked View argument is ignored; all state
 * comes from the stored view.
 */
package app.ui.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public final class DefinitionClickListener implements View.OnClickListener {
  public final DefinitionItemView view;
  public final int kind;

  public DefinitionClickListener(DefinitionItemView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void onClick(View view) {
    // Kinds 9 to 15 repeat 0 to 6, and kinds 3, 4, 12 and 13 all look up. Kind 8 matches the
    // default, so any kind outside 0 to 15 dictates the definition.
    switch (this.kind) {
      case 0:
        requestEdit(view);
        break;

      case 1:
        playFirstLanguage(view);
        break;

      case 2:
        playSecondLanguage(view);
        break;

      case 3:
        requestLookup(view);
        break;

      case 4:
        requestLookupSecond(view);
        break;

      case 5:
        requestItemAction(view);
        break;

      case 6:
        showLessonPicker(view);
        break;

      case 7:
        hideSuggestions(view);
        break;

      case 8:
        requestDelete(view);
        break;

      case 9:
        requestEditAlt(view);
        break;

      case 10:
        playFirstLanguageAlt(view);
        break;

      case 11:
        playSecondLanguageAlt(view);
        break;

      case 12:
        requestLookupAlt(view);
        break;

      case 13:
        requestLookupSecondAlt(view);
        break;

      case 14:
        requestItemActionAlt(view);
        break;

      case 15:
        showLessonPickerAlt(view);
        break;

      default:
        requestDeleteAlt(view);
        break;
    }
  }

  private void requestEdit(View view) {
    // Starts term dictation through the word speech handler, which must implement
    // TermDictationCallback.
    if (this.view.wordSpeechHandler != null)
      ((TermDictationCallback) this.view.wordSpeechHandler).onDictateTerm(this.view);
  }

  private void playFirstLanguage(View view) {
    // Asks the capture handler to capture text for side 1; the next method passes 2 instead.
    if (this.view.captureHandler != null) {
      ((DefinitionCaptureCallback) this.view.captureHandler).onCaptureText(this.view, 1);
    }
  }

  private void playSecondLanguage(View view) {
    if (this.view.captureHandler != null) {
      ((DefinitionCaptureCallback) this.view.captureHandler).onCaptureText(this.view, 2);
    }
  }

  private void requestLookup(View view) {
    // Lookup is skipped while the word field is empty, and the handler must implement
    // DefinitionLookupCallback.
    if (this.view.imageSearchHandler != null && !"".contentEquals(this.view.edtWord.getText().toString())) {
      ((DefinitionLookupCallback) this.view.imageSearchHandler).onLookup(this.view);
    }
  }

  private void requestLookupSecond(View view) {
    if (this.view.imageSearchHandler != null && !"".contentEquals(this.view.edtWord.getText().toString())) {
      ((DefinitionLookupCallback) this.view.imageSearchHandler).onLookup(this.view);
    }
  }

  private void requestItemAction(View view) {
    // Hands the row to the remove handler.
    if (this.view.removeHandler != null)
      ((DefinitionRemoveCallback) this.view.removeHandler).onRemove(this.view);
  }

  private void showLessonPicker(View view) {
    // Nothing happens unless the row is attached to an update activity and has a selected item.
    if (this.view.updateActivity != null) {
      Word curWord = this.view.selectedItem;
      if (this.view.getSelectedItem() != null) {

        // The lesson list's click listener is replaced before the dialog opens, so a pick moves
        // this row's current word.
        this.view.updateActivity.lessonListView.setOnItemClickListener(new androidx.appcompat.app.MoveWordListener(this.view.updateActivity, curWord, this.view));
        this.view.updateActivity.selectLessonDialog.show();
      }
    }
  }

  private void hideSuggestions(View view) {
    // GONE rather than INVISIBLE, so the list also gives up its layout space.
    this.view.suggestList.setVisibility(View.GONE);
  }

  private void requestDelete(View view) {
    // Starts definition dictation through the definition speech handler.
    if (this.view.definitionSpeechHandler != null) {
      ((DefinitionDictationCallback) this.view.definitionSpeechHandler).onDictateDefinition(this.view);
    }
  }

  private void requestEditAlt(View view) {
    if (this.view.wordSpeechHandler != null)
      ((TermDictationCallback) this.view.wordSpeechHandler).onDictateTerm(this.view);

  }

  private void playFirstLanguageAlt(View view) {
    if (this.view.captureHandler != null) {
      ((DefinitionCaptureCallback) this.view.captureHandler).onCaptureText(this.view, 1);
    }
  }

  private void playSecondLanguageAlt(View view) {
    if (this.view.captureHandler != null) {
      ((DefinitionCaptureCallback) this.view.captureHandler).onCaptureText(this.view, 2);
    }
  }

  private void requestLookupAlt(View view) {
    if (this.view.imageSearchHandler != null && !"".contentEquals(this.view.edtWord.getText().toString())) {
      ((DefinitionLookupCallback) this.view.imageSearchHandler).onLookup(this.view);
    }
  }

  private void requestLookupSecondAlt(View view) {
    if (this.view.imageSearchHandler != null && !"".contentEquals(this.view.edtWord.getText().toString()))
      ((DefinitionLookupCallback) this.view.imageSearchHandler).onLookup(this.view);
  }

  private void requestItemActionAlt(View view) {
    if (this.view.removeHandler != null)
      ((DefinitionRemoveCallback) this.view.removeHandler).onRemove(this.view);
  }

  private void showLessonPickerAlt(View view) {
    // Same as the kind 6 path: installs a MoveWordListener for the current word, then shows the
    // lesson dialog.
    if (this.view.updateActivity != null) {
      Word curWord = this.view.selectedItem;
      if (this.view.getSelectedItem() != null) {

        this.view.updateActivity.lessonListView.setOnItemClickListener(new androidx.appcompat.app.MoveWordListener(this.view.updateActivity, curWord, this.view));
        this.view.updateActivity.selectLessonDialog.show();
      }
    }
  }

  private void requestDeleteAlt(View view) {
    // Default path, identical to kind 8.
    if (this.view.definitionSpeechHandler != null) {
      ((DefinitionDictationCallback) this.view.definitionSpeechHandler).onDictateDefinition(this.view);
    }
  }
}
