/*
 * Callback that receives a definition row the user asked to remove.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionRemoveCallback {
	void onRemove(DefinitionItemView view);
}
