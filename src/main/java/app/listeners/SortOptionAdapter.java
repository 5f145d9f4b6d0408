/*
 * Shows SortOption entries in a spinner, using one layout for both the closed view and the
 * drop-down rows. getView and getDropDownView both delegate to bindView.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.R;

import app.database.SortOption;

import java.util.ArrayList;

public final class SortOptionAdapter extends ArrayAdapter {
    public final ArrayList items;
    public final LayoutInflater inflater;
    /**
     * Holds the option of the row bound most recently, which is not necessarily the user's choice;
     * every bindView call overwrites it.
     */
    public SortOption selected = null;

    public SortOptionAdapter(Activity context, ArrayList items) {
        super(context, R.layout.sortby_spinner_item, items);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new row on each call without reusing convertView, then fills in the label. The
     * icon is set only when iconRes is non-zero, since 0 is not a valid resource id; a row without
     * an icon keeps the layout's default image.
     */
    public final View bindView(ViewGroup parent, int position) {
        View item = inflater.inflate(R.layout.sortby_spinner_item, parent, false);
        selected = null;
        SortOption sortOption = selected = (SortOption) items.get(position);
        TextView sortText = item.findViewById(R.id.sort_by);
        ImageView sortImage = item.findViewById(R.id.sort_image);
        sortText.setText(sortOption.label);
        int icon = sortOption.iconRes;
        if (icon != 0) {
            sortImage.setImageResource(icon);
        }
        return item;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(parent, position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return bindView(parent, position);
    }
}
