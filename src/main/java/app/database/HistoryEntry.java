package app.database;

/**
 * A row of the history table: a translation (history_type 1) or a favorite (history_type 2).
 */
public class HistoryEntry {
    public int id;
    public String inputText;
    public String translateText;
    public String fromLanguage;
    public String toLanguage;
    public long createdDate;
    public int historyType;
    public String pronunciation;
    public String imageUri;

    // Set while the entry is shown as a flash card; not stored
    public boolean memorized;

    public HistoryEntry() {
    }
}
