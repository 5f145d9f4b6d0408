package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionEditCallback {
  void onEdit(DefinitionItemView view);
}
