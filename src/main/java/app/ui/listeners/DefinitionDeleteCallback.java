package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionDeleteCallback {
  void onDelete(DefinitionItemView view);
}
