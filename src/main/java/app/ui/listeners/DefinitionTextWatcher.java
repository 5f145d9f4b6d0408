/*
 * Copies edits from a definition row's text fields into its selected Word. Kinds 0 and 2 write the
 * definition. Kind 1 and every other kind write the term and restart an image search for the new
 * text. Edits made while no item is selected are ignored.
 */
package app.ui.listeners;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import app.listeners.ImageSearchTask;

public final class DefinitionTextWatcher implements TextWatcher {
  public final DefinitionItemView view;
  public final int kind;

  public DefinitionTextWatcher(DefinitionItemView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    switch (this.kind) {
      case 0:
        updateArabic(editable);
        break;

      case 1:
        updateUrduAndSearch(editable);
        break;

      case 2:
        updateArabicAlt(editable);
        break;

      default:
        updateUrduAndSearchAlt(editable);
        break;
    }
  }

  /**
   * Stores the whole current text as the definition on each change.
   */
  private void updateArabic(Editable editable) {
    if (this.view.selectedItem != null) {
      this.view.selectedItem.definition = editable.toString();
    }
  }

  private void updateUrduAndSearch(Editable editable) {
    if (this.view.selectedItem != null) {

      this.view.selectedItem.term = editable.toString();


      // Any running search is cancelled with interruption before being replaced, so
      // imageSearchTask only tracks the search for the newest text.
      if (this.view.imageSearchTask != null)
        this.view.imageSearchTask.cancel(true);
      this.view.imageSearchTask = new ImageSearchTask(this.view, this.view);

      // The search receives the new term and the item's fromLanguage, in that order, on the shared
      // thread pool.
      String englishText = this.view.selectedItem.fromLanguage;
      this.view.imageSearchTask
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, editable.toString(), englishText);
    }
  }

  private void updateArabicAlt(Editable editable) {
    if (this.view.selectedItem != null) {
      this.view.selectedItem.definition = editable.toString();
    }
  }

  private void updateUrduAndSearchAlt(Editable editable) {
    if (this.view.selectedItem != null) {

      this.view.selectedItem.term = editable.toString();


      if (this.view.imageSearchTask != null)
        this.view.imageSearchTask.cancel(true);
      this.view.imageSearchTask = new ImageSearchTask(this.view, this.view);

      String englishText = this.view.selectedItem.fromLanguage;
      this.view.imageSearchTask
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, editable.toString(), englishText);
    }
  }

  /**
   * Only afterTextChanged is used; the other two TextWatcher callbacks are left empty.
   */
  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }
}
