/*
 * Reports a request to dictate the definition of a DefinitionItemView.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionDictationCallback {
  void onDictateDefinition(DefinitionItemView view);
}
