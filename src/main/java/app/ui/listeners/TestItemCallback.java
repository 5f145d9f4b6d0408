/*
 * Receives the answer a test view produced once a choice is submitted.
 */
package app.ui.listeners;

import com.ixlatra.urduarabictranslator.model.TestItem;

public interface TestItemCallback {
  void onTestSelected(TestItem answer);
}
