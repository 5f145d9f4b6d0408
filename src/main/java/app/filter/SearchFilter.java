/*
 * The Filter base class runs performFiltering off the UI thread and publishResults on it, so the
 * matching happens in the background and only the finished list reaches the listener.
 */
package app.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import app.database.LessonItem;
import app.dispatch.DispatchHolder;

// Filters the lesson picker's items by the typed text (case-insensitive "contains" on the title) and hands the
// result to the dialog's filter listener (DispatchHolder kind 24)
public final class SearchFilter extends Filter {
    public final ArrayList items;
    public final DispatchHolder listener;

    public SearchFilter(ArrayList items, DispatchHolder listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Trimming and lowering with Locale.ROOT keep matching independent of the device language;
        // a null or blank query keeps every item.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<LessonItem> found = new ArrayList<>();
        for (Object item : items) {
            String title = ((LessonItem) item).getTitle();
            // Example: the query " Ab " becomes "ab" and matches the title "Arabic" once it is
            // lowered to "arabic"; a null title matches only the empty query.
            if (query.isEmpty() || (title != null && title.toLowerCase(Locale.ROOT).contains(query))) {
                found.add((LessonItem) item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            listener.onFilter((ArrayList) results.values);
        }
    }
}
