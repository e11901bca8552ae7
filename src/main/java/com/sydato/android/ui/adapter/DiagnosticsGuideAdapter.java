/*
 * Uses GuideAdapter's item source but draws each guide as a diagnostics row showing name, guide
 * id, product identifier and guide version. getView inflates a row when none can be reused. The
 * Row constructor stores itself in the view's tag, and bindView fills the four text fields from
 * the guide.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.Guide;

public class DiagnosticsGuideAdapter extends GuideAdapter {

    private final Context context;

    public DiagnosticsGuideAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = newView();
        }

        Guide guide = getItem(position);
        // Works for fresh and recycled views alike, because newView always attaches a Row through
        // Row.set.
        Row row = (Row) view.getTag();
        row.guide = guide;
        bindView(row, guide);
        return view;
    }

    private View newView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's root params are not resolved against the list
        // parent.
        View view = inflater.inflate(R.layout.item_diagnostics_guide, null);
        Row.set(view);
        return view;
    }

    private void bindView(Row row, Guide guide) {
        // For a null guide nothing is written, so a recycled row keeps its previous texts.
        if (guide != null) {
            row.name.setText(guide.getName());
            row.guideId.setText(String.valueOf(guide.getGuideId()));
            row.productId.setText(guide.getProductIdentifier());
            // The version comes from the guide summary's guideVersion, turned into text.
            row.version.setText(String.valueOf(guide.getSummary().guideVersion));
        }
    }

    public static class Row {
        public Guide guide;
        public final TextView name;
        public final TextView guideId;
        public final TextView productId;
        public final TextView version;

        /**
         * The constructor attaches the Row with setTag, so callers read it back through getTag
         * rather than from a return value.
         */
        public static void set(View view) {
            new Row(view);
        }

        private Row(View view) {
            name = (TextView) view.findViewById(R.id.guide_name);
            guideId = (TextView) view.findViewById(R.id.guide_id);
            productId = (TextView) view.findViewById(R.id.guide_prodId);
            version = (TextView) view.findViewById(R.id.guide_version);
            view.setTag(this);
        }
    }
}
