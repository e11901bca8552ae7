/*
 * Builds an IndoorMapView in onCreateView from MapParams. It loads the map row and the map's
 * regions from the guide database, draws the image, and adds one target per region. The listener
 * receives the region count and hears select, change and unselect events, with each selected
 * region wrapped as a RegionSelection over the session. setSelectionFromLocationId may run before
 * or after the view exists, and pendingLocationId carries an early call into onCreateView, where
 * it takes priority over the location in the params.
 */
package com.sydato.android.app.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;
import com.sydato.android.model.MapParams;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.ui.view.IndoorMapView;
import com.sydato.android.ui.view.MapView;
import com.sydato.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One indoor map from the MapParams arguments: its image with a tappable target for each region,
 * the region of the params' location selected with a pin.
 */
public class MapFragment extends Fragment {

    private static final String TAG = MapFragment.class.getCanonicalName();

    public interface MapFragmentListener {
        void onRegionSelected(RegionSelection selection);

        void onRegionSelectionChanged(RegionSelection selection);

        void onRegionUnselected();

        void setRegionCount(int regionCount);
    }

    /**
     * May stay null; each callback checks it before use.
     */
    private MapFragmentListener listener;
    private DaoSession session;
    private IndoorMapView mapView;
    private List<GuideRegion> regions;
    /**
     * -1 means no pending location. Nothing sets it back to -1, so a recreated view reselects the
     * last location that was requested while no view existed.
     */
    private int pendingLocationId = -1;

    private final MapView.Listener<GuideRegion> regionListener = new MapView.Listener<GuideRegion>() {
        @Override
        public void onSelected(GuideRegion region) {
            if (listener != null) {
                listener.onRegionSelected(new RegionSelection(region, session, getActivity()));
            }
        }

        @Override
        public void onSelectionChanged(GuideRegion region) {
            if (listener != null) {
                listener.onRegionSelectionChanged(new RegionSelection(region, session, getActivity()));
            }
        }

        @Override
        public void onUnselected() {
            if (listener != null) {
                listener.onRegionUnselected();
            }
        }
    };

    public void setListener(MapFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapParams params = new MapParams(getArguments());
        session = params.getGuide().getDatabase(getActivity()).getSession();
        // The map id in the params must name a stored map, since its image and id are read
        // straight away.
        GuideMap map = session.getGuideMapDao().load((long) params.getMapId());
        // The root path and the image name are joined as they are, with no separator added between
        // them.
        String imagePath = params.getRootPath() + map.getImage();
        regions = session.getGuideRegionDao().queryBuilder()
                .where(GuideRegionDao.Properties.MapId.eq(map.getId())).list();

        IndoorMapView view = new IndoorMapView(getActivity());
        try {
            view.setBitmap(imagePath, 1, 0f);
        } catch (MapView.BitmapTooLargeException e) {
            LogUtil.e(TAG, "Map image too large: " + imagePath);
            return view;
        }
        view.display();
        view.initOverlays();

        // Regions are stored in pixels of the original image; targets take fractions of it.
        BitmapFactory.Options size = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight with the image's size without loading
        // its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, size);
        for (GuideRegion region : regions) {
            // The x and width values are divided by the image width, and the y and height values
            // by the image height.
            view.addTarget(region, region.getX() / size.outWidth, region.getY() / size.outHeight,
                    region.getWidth() / size.outWidth, region.getHeight() / size.outHeight);
        }
        view.setListener(regionListener);
        mapView = view;

        // The count is reported only when a listener was set before the view was made.
        if (listener != null) {
            listener.setRegionCount(regions.size());
        }
        // A pending location takes priority: a pending 7 with a params location of 3 selects 7,
        // and when both are -1 nothing is selected.
        int locationId = pendingLocationId != -1 ? pendingLocationId : params.getLocationId();
        if (locationId != -1) {
            setSelectionFromLocationId(locationId);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.recycle();
            mapView = null;
        }
        super.onDestroyView();
    }

    /**
     * Pins the regions of the location; before the map is shown, they are pinned once it is.
     */
    public void setSelectionFromLocationId(int locationId) {
        if (mapView == null) {
            pendingLocationId = locationId;
            return;
        }
        List<GuideRegion> selection = new ArrayList<>();
        for (GuideRegion region : regions) {
            // Regions with no location id are skipped; the null check comes first because the
            // comparison unboxes the id.
            if (region.getLocationId() != null && region.getLocationId() == locationId) {
                selection.add(region);
            }
        }
        // Every region of the location is passed, which may be several regions or an empty list.
        mapView.setSelection(selection);
    }

    /**
     * True when a selected region was cleared.
     */
    public boolean clearSelection() {
        // Also false when there is no map view.
        return mapView != null && mapView.clearSelection();
    }
}
