package app.database;

/**
 * A lesson as listed in the lesson picker dialog.
 */
public class LessonItem {
    public Integer lessonId;
    public String title;
    public String iconUri;

    public LessonItem(String title, String iconUri) {
        this.title = title;
        this.iconUri = iconUri;
    }

    public String getTitle() {
        return title;
    }
}
