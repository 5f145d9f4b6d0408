/*
 * Feeds a navigation drawer list in which position 0 is a header with icon, name and email, and
 * every later position is a menu row. getItemViewType returns 0 or 1, and onCreateViewHolder
 * inflates the header or item_row layout to match. onBindViewHolder fills a menu row from
 * menuTitles and menuIcons, offset by one for the header. Each row gets a MenuClickListener
 * carrying its adapter position. The static open methods start the favorites, history or settings
 * screen from the context kept in contextRef. menuTitles must be set before the list is laid out,
 * because getItemCount reads it.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;

import java.lang.ref.WeakReference;

import app.dispatch.DispatchHolder;

/**
 * Adapter for the navigation drawer menu RecyclerView.
 */
public final class MenuAdapter extends RecyclerView.Adapter {

    // Data fields
    public WeakReference contextRef;
    /**
     * Bound into the header row together with headerEmail and headerIcon, a drawable resource id.
     */
    public String headerName;
    public String headerEmail;
    public int headerIcon;
    public c_2 dialog;
    public DispatchHolder settings;
    /**
     * menuTitles and menuIcons are indexed together by position minus one, so menuIcons needs at
     * least as many entries; menuTitles alone sets the row count.
     */
    public String[] menuTitles;
    public int[] menuIcons;

    /**
     * openFavorites, openHistory and openSettings expect contextRef still to hold a context. They
     * start the screen with FLAG_ACTIVITY_CLEAR_TOP, so if an instance is already in the task, the
     * activities above it are closed.
     */
    public static void openFavorites(MenuAdapter adapter) {
        Context context = (Context) adapter.contextRef.get();
        Intent intent = new Intent(context, FavoriteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openHistory(MenuAdapter adapter) {
        Context context = (Context) adapter.contextRef.get();
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openSettings(MenuAdapter adapter) {
        Context context = (Context) adapter.contextRef.get();
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // item count: header plus menu entries
    @Override
    public final int getItemCount() {
        // One extra row for the header: 12 titles give 13 rows.
        return menuTitles.length + 1;
    }

    // view type of a position
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0; // header
        }
        return 1; // menu item
    }

    // binds a view holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        Context context = (Context) contextRef.get();
        // If the context has been collected, the holder is left unbound.
        if (context == null) {
            return;
        }

        if (viewHolder.viewType == 1) {
            LinearLayout menuDivider = viewHolder.dividerLayout;
            ImageView menuImage = viewHolder.menuItemImage;
            TextView menuText = viewHolder.menuItemText;

            // Positions 7 and 11 show only the divider, so entries 6 and 10 of the arrays are
            // counted but never displayed; all other rows hide the divider.
            if (position == 7 || position == 11) {
                // Hide menu items and divider
                menuText.setVisibility(View.GONE);
                menuImage.setVisibility(View.GONE);
                menuDivider.setVisibility(View.VISIBLE);
            } else {
                menuText.setText(menuTitles[position - 1]);
                menuImage.setImageResource(menuIcons[position - 1]);
                menuDivider.setVisibility(View.GONE);
            }

            // The listener receives the adapter position, not the array index. It is set again on
            // every bind, so a recycled row carries its new position.
            MenuClickListener clickListener = new MenuClickListener(this, context, position, 0);
            viewHolder.menuItemLayout.setOnClickListener(clickListener);
        } else {
            viewHolder.profileImage.setImageResource(headerIcon);
            viewHolder.nameText.setText(headerName);
            viewHolder.emailText.setText(headerEmail);
        }
    }

    // creates a view holder for a view type
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces 0 and 1; type 1 uses item_row and type 0 the header
        // layout.
        if (viewType == 1) {
            View menuItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row, parent, false);
            return new MenuViewHolder(viewType, menuItem);
        } else if (viewType != 0) {
            return null;
        } else {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);
            return new MenuViewHolder(viewType, headerView);
        }
    }

}
