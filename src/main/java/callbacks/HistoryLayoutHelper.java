/*
 * Lets rows be swiped left but not dragged, and forwards each completed swipe to the listener,
 * which decides what removing the row means.
 */
package callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadingViewHolder;

// Swipe-left-to-delete for the history and favorite lists
public final class HistoryLayoutHelper extends ItemTouchHelper.SimpleCallback {
    public final ItemSwipeListener listener;

    public HistoryLayoutHelper(ItemSwipeListener listener) {
        super(0, ItemTouchHelper.LEFT);
        this.listener = listener;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 makes the loading row at the list's end unswipeable; every other row keeps
        // the left swipe set up in the constructor.
        return viewHolder instanceof LoadingViewHolder ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so no row is ever reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder);
    }
}
