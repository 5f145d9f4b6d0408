package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Row of item_loading: the progress row shown at the end of a list while the next page loads
public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
