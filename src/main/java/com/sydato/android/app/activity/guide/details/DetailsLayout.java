/*
 * Chooses a DetailsContext for a guide, a session or a point of interest, and inflates a details
 * layout through that context. Inflation goes through a filter that drops any view whose
 * unprefixed "type" or "exclude" attribute does not fit the context's type. Views in this package
 * cast their Context to DetailsContext, so they must be inflated through the inflater returned by
 * wrap. addShareButton adds a share menu item only when the view's context is a module context and
 * the guide's downloaded summary allows sharing.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.activity.Filter;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext;
import com.sydato.android.app.activity.guide.details.poi.PoiDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.GuideSet;

public class DetailsLayout {

    public static View inflate(Context context,
            LayoutInflater inflater,
            ViewGroup container,
            int extraType,
            long guideId,
            long extraId) {
        // Resolves the context from the database first and then uses the same path as a caller
        // that already holds a DetailsContext.
        DetailsContext detailsContext = getContext(context, extraType, guideId, extraId);
        return DetailsLayout.inflate(detailsContext, inflater, container);
    }

    public static View inflate(DetailsContext context,
            LayoutInflater inflater,
            ViewGroup container) {
        return inflate(context, inflater, container, R.layout.view_details);
    }

    public static View inflate(DetailsContext context,
            LayoutInflater inflater,
            ViewGroup container,
            int layout) {
        String type = context.getType();
        // The filter is attached to the wrapped inflater, and that same inflater does the
        // inflating, so filtering and the DetailsContext apply to every child view.
        inflater = context.wrap(inflater);
        LayoutInterceptor.apply(inflater, new TypeFilter(type));
        return inflater.inflate(layout, container, false);
    }

    public static DetailsContext getContext(Context context, int extraType, long guideId, long id) {
        // The guide is loaded whatever the item type is, because all three context kinds need it.
        Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);

        // An id of 0, an extraType other than 1 or 2, or an id with no matching row all fall back
        // to the plain guide context. For example, extraType 2 with id 42 and no such point of
        // interest gives a GuideDetailsContext.
        if(id != 0) {
            DaoSession daoSession = Persistence.GUIDE_SESSION.get(guideId);
            if (extraType == 1) {
                GuideEvent session = daoSession.getGuideEventDao().load(id);
                if (session != null) {
                    return new SessionDetailsContext(context, guide, session);
                }
            } else if (extraType == 2) {
                GuidePoi poi = daoSession.getGuidePoiDao().load(id);
                if (poi != null) {
                    return new PoiDetailsContext(context, guide, poi);
                }
            }
        }
        return new GuideDetailsContext(context, guide);
    }

    /**
     * Keeps views that match the context type: a view with no "type" is kept unless its "exclude"
     * equals the type.
     */
    private static class TypeFilter implements Filter {

        private final String type;

        @Override
        public boolean allow(String name, Context context, AttributeSet attributeSet) {
            // Both attributes are read with a null namespace, so only unprefixed attributes count.
            // With type "poi": type="session" is dropped, exclude="poi" is dropped, and type="poi"
            // with no exclude is kept.
            String t = attributeSet.getAttributeValue(null, "type");
            String e = attributeSet.getAttributeValue(null, "exclude");
            boolean allow = t == null || type.equals(t);
            allow &= e == null || !type.equals(e);
            return allow;
        }

        private TypeFilter(String type) {
            this.type = type;
        }

    }

    public static void addShareButton(final Activity activity, View view, long guideId, MenuDelegate.Observable observable, final int id) {
        Context context = view.getContext();

        // Only module contexts carry a module for the share item, so views under any other context
        // get no share button.
        if (context instanceof ModuleDetailsContext) {

            ModuleDetailsContext detailsContext = (ModuleDetailsContext)context;

            Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);

            // The sharing flag comes from the downloaded copy of the guide, looked up by its int
            // id.
            if (GuideSet.get().getDownloadedWithId(guide.getId().intValue()).getSummary().sharing) {
                MenuItems.add(observable, new ShareDetailsMenuItem(activity, guide, detailsContext.module), id);
            }
        }
    }
}
