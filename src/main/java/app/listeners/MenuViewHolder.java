/*
 * Holds the child views of one drawer row, looked up once when the holder is made so that binding
 * does not search the layout again. Type 1 fills the menu text, icon, row and divider fields. Any
 * other type is treated as the header and fills the name, email and profile image fields, leaving
 * the other group null.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.R;

/**
 * RecyclerView ViewHolder for the navigation drawer menu items and header.
 */
public final class MenuViewHolder extends RecyclerView.ViewHolder {

    // Header view references
    public ImageView profileImage; // header icon
    public TextView nameText;
    public TextView emailText;

    // Menu item view references
    public final int viewType;
    public TextView menuItemText;
    public ImageView menuItemImage;
    public LinearLayout menuItemLayout;
    public LinearLayout dividerLayout;

    public MenuViewHolder(int viewType, View view) {
        super(view);
        if (viewType == 1) {
            // Menu item row
            menuItemText = view.findViewById(R.id.menu_item_txt);
            menuItemImage = view.findViewById(R.id.menu_item_img);
            menuItemLayout = view.findViewById(R.id.ll_menu_item);
            dividerLayout = view.findViewById(R.id.ll_divider);
            this.viewType = 1;
        } else {
            // Header
            nameText = view.findViewById(R.id.name);
            emailText = view.findViewById(R.id.email);
            profileImage = view.findViewById(R.id.circleView);
            this.viewType = 0;
        }
    }
}
