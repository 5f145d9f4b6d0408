/*
 * Opens MainActivity for a tapped history or favorite row, passing the entry's two languages and
 * two texts as string extras under fixed keys.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.database.HistoryEntry;

import com.ixlatra.urduarabictranslator.MainActivity;

// Tap on a history/favorite row: open the translator with the entry's languages and texts
public final class HistoryEntryClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final int kind;
    public final HistoryEntry entry;

    public HistoryEntryClickListener(HistoryAdapter adapter, int kind, HistoryEntry entry) {
        this.adapter = adapter;
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, MainActivity.class);
        intent.putExtra("FROM_LANGUAGE", entry.fromLanguage);
        intent.putExtra("TO_LANGUAGE", entry.toLanguage);
        intent.putExtra("INPUT_TEXT", entry.inputText);
        intent.putExtra("TRANSLATE_TEXT", entry.translateText);
        // CLEAR_TOP reuses a MainActivity already in the task and closes the screens above it;
        // NEW_TASK lets startActivity work even when adapter.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
