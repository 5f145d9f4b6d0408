package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionItemCallback {
	void onItemAction(DefinitionItemView view);
}
