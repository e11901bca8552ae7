/*
 * A vertical layout that renders every item of a user adapter as a plain child view rather than a
 * scrolling list, placed between one leading child and two trailing children inflated from its own
 * layout. Setting the adapter registers a data observer, so every change or invalidation rebuilds
 * all item children from scratch through refreshItems. Each item view gets a click listener that
 * forwards its user to the optional UserListener, and the 'more' row forwards to the optional
 * MoreClickListener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.UserListener;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.adapter.PublicUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapterView<T extends PublicUser> extends LinearLayout implements PublicUserListView<T> {

    public interface MoreClickListener {
        void onMoreClicked();
    }

    private PublicUserAdapter<T> adapter = null;
    private TextView titleView;
    private TextView emptyView;
    private MoreClickListener moreClickListener;
    private RelativeLayout moreView;
    private UserListener<T> userListener;

    public PreviewAdapterView(Context context) {
        super(context);
        init();
    }

    public PreviewAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMoreText(int resource) {
        TextView moreText = (TextView) moreView.findViewById(R.id.moreText);
        moreText.setText(resource);
    }

    public void setEmptyText(String string) {
        emptyView.setText(string);
    }

    public void setHasMore(boolean hasMore) {
        moreView.setVisibility(hasMore ? VISIBLE : GONE);
    }

    /**
     * Set title for this table in attributes with ID. Similar to setText method for TextView
     *
     * @param resource ID
     */
    public void setTitle(int resource) {
        titleView.setText(resource);
    }

    /**
     * Hides or shows table title
     *
     * @param show table title if true, hide otherwise
     */
    public void showTitle(boolean show) {
        if(show) titleView.setVisibility(VISIBLE);
        else titleView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(PublicUserAdapter<T> adapter) {
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(new DataObserver());
        // Rebuild right away so items already in the adapter appear without waiting for the first
        // change notification.
        refreshItems();
    }

    @Override
    public void setUserListener(UserListener<T> userListener) {
        this.userListener = userListener;
    }

    public PublicUserAdapter<T> getAdapter() {
        return adapter;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    private void refreshItems() {
        // Passing null as convertView makes the adapter build a fresh view for every position,
        // since setViews discards the old item views anyway. Each listener captures the item
        // returned by getItem(i) at rebuild time.
        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new ItemClickListener(adapter.getItem(i)));
            viewList.add(view);
        }
        setViews(viewList);
    }

    private class ItemClickListener implements View.OnClickListener {
        private final T user;
        private ItemClickListener(T user) {
            this.user = user;
        }
        @Override
        public void onClick(View view) {
            // userListener is read at click time, so a listener set after the items were built
            // still receives the clicks.
            if (userListener != null) {
                userListener.onUserClicked(user);
            }
        }
    }

    private void setViews(List<View> views) {
        // The layout contributes three permanent children, and item views sit between the first
        // and the last two, so removing index 1 until three remain clears the old items. Example:
        // with 5 items there are 8 children, and five removals at index 1 leave the permanent
        // three.
        while (getChildCount() > 3) {
            removeViewAt(1);
        }
        for (View view : views) {
            add(view);
        }
        // The empty message is shown only when the adapter produced no views.
        emptyView.setVisibility(views.size() > 0 ? GONE : VISIBLE);
    }

    private void add(View view) {
        // Inserting at childCount - 2 places each item after the previous ones but before the two
        // trailing layout children, keeping the items in adapter order.
        int nextIndex = getChildCount() - 2;
        addView(view, nextIndex);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // setViews and add count on this inflation leaving exactly three children on this layout
        // before any items are added.
        View view = inflater.inflate(R.layout.view_preview_view, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        moreView = (RelativeLayout) view.findViewById(R.id.more);
        emptyView = (TextView) view.findViewById(R.id.empty);
        moreView.setOnClickListener(new MoreViewClickListener());
    }

    private class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Both a change and an invalidation rebuild all item views from the adapter's current
            // contents.
            refreshItems();
        }

        @Override
        public void onInvalidated() {
            refreshItems();
        }
    }

    private class MoreViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (moreClickListener != null) {
                moreClickListener.onMoreClicked();
            }
        }
    }
}
