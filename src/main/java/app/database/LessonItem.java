package app.database;

/**
 * A lesson as listed in the lesson picker dialog.
 */
public class LessonItem {
    /**
     * Not set by the constructor; stays null until assigned.
     */
    public Integer lessonId;
    public String title;
    public String iconName;

    public LessonItem(String title, String iconName) {
        this.title = title;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }
}
