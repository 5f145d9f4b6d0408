package app.database;

/**
 * A sort choice of the history and favorites lists: the text shown, the column and the order of the query.
 */
public class SortOption {
    public String label;
    public String column;
    public String order;
    public int iconRes;

    public SortOption() {
    }
}
