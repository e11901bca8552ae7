/*
 * Supplies the three connection filters (active, inbound, outbound) for a list or drop-down, each
 * row showing a label and a count badge. The constructor opens a connection DAO and registers a
 * listener on the shared ConnectionState. When that state notifies, the listener recomputes the
 * three counts from the DAO and calls notifyDataSetChanged, so every visible row is bound again.
 * getView and getDropDownView inflate one of two layouts, keep an ItemView in the view's tag, and
 * hand binding to the FILTER constant for the position, which sets the label and picks which count
 * the badge shows.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.ConnectionDao;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.AccountUtil;

public class ConnectionFilterAdapter extends BaseAdapter {

    private final String[] filters;
    private final ConnectionDao connectionDao;
    private final ConnectionState state;
    private final ConnectionListener connectionListener = new ConnectionListener();
    private final LayoutInflater inflater;

    /**
     * Written by ConnectionListener and read by ItemView while binding. They stay 0 until the
     * state first notifies, and a count of 0 hides the badge, so rows start without badges.
     */
    private long inboundConnectionCount;
    private long outboundConnectionCount;
    private long activeConnectionCount;

    /**
     * Position 0 gives ACTIVE, 1 gives INBOUND and 2 gives OUTBOUND, matching each constant's
     * index. Any other position returns null.
     */
    public static FILTER getFilter(int position) {
        switch(position) {
            case 0: return FILTER.ACTIVE;
            case 1: return FILTER.INBOUND;
            case 2: return FILTER.OUTBOUND;
            default: return null;
        }
    }

    /**
     * No counts are loaded here; they are filled in only when ConnectionState notifies the
     * registered listener.
     */
    public ConnectionFilterAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        GuidebookDatabase db = new GuidebookDatabase(context);
        connectionDao = db.newAppSession().getConnectionDao();

        // getCount and getItem are based on this array, but the text drawn in a row comes from the
        // FILTER constant's string resource.
        filters = context.getResources().getStringArray(R.array.connection_filters);

        state = ConnectionState.getInstance(context);
        state.addObserver(connectionListener);
    }

    public int getCount() {
        return filters.length;
    }

    public String getItem(int position) {
        return filters[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view already carries its ItemView in the tag set by createView, so the
     * findViewById and dimension lookups run once per inflated view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = createView(parent);
        }
        ItemView view = (ItemView)convertView.getTag();
        bindView(position, view);
        return convertView;
    }

    /**
     * Same reuse scheme as getView, but fresh views use the drop-down layout.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = createDropDownView(parent);
        }
        ItemView view = (ItemView)convertView.getTag();
        bindView(position, view);
        return convertView;
    }

    private void bindView(int position, ItemView itemView) {
        FILTER filter = getFilter(position);
        filter.bind(itemView);
    }

    private View createView(ViewGroup parent) {
        return createView(R.layout.connections_filter_item, parent);
    }

    private View createDropDownView(ViewGroup parent) {
        return createView(R.layout.connections_filter_dropdown_item, parent);
    }

    /**
     * Passing false keeps the new view out of the parent; the ListView or Spinner attaches it,
     * while the parent still supplies layout params.
     */
    private View createView(int resource, ViewGroup parent) {
        View view = inflater.inflate(resource, parent, false);
        view.setTag(new ItemView(view));
        return view;
    }

    private class ConnectionListener implements SmartObserver {

        /**
         * The data argument is ignored. All three counts are re-read from the DAO before
         * notifying, so rows bound afterwards see a consistent set.
         */
        public void update(Object data) {
            inboundConnectionCount = AccountUtil.getInboundConnectionCount(connectionDao);
            outboundConnectionCount = AccountUtil.getOutboundConnectionCount(connectionDao);
            activeConnectionCount = AccountUtil.getActiveConnectionCount(connectionDao);
            notifyDataSetChanged();
        }
    }

    private class ItemView {
        private final TextView badgeView;
        private final TextView filterView;

        private final int horizontalPadding;
        private final int verticalPadding;

        public void showInboundCount() {
            showCount(inboundConnectionCount, R.drawable.account_connection_bgd);
        }

        public void showOutboundCount() {
            showCount(outboundConnectionCount, R.drawable.badge_gray);
        }

        public void showActiveCount() {
            showCount(activeConnectionCount, R.drawable.badge_gray);
        }

        public void setText(int resource){
            filterView.setText(resource);
        }

        /**
         * The badge view is optional, so layouts without one skip this. For example, a count of 3
         * shows "3" on the given background. A count of 0 or less sets GONE, so the badge takes no
         * space. Padding is applied after the background because setting a background can change
         * the view's padding.
         */
        private void showCount(long count, int resource) {
            if (badgeView != null) {
                if(count > 0) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(Long.toString(count));
                    badgeView.setBackgroundResource(resource);
                    badgeView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }
        }

        private ItemView( View view) {
            super();
            badgeView = (TextView)view.findViewById(R.id.badge);
            filterView = (TextView)view.findViewById(R.id.filter);
            // Pixel sizes are resolved once per row and reused on every showCount call.
            horizontalPadding = (int)view.getResources().getDimensionPixelSize(R.dimen.badge_horizontal_padding);
            verticalPadding = (int)view.getResources().getDimensionPixelSize(R.dimen.badge_vertical_padding);
        }
    }

    /**
     * Each constant carries its label resource and an index equal to its position in getFilter. It
     * overrides updateBadge to choose which count the row shows; INBOUND uses a different badge
     * background from the other two.
     */
    public enum FILTER {
        ACTIVE(R.string.ACTIVE, 0) {
            @Override
            protected void updateBadge(ItemView view){
                view.showActiveCount();
            }
        },
        INBOUND(R.string.INBOUND, 1) {
            @Override
            protected void updateBadge(ItemView view) {
                view.showInboundCount();
            }
        },
        OUTBOUND(R.string.OUTBOUND, 2) {
            @Override
            protected void updateBadge(ItemView view) {
                view.showOutboundCount();
            }
        };

        private final int resource;
        private final int index;

        public int getResource() {
            return resource;
        }

        public int getIndex() {
            return index;
        }

        /**
         * The default leaves the badge untouched; every declared constant overrides it.
         */
        protected void updateBadge(ItemView view){}

        FILTER(int resource, int index) {
            this.resource = resource;
            this.index = index;
        }

        /**
         * Sets the label first, then lets the constant-specific override update the badge.
         */
        private void bind(ItemView view) {
            view.setText(resource);
            updateBadge(view);
        }
    }
}
