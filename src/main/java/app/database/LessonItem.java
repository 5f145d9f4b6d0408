package app.database;

/**
 * A lesson as listed in the lesson picker dialog.
 */
public class LessonItem {
    public Integer lessonId;
    public String title;
    public String description;

    public LessonItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }
}
