package app.ui.listeners;

import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

public interface DefinitionPlayCallback {
  void onPlay(DefinitionItemView view, int language);
}
