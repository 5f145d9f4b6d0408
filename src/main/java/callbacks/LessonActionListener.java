package callbacks;

// Your-lessons screen: the lesson list entered or left selection mode (long press / last one unselected)
public interface LessonActionListener {
    void onSelectionModeChanged(boolean selectionMode);
}
