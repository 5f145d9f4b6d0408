/*
 * Searchable list dialog. onCreate inflates the search layout, takes the title and hint from the
 * HistoryTypeDialog subclass, builds a SearchAdapter over the shared items list, and hooks the
 * search text to a watcher. getFilter lazily builds one SearchFilter over the same items and the
 * listener created in onCreate, so filtering should start only after onCreate has run.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.R;

import java.util.ArrayList;

import app.adapter.SearchAdapter;
import app.dialog.HistoryTypeDialog;
import app.dispatch.DispatchHolder;
import app.filter.SearchFilter;

abstract public class AbstractSearchDialog extends AppCompatDialog implements Filterable {
    /**
     * Created once by getFilter and reused after that.
     */
    public Filter filter;

    /**
     * Set in onCreate and handed to the filter when getFilter first builds it.
     */
    public DispatchHolder filterListener;
    public RecyclerView.Adapter adapter;
    /**
     * Shared by the adapter and the filter, so both work on the same entries.
     */
    public ArrayList items;
    public boolean enabled;

    public AbstractSearchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final Filter getFilter() {
        // Only the first call builds the filter. If that call came before onCreate, the cached
        // filter would hold a null filterListener.
        if (filter == null)
            filter = new SearchFilter(items, filterListener);

        return filter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;

        view = inflater.inflate(R.layout.search_dialog_compat, null);

        setContentView(view);
        Window window = getWindow();
        // A transparent window background lets the layout draw its own background.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);

        TextView titleText = view.findViewById(R.id.txt_title);
        EditText searchText = view.findViewById(R.id.txt_search);

        // These casts require the dialog to be a HistoryTypeDialog. Any other subclass fails here
        // with ClassCastException.
        titleText.setText(((HistoryTypeDialog) this).title);
        searchText.setHint(((HistoryTypeDialog) this).hint);

        view.findViewById(R.id.dummy_background).setOnClickListener(new androidx.appcompat.app.AppClickListener(8, this));

        Context ctx = getContext();

        SearchAdapter searchAdapter = new SearchAdapter();
        searchAdapter.items = new ArrayList<>();
        searchAdapter.searchEnabled = true;
        searchAdapter.highlightColor = "#FFED2E47";
        searchAdapter.context = ctx;
        searchAdapter.inflater = LayoutInflater.from(ctx);
        // Replaces the empty list assigned above, so the adapter shows the dialog's items.
        searchAdapter.items = items;
        searchAdapter.itemLayout = R.layout.image_adapter_item;
        searchAdapter.selectionCallback = ((HistoryTypeDialog) this).selectionCallback;
        searchAdapter.dialog = this;

        filterListener = new DispatchHolder(this, searchText, 24);
        adapter = searchAdapter;
        searchText.addTextChangedListener(new com.google.android.material.search.InputTextWatcher(this, 7));

        RecyclerView recyclerView = view.findViewById(R.id.rv_items);

        // A vertical linear layout shows the matches as a simple scrolling list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
