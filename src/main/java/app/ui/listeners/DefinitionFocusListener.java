/*
 * Starts a translation lookup when a definition row's word field gains focus, and hides the row's
 * suggestion list when focus leaves. Both kinds run identical code.
 */
package app.ui.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import app.listeners.TranslateTask2;

public final class DefinitionFocusListener implements View.OnFocusChangeListener {
  public final DefinitionItemView view;
  public final int kind;

  public DefinitionFocusListener(DefinitionItemView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    switch (this.kind) {
      case 0:
        handleFocusChange(view, hasFocus);
        break;

      default:
        handleFocusChangeAlt(view, hasFocus);
        break;
    }
  }

  private void handleFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {

      // The new TranslateTask2 replaces the reference in translateTask and receives the text plus
      // the selected item's source and target languages, so selectedItem must not be null here.
      // The thread pool executor lets it run alongside other AsyncTasks instead of queueing behind
      // them.
      this.view.translateTask = new TranslateTask2(this.view, this.view);
      this.view.translateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
          new String[]{this.view.edtWord.getText().toString(), this.view.selectedItem.fromLanguage, this.view.selectedItem.toLanguage});
    } else
      this.view.suggestList.setVisibility(View.GONE);
  }

  private void handleFocusChangeAlt(View view, boolean hasFocus) {
    if (hasFocus) {

      this.view.translateTask = new TranslateTask2(this.view, this.view);
      this.view.translateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
          new String[]{this.view.edtWord.getText().toString(), this.view.selectedItem.fromLanguage, this.view.selectedItem.toLanguage});
    } else
      this.view.suggestList.setVisibility(View.GONE);
  }
}
