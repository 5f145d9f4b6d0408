package callbacks;

import app.database.HistoryEntry;

// The move icon of a history or favorite row: pick the lesson the entry goes to
public interface WordSelectionListener {
    /**
     * Gets the entry of the tapped row; the implementer shows the lesson picker for it.
     */
    void showLessonSelectionDialog(HistoryEntry entry);
}
