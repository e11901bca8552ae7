/*
 * Map view of guide regions that shows its own pin drawable for the selected item and treats two
 * regions as the same by id.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideRegion;

public class IndoorMapView extends MapView<GuideRegion> {
    private static final ValueComparator<GuideRegion> COMPARATOR = new ValueComparator<GuideRegion>() {
        @Override
        public boolean areSame(GuideRegion lhs, GuideRegion rhs) {
            // Two nulls or the same reference count as the same; otherwise both regions need
            // non-null ids that are equal, so two distinct regions whose ids are both null count
            // as different.
            boolean same = true;
            if (lhs == null) {
                same = rhs == null;
            } else if (lhs == rhs) {
                same = true;
            } else if (rhs != null && lhs.getId() != null && rhs.getId() != null) {
                same = lhs.getId().equals(rhs.getId());
            } else {
                same = false;
            }

            return same;
        }
    };

    public IndoorMapView(Context context) {
        super(context);
        setComparator(COMPARATOR);
    }

    @Override
    protected Drawable getSelectedPinDrawable() {
        return getResources().getDrawable(R.drawable.pin);
    }
}
