/*
 * Binds a row with title, subtitle and arrow indicator to a RegionSelection, and reports taps on
 * the row to a Listener. setSelection stores the link count and redraws the row. With zero links
 * the row shows only the location name and cannot be clicked. With one link it shows that name
 * above the location. With more it shows the location with the count and a list of names.
 * showNoSelection shows a plural count of clickable regions instead, taken from setRegionCount.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.util.Util;

public class SelectionView {
    
    private final View container;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView indicator;
    private RegionSelection selection;
    private int linkCount = 0;
    private int regionCount = 0;
    private Listener listener;
    
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Taps are ignored until both a listener and a selection exist.
            if (hasListener() && selection != null) {
                listener.onClick(selection);
            }
        }
    };
    
    public interface Listener {
        void onClick(RegionSelection selection);
    }
    
    public SelectionView(View container) {
        this.container = container;
        this.title = (TextView)container.findViewById(R.id.title);
        this.subtitle = (TextView)container.findViewById(R.id.subtitle);
        this.indicator = (ImageView)container.findViewById(R.id.table_row_arrow);
        container.setOnClickListener(clickListener);
    }
    
    public void setSelection(RegionSelection selection) {
        this.selection = selection;
        // selection and its links must be non-null.
        this.linkCount = selection.links.size();
        refresh();
    }
    
    public void showNoSelection() {
        container.setVisibility(View.VISIBLE);
        // regionCount both picks the plural form and fills the number. It is 0 if setRegionCount
        // was never called.
        title.setText(container.getResources().getQuantityString(
                R.plurals.NUMBER_OF_CLICKABLE_REGIONS,
                regionCount,
                regionCount));
        subtitle.setText("");
        setClickable(false);
    }
    
    public void show() {
        container.setVisibility(View.VISIBLE);
    }
    
    public void hide() {
        container.setVisibility(View.GONE);
    }
    
    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    private void refresh() {
        // Example: location "Hall" with 3 links gives the title "Hall (3)" and a subtitle of
        // joined names. With 1 link the title is the single name and the subtitle is "Hall".
        if (linkCount == 0) {
            setClickable(false);
            setText(selection.location.getName(), null);
        } else if(linkCount > 1) {
            setClickable(true);
            setText(selection.location.getName() + " (" + linkCount + ")", makeMultipleItemsSubtitle());
        } else {
            setClickable(true);
            setText(selection.getSingleName(), selection.location.getName());
        }
    }
    
    private void setClickable(boolean clickable) {
        container.setClickable(clickable);
        // INVISIBLE keeps the arrow's space, so the text does not shift when clickability changes.
        indicator.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
    }
    
    private void setText(String title, String subtitle) {
        setViewText(title, this.title);
        setViewText(subtitle, this.subtitle);
    }
    
    private String makeMultipleItemsSubtitle() {
        // Joins the names from getNames(5) with a comma and a space.
        return Util.joinCollection(", ", selection.getNames(5));
    }
    
    private boolean hasListener() {
        return listener != null;
    }
    
    private static void setViewText(String text, TextView textView) {
        textView.setText(text);
    }
}
