/*
 * Callback asked to start dictation of a row's term.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface TermDictationCallback {
  void onDictateTerm(DefinitionItemView view);
}
