/*
 * Reads its items directly from the GuideSet singleton on every call, so count and order follow
 * the set's current contents. getView reuses row views through a Row kept in the tag, records the
 * guide in the row, then binds one of two ways. A GuideDownloading gets a progress bar. Any other
 * guide gets cover and logo images loaded from its GuideBundle files, plus date and location text
 * when present. The delete button posts GuideDeleteRequested for the guide last bound to its row.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideDeleteRequested;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util;

/**
 * Shows the guides of the GuideSet as cards, both downloaded ones and ones still downloading.
 */
public class GuideAdapter extends BaseAdapter {
    private final Context context;

	public GuideAdapter(Context context) {
        super();
        this.context = context;
	}

	/**
	 * Asked fresh each time, so the adapter never holds a copy of the set.
	 */
	public int getCount() {
		return GuideSet.get().size();
	}

	public Guide getItem(int i) {
		return GuideSet.get().get(i);
	}

	/**
	 * The id is only the position, so a guide's id changes if the set is reordered.
	 */
	public long getItemId(int i) {
		return i;
	}
	
	public View getView(int position, View view, final ViewGroup parent) {
		if (view == null) view = newView(parent);
		
		Guide guide = getItem(position);
		Row row = (Row)view.getTag();
		// Recorded before binding so the delete listener of a recycled row posts the guide it now
		// shows.
		row.guide = guide;
		bindView(row, guide);
		
		return view;
	}
	
    private View newView(final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_card_row, parent, false);
        Row.set(view, this);

        return view;
    }

    private void bindView(Row row, Guide guide) {
		if (guide != null) {
            row.title.setText(guide.getName());

            // Checked first because downloading guides show a progress bar instead of bundle
            // images and summary details.
            if (guide instanceof GuideDownloading) {
                showGuideDownloading((GuideDownloading) guide, row);

            } else {
                showDownloadedGuide(guide.getSummary(), row);
            }
	    }
	}

	/**
	 * Hides the progress bar entirely but keeps the busy indicator's space with INVISIBLE. The
	 * date is made visible here and may be hidden again below when the summary has no start date.
	 */
	public void showDownloadedGuide(GuideSummary summary, Row row) {
        GuideBundle bundle = GuideBundleFactory.get(summary.productIdentifier, context);

        row.progress.setVisibility(View.GONE);
        row.date.setVisibility(View.VISIBLE);
        row.busyIndicator.setVisibility(View.INVISIBLE);

		setGuideCover(row.cover, bundle);
        setLogo(row.icon, bundle);

        if (summary.hasStartDate()) {
            showDate(summary, row);
        } else {
            hideDate(row);
        }

        if (summary.location.hasCityOrState()) {
            showLocation(summary, row);
        } else {
            hideLocation(row);
        }
	}

    private void showLocation(GuideSummary summary, Row row) {
        row.location.setVisibility(View.VISIBLE);
        row.location.setText(summary.location.getCityStateString());
    }

    private void showDate(GuideSummary summary, Row row) {
        row.date.setVisibility(View.VISIBLE);
        row.date.setText(makeDateString(summary));
    }

    private void hideLocation(Row row) {
        row.location.setVisibility(View.GONE);
    }

    private void hideDate(Row row) {
        row.date.setVisibility(View.GONE);
    }

    /**
     * A summary with an end date gets a formatted range from start to end; otherwise only the
     * start date and time are formatted. The application context is used for formatting.
     */
    private String makeDateString(GuideSummary summary) {
        return summary.hasEndDate()
                ? DateUtil.formatDateRange(context.getApplicationContext(), summary.startDate, summary.endDate)
                : DateUtil.formatDateTime(context.getApplicationContext(), summary.startDate);
    }

    /**
     * The bar's max is the guide's size and its progress the downloaded amount; for example 200 of
     * 800 fills a quarter. Cover and logo are reset so a recycled row does not keep a previous
     * guide's images. Date and location become INVISIBLE, keeping their space.
     */
    public void showGuideDownloading(GuideDownloading guide, Row row) {
        row.progress.setVisibility(View.VISIBLE);
        row.busyIndicator.setVisibility(View.VISIBLE);

        row.cover.setImageDrawable(null);
        row.icon.setImageResource(R.drawable.convention_image_blank);
        row.date.setVisibility(View.INVISIBLE);
        row.location.setVisibility(View.INVISIBLE);

        row.progress.setMax(guide.getSize());
        row.progress.setProgress(guide.getDownloaded());
	}

	/**
	 * Loads the bundle's "expo-main.png" with no placeholder, so the cover stays empty until the
	 * image arrives.
	 */
	private void setGuideCover(ImageView guideCover, GuideBundle guideBundle) {
		PicassoWithFixedSSL.with(context.getApplicationContext())
                .load(guideBundle.getFileUri("expo-main.png"))
                .placeholder(null)
                .into(guideCover);
	}

    /**
     * Loads the bundle's "logo.png", showing the blank convention image until it loads.
     */
    private void setLogo(ImageView logo, GuideBundle guideBundle) {
        PicassoWithFixedSSL.with(context.getApplicationContext())
                .load(guideBundle.getFileUri("logo.png"))
                .placeholder(R.drawable.convention_image_blank)
                .into(logo);
    }

	public static class Row {
        public Guide guide;

		public final TextView title;
		public final TextView date;
		public final TextView location;
		public final ImageView icon;
        public final ImageView cover;
        public final ProgressBar progress;
        public final View busyIndicator;

		public static void set(View view, GuideAdapter adapter) {
            new Row(view, adapter);
		}
		
		private Row(View view, GuideAdapter adapter) {
			title = (TextView) view.findViewById(R.id.guideTitle);
			date = (TextView) view.findViewById(R.id.guideDate);
			location = (TextView) view.findViewById(R.id.guideLocation);
			icon = (ImageView) view.findViewById(R.id.guideImage);
            cover = (ImageView) view.findViewById(R.id.guide_cover);
            progress = (ProgressBar)view.findViewById(R.id.downloadProgress);
            busyIndicator = view.findViewById(R.id.busyIndicator);

            setupDeleteButton(view);

			view.setTag(this);
		}

        /**
         * The touch area is enlarged by a dimension resource in pixels, so the small delete button
         * is easier to hit.
         */
        private void setupDeleteButton(View view) {
            View button = view.findViewById(R.id.delete_guide);
            Context context = view.getContext();
            Resources resources = context.getResources();
            int pixels = resources.getDimensionPixelSize(R.dimen.delete_button_expand_by);

            Util.increaseTouchableArea(button, pixels);
            setDeleteListener(button);
        }

        private void setDeleteListener(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row's guide at click time, which is whichever guide getView last
                    // bound to this row.
                    GuideDeleteRequested.post(guide);
                }
            });
        }
	}
}
