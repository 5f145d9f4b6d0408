package app.listeners;

import android.view.GestureDetector;
import android.view.View;

// Touch listener whose GestureHandler reports horizontal flings: left -> showNext, right -> showPrevious.
public abstract class SwipeCallbacks implements View.OnTouchListener {
    public GestureDetector gestureDetector;

    public abstract void showNext();

    public abstract void showPrevious();

    public final void onSwipeLeft() {
        showNext();
    }

    public final void onSwipeRight() {
        showPrevious();
    }
}
