/*
 * Routes a tap on a row's delete icon to the activity's swipe handler when the activity has one,
 * otherwise removes the row straight from the adapter.
 */
package app.listeners;

import android.view.View;

import callbacks.ItemSwipeListener;

// Delete icon of a history/favorite row: the same path as a swipe (delete with Undo)
public final class DeleteClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryViewHolder holder;
    public final int position;
    public final int kind;

    public DeleteClickListener(HistoryAdapter adapter, HistoryViewHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A negative position means the row is no longer bound, as after its removal, so a late
        // tap is ignored.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (adapter.activity instanceof ItemSwipeListener) {
            ((ItemSwipeListener) adapter.activity).onItemSwiped(holder);
        } else {
            adapter.removeItem(holder.getAdapterPosition());
        }
    }
}
