package app.search;

import app.database.LessonItem;

// The lesson picker's choice: a lesson was tapped in the search dialog
public interface SearchCallback {
    void onLessonSelected(AbstractSearchDialog dialog, LessonItem item);
}
