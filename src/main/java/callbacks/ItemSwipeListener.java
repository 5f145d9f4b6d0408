package callbacks;

import androidx.recyclerview.widget.RecyclerView;

// A history or favorite row was swiped away
public interface ItemSwipeListener {
    void onItemSwiped(RecyclerView.ViewHolder viewHolder);
}
