/*
 * Adapter base that inflates a different layout for each view type. Callers fill a ResourceMap
 * from view type to layout id. getItemViewType asks each item for its type, and createView
 * inflates the layout mapped to that type.
 */
package com.sydato.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.model.ViewTypeObject;

import java.util.HashMap;
import java.util.Map;

public abstract class MultipleResourcesAdapter<ITEM extends ViewTypeObject> extends ResourceAdapter<ITEM> {

    private final ResourceMap resourceMap;

    /**
     * Keys are view types and values layout ids; adding the same type twice keeps the last layout.
     */
    public static class ResourceMap {
        private Map<Integer,Integer> resourceMap = new HashMap<>();

        public void add(int viewType, int resourceId) {
            resourceMap.put(viewType, resourceId);
        }

        public int getResource(int viewType) {
            // Unboxing a missing key throws NullPointerException, so every type an item can report
            // must be added first.
            return resourceMap.get(viewType);
        }

        /**
         * Counts distinct types added, e.g. types 0 and 1 give 2. Android expects getItemViewType
         * to return values from 0 to this count minus one.
         */
        public int getViewTypeCount() {
            return resourceMap.size();
        }
    }

    public MultipleResourcesAdapter(ResourceMap resourceMap) {
        // The base receives 0 as its resource; the layout is chosen per item in createView
        // instead.
        super(0);
        this.resourceMap = resourceMap;
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        LayoutInflater inflater = getInflater(parent.getContext());
        int resourceId = resourceMap.getResource(getItemViewType(position));
        return inflater.inflate(resourceId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The item is given its own position, so one item type can report different view types by
        // position.
        return getItem(position).getViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return resourceMap.getViewTypeCount();
    }
}
