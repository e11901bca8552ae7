/*
 * Linear layout whose children come from a ListAdapter, one child per item, with no scrolling or
 * view recycling. The adapter's change notifications, setAdapter and setEmptyView all lead to
 * setupChildren or updateEmptyStatus. There, a child at the same index is passed back to getView
 * only if its stored view-type tag matches the item's type. An optional empty view is swapped in
 * while the adapter is null or empty. Item clicks go to this class's own listener interface, with
 * the position and the adapter's item id.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sydato.android.appcore.R;

public class AdapterLinearLayout extends IcsLinearLayout {

    /**
     * Attributes read in the constructor; the two index constants below must match the order in
     * this array.
     */
    private static final int[] R_styleable_LinearListView = {android.R.attr.entries, R.attr.dividerThickness };

    private static final int LinearListView_entries = 0;
    private static final int LinearListView_dividerThickness = 1;

    /**
     * Tag key under which each child's adapter view type is stored, for the reuse check in
     * setupChildren.
     */
    private static final int VIEW_TYPE = "VIEW_TYPE".hashCode();

    private ListAdapter mAdapter;

    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Read once in setAdapter; when true, every child gets a click listener without asking
     * isEnabled per item.
     */
    private boolean mAreAllItemsSelectable;

    /**
     * Any change or invalidation rebuilds all children, because this layout has no finer-grained
     * updates.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }

    };

    public AdapterLinearLayout(Context context) {
        this(context, null);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R_styleable_LinearListView);

        // Zero means the attribute is absent, so the divider size from IcsLinearLayout is kept.
        int thickness = typedArray.getDimensionPixelSize(LinearListView_dividerThickness, 0);
        if(thickness != 0) {
            setDividerThickness(thickness);
        }

        // A static entries array from XML becomes a plain ArrayAdapter using simple_list_item_1
        // rows.
        CharSequence[] entries = typedArray.getTextArray(LinearListView_entries);
        if(entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(
                    context,
                    android.R.layout.simple_list_item_1,
                    entries
            ));
        }

        typedArray.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // The thickness follows the main axis. For example, a vertical layout with divider height
        // 4 that turns horizontal gets divider width 4 and height 0.
        if(orientation != getOrientation()) {
            int tmp = mDividerHeight;
            mDividerHeight = mDividerWidth;
            mDividerWidth = tmp;
        }

        super.setOrientation(orientation);
    }

    public void setDividerThickness(int thickness) {
        // Sets only the dimension along the current orientation; the other stays as it was.
        if(getOrientation() == VERTICAL) {
            mDividerHeight = thickness;
        } else {
            mDividerWidth = thickness;
        }

        requestLayout();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unhooked so its later notifications no longer rebuild this layout.
        if(mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        if(mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            mAreAllItemsSelectable = mAdapter.areAllItemsEnabled();
        }

        // Children are rebuilt at once; with a null adapter this only updates the empty view and
        // keeps existing children.
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Plays the click sound only when a listener is present; returns whether one handled it.
     */
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = false;

        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            handled = true;
        }

        return handled;
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterLinearLayout parent, View view, int position, long id);

    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;

        ListAdapter adapter = getAdapter();
        // A null adapter counts as empty, so the empty view shows before any adapter is set.
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyStatus(empty);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * With an empty view, the two swap visibility. Without one, the layout always stays visible,
     * even when empty.
     */
    private void updateEmptyStatus(boolean empty) {
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the list view is visible
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    private void setupChildren() {
        updateEmptyStatus(mAdapter == null || mAdapter.isEmpty());

        // With no adapter, the existing children are left as they are.
        if(mAdapter == null) {
            return;
        }

        // Example: 5 children and 3 items removes the first two children, so the former children
        // 2, 3 and 4 are then checked against items 0, 1 and 2.
        removeExtraViews();

        for(int i = 0; i < mAdapter.getCount(); i++) {
            View existingView = getChildAt(i);
            int existingViewType = getViewType(existingView);
            int expectedViewType = mAdapter.getItemViewType(i);

            // On a type mismatch the adapter gets null and must inflate a new view, so a row is
            // never bound into a view of another type.
            View convertView = (existingViewType == expectedViewType) ? existingView : null;
            View updatedView = mAdapter.getView(i, convertView, this);

            // A null view from the adapter is skipped, and any child already at this index stays
            // in place.
            if(updatedView == null) {
                continue;
            }

            setViewType(updatedView, expectedViewType);

            // A new listener is created for each position, so after a rebuild every child reports
            // its current index.
            if(mAreAllItemsSelectable || mAdapter.isEnabled(i)) {
                updatedView.setOnClickListener(new InternalOnClickListener(i));
            } else {
                updatedView.setOnClickListener(null);
            }

            if(existingView != updatedView) {
                if(existingView != null) {
                    removeView(existingView);
                }
                ViewGroup.LayoutParams p = updatedView.getLayoutParams();
                // addViewInLayout with preventRequestLayout true avoids one layout pass per child;
                // a single requestLayout follows the loop.
                addViewInLayout(updatedView, i, p, true);
            }
        }

        requestLayout();
    }

    private void removeExtraViews() {
        // Removes from the front until the child count is no larger than the item count.
        while (mAdapter.getCount() < getChildCount()) {
            removeViewAt(0);
        }
    }

    private void setViewType(View view, int type) {
        view.setTag(VIEW_TYPE, type);
    }

    /**
     * Returns -1 for a missing view or a view without a type tag.
     */
    private int getViewType(View view) {
        int type = -1;
        if(view != null) {
            Integer viewType = (Integer) view.getTag(VIEW_TYPE);
            if(viewType != null) {
                type = viewType;
            }
        }
        return type;
    }

    /**
     * Looks up the listener and adapter when the click happens, so a listener set after the
     * children were built still receives clicks.
     */
    private class InternalOnClickListener implements View.OnClickListener  {

        int mPosition;

        public InternalOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null && mAdapter != null) {
                mOnItemClickListener.onItemClick(AdapterLinearLayout.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
        }

    }

}
