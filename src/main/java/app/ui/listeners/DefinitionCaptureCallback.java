/*
 * Reports a capture-text request from a DefinitionItemView, with a language number.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionCaptureCallback {
  void onCaptureText(DefinitionItemView view, int language);
}
