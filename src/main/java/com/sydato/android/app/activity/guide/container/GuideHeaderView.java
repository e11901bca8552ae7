/*
 * Shows a header for the guide that the hosting ContainerActivity has open: an icon, a title and
 * two optional subtitles. At construction it finds the downloaded guide by the activity's guideId,
 * builds persistence objects over that guide's database session, and hands them to a
 * GuideHeaderPresenter that supplies every piece of header content. On attach it binds its child
 * views, wires a menu popup to the header menu button, and fills the children once from the
 * presenter. The content is read only at attach time, so later changes to the guide show up only
 * after the view is attached again.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.app.activity.container.GuideHeaderMenuPopup;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundleLocationPersistence;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.ui.view.ImageSource;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.squareup.picasso.Picasso;

public class GuideHeaderView extends RelativeLayout {

    private ContainerActivity activity;
    private Guide guide;

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitle1View;
    private TextView subtitle2View;

    private GuideHeaderPresenter presenter;
    private Picasso picasso;

    private GuideHeaderMenuPopup popup;

    /**
     * A null value hides the text view with GONE, so it takes no layout space; any other value,
     * including an empty string, makes it visible and shows that value.
     */
    private static void setText(TextView text, String value) {
        if (value == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(value);
        }
    }

    public GuideHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be a ContainerActivity, or this cast throws ClassCastException.
        activity = ((ContainerActivity)context);
        long guideId = activity.guideId;
        // The long id is narrowed to int for the lookup, and the guide is dereferenced on the next
        // line, so a guide with this id must already be downloaded.
        guide = GuideSet.get().getDownloadedWithId((int) guideId);

        DaoSession guideSession = guide.getDatabase(activity).getSession();
        Resources resources = activity.getResources();

        GuidePersistence guidePersistence = new GuidePersistence(guideSession);
        VenuePersistence venuePersistence = new VenuePersistence(guideSession);
        // Bundle persistence is built from activity-level resources rather than the guide's
        // session, unlike the guide and venue persistence above.
        BundleLocationPersistence bundleLocationPersistence = new BundleLocationPersistence(activity);
        BundlePersistence bundlePersistence = new BundlePersistence(bundleLocationPersistence, resources);
        presenter = new GuideHeaderPresenter(guidePersistence, venuePersistence, bundlePersistence, guideId);
        picasso = PicassoWithFixedSSL.with(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Children are looked up on attach, after inflation has added them; in the constructor
        // they would not exist yet.
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitle1View = (TextView) findViewById(R.id.subtitle1);
        this.subtitle2View = (TextView) findViewById(R.id.subtitle2);

        popup = new GuideHeaderMenuPopup(findViewById(R.id.headerMenuButton));
        // The popup is rebuilt on every attach and bound to the same guide and activity.
        popup.bind(guide, activity);

        // refresh needs the views found above, so it must run after these lookups.
        this.refresh();
    }

    private void refresh() {
        Context context = getContext();

        ImageSource<ImageView> iconSource = presenter.getIcon(picasso);
        String title = presenter.getTitle();
        String subtitle1 = presenter.getSubtitle1(context);
        String subtitle2 = presenter.getSubtitle2(context);

        if (iconSource == null) {
            // Resource id 0 clears any image the view held from an earlier refresh.
            iconView.setImageResource(0);
        } else {
            iconSource.set(iconView);
        }

        // Each missing text is hidden on its own; for example, a null subtitle2 collapses only the
        // second subtitle line.
        setText(titleView, title);
        setText(subtitle1View, subtitle1);
        setText(subtitle2View, subtitle2);
    }

}
