/*
 * Builds the searchable lesson picker on AbstractSearchDialog and keeps its title, hint, lesson
 * list and the callback that receives the tapped lesson.
 */
package app.dialog;

import android.content.Context;

import java.util.ArrayList;

import app.database.LessonItem;
import app.search.AbstractSearchDialog;
import app.search.SearchCallback;

// Searchable lesson picker for moving a history/favorite entry into a lesson
public final class HistoryTypeDialog extends AbstractSearchDialog {
    public final String title;
    public final String hint;
    public final SearchCallback selectionCallback;

    public HistoryTypeDialog(Context context, String title, String hint, ArrayList<LessonItem> items, SearchCallback selectionCallback) {
        super(context, 0);
        this.title = title;
        this.hint = hint;
        // items belongs to AbstractSearchDialog and is set only after super() returns, so the base
        // constructor runs before the list is in place.
        this.items = items;
        this.selectionCallback = selectionCallback;
    }
}
