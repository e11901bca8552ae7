/*
 * Wraps a notes screen's list, progress bar, empty-state view and add button, all found by id in
 * one container view. It forwards list-item clicks and add-button presses to a Listener that may
 * be set later.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.NotesAdapter;

public class NotesFragmentView {

    private ListView listView;

    public interface Listener {
        void onItemClick(int position);
        void addNewCustomNote();
    }

    private final View noResultsView;
    private ProgressBar loading;
    private Listener listener;

    private Button addNewButton;

    public NotesFragmentView(View containerView) {
        listView = (ListView) containerView.findViewById(R.id.listView);
        loading = (ProgressBar) containerView.findViewById(R.id.loading);
        noResultsView = containerView.findViewById(R.id.empty);
        addNewButton = (Button) containerView.findViewById(R.id.add);
        // Click handlers are installed once here and read the listener field on each click, so a
        // later listener needs no re-registration; until one is set, clicks are ignored.
        setOnClickListener();
    }

    public void setAdapterIfNull(NotesAdapter adapter, Listener listener) {
        // The adapter is set only the first time, but the listener is replaced on every call, even
        // with null.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        this.listener = listener;
    }

    public void showNoResults(boolean show) {
        noResultsView.setVisibility( show ? View.VISIBLE : View.GONE);
    }

    public void showLoading(boolean show) {
        loading.setVisibility( show ? View.VISIBLE : View.GONE);
    }

    private void setOnClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if ( listener != null ) {
                    listener.onItemClick(position);
                }
            }
        });
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.addNewCustomNote();
            }
        });
    }
}
