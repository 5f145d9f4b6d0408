/*
 * Shows one pager page per element of a list it shares with its caller, building each page view
 * from package_item and filling it from the PackageItem at that page's position. The list is kept
 * by reference, not copied, so its size at each getItemCount call decides the page count.
 */
package app.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.R;

import java.util.ArrayList;

import app.database.PackageItem;

// Pages of the lesson-packages pager: picture, name, word count and rating of each package
public final class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PageHolder> {
    public final Activity activity;
    /**
     * Raw list; every element must be a PackageItem, since onBindViewHolder casts it.
     */
    public final ArrayList items;

    public PackageAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView wordCount;
        public final RatingBar rate;

        public PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_package);
            name = itemView.findViewById(R.id.tv_package_name);
            wordCount = itemView.findViewById(R.id.tv_package_word_count);
            rate = itemView.findViewById(R.id.rb_package_rate);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the page itself; the parent is
        // passed only so the layout's params are resolved against it.
        return new PageHolder(activity.getLayoutInflater().inflate(R.layout.package_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        PackageItem item = (PackageItem) items.get(position);
        holder.name.setText(item.name);
        // The string resource is a format pattern that takes the word count as its one argument.
        holder.wordCount.setText(String.format(activity.getString(R.string.learning_title_definition), item.wordCount));
        holder.rate.setRating(item.rate);
        Glide.with(activity).load(Uri.parse(item.imageUrl)).into(holder.image);
    }
}
