/*
 * Specializes the header spinner for guide maps: each item wraps one GuideMap, shows its name as
 * the label and counts as equal to any other item wrapping an equal map.
 */
package com.sydato.android.ui.view;

import com.sydato.android.app.widget.spinner.IcsSpinner;
import com.sydato.android.guide.GuideMap;

public class MapSpinner extends HeaderSpinner<MapSpinner.MapSpinnerItem> {

    public static class MapSpinnerItem implements HeaderSpinner.Item {

        private final GuideMap map;

        public GuideMap getMap() { return map; }

        @Override
        public String getName() { return map.getName(); }

        // public api

        public MapSpinnerItem(GuideMap map) {
            this.map = map;
        }

        @Override
        public boolean equals(Object otherObject) {

            if(otherObject == null) {
                return false;
            }

            if(this == otherObject) {
                return true;
            }

            if(!(otherObject instanceof MapSpinnerItem)) {
                return false;
            }

            final MapSpinnerItem otherItem = (MapSpinnerItem)otherObject;
            // Two items that both hold a null map are equal; otherwise equality is left to
            // GuideMap.equals.
            return map == null ? otherItem.map == null : map.equals(otherItem.getMap());

        }
    }

    // public api

    public MapSpinner(IcsSpinner spinner) {
        super(spinner);
    }

}
