/*
 * Callback a row uses to ask for a lookup of its entered word.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionLookupCallback {
  void onLookup(DefinitionItemView view);
}
