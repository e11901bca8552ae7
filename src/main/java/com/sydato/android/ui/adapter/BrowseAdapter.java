/*
 * Shows a grid of browse entries that are either guides or categories, each inflated from its own
 * layout and bound through an Item holder stored as the view's tag. getView creates or reuses a
 * view, then bindView fills title, subtitle and image; guide rows also get a download indicator
 * read from the shared GuideSet. Images load through Picasso into the Item itself, which acts as
 * the target, and a static set of already-shown URLs decides whether a loaded bitmap flips in with
 * a card animation or is set directly.
 */
package com.sydato.android.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.BrowseItem;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.GuideItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.ui.view.BrowseList;
import com.sydato.android.ui.view.Indicator;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;

public class BrowseAdapter extends ArrayAdapter<BrowseItem> {

    private final GuideSet guideSet = GuideSet.get();

    private static final int GUIDE = 0;
    private static final int CATEGORY = 1;

    private int categoryItemLayoutResource = R.layout.item_category;
    private int guideItemLayoutResource = R.layout.item_guide;

    /**
     * Static, so it is shared by every instance and every Item target. The constructor replaces it
     * with a new empty set, so each new adapter plays the flip once again for each URL.
     */
    private static HashSet<String> downloadedUrl;

    private final GridView grid;

    /**
     * Joins the date text, a bullet, the city and the state, adding separators only between
     * non-empty parts. Date D with Springfield and IL gives "D • Springfield, IL"; no date with
     * only IL gives "IL"; D with only Springfield gives "D • Springfield".
     */
    private String makeDescriptionString(GuideItem item) {
        String descriptionString = makeDateString(item);

        if (!TextUtils.isEmpty(descriptionString) && (!TextUtils.isEmpty(item.venue.city) || !TextUtils.isEmpty(item.venue.state))) {
            descriptionString += " \u2022 ";
        }
        if (!TextUtils.isEmpty(item.venue.city)) {
            descriptionString = descriptionString + item.venue.city;
            if (!TextUtils.isEmpty(item.venue.state)) {
                descriptionString += ", ";
            }
        }
        if (!TextUtils.isEmpty(item.venue.state)) {
            descriptionString += item.venue.state;
        }
        return descriptionString;
    }

    /**
     * With no start date the result is an empty string, even if an end date exists. A start date
     * alone is formatted as one date-time, and a start plus an end as a range.
     */
    private String makeDateString(GuideItem item) {
        return item.startDate == null ? "" : item.endDate == null ?
                DateUtil.formatDateTime(
                        grid.getContext(),
                        item.startDate
                ) :
                DateUtil.formatDateRange(
                        grid.getContext(),
                        item.startDate,
                        item.endDate
                );
    }

    public BrowseAdapter(GridView grid) {
        // -1 is a placeholder layout id; getView is overridden, so ArrayAdapter never inflates it.
        super(grid.getContext(), -1);
        downloadedUrl = new HashSet<String>();
        this.grid = grid;
    }

    public void setItems(BrowseList storeItems) {
        clear();
        for (BrowseItem browseItem : storeItems) {
            add(browseItem);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Item item;

        if (convertView == null) {
            // A null convertView gets a layout chosen by this position's type and a fresh Item
            // tag; a reused view already carries its Item.
            v = createView(position, null);
        }
        item = (Item) v.getTag();

        bindView(item, position);

        return v;
    }

    @Override
    public int getItemViewType(int position) {
        BrowseItem storeItem = this.getItem(position);

        return storeItem.type.equals("category") ? CATEGORY : GUIDE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setCategoryItemLayoutResource(int resource) {
        categoryItemLayoutResource = resource;
    }

    protected int getItemLayoutResource(int position) {
        return getItemViewType(position) == CATEGORY ? categoryItemLayoutResource : guideItemLayoutResource;
    }

    /**
     * Holder for one row's views that is also the Picasso target for its image. browseItem and
     * position are rewritten on every bind, so a recycled holder refers to the entry it was last
     * bound to.
     */
    public static class Item implements Target {
        public BrowseItem browseItem = null;

        public int position = -1;

        public final TextView guideTitle;
        public final TextView guideDate;
        public final ImageView guideImage;
        public final Indicator indicator;

        private String url;

        private static View set(View v) {
            v.setTag(new Item(v));
            return v;
        }

        private Item(View v) {
            guideTitle = (TextView) v.findViewById(R.id.guideTitle);
            guideDate = (TextView) v.findViewById(R.id.guideDate);
            guideImage = (ImageView) v.findViewById(R.id.guideImage);
            this.indicator = new Indicator(v);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void refreshIndicator() {
            refreshIndicator(GuideSet.get());
        }

        /**
         * Flips only when the URL equals the bound entry's image URL. The bitmap is swapped in at
         * the halfway point of the flip through CardFlipListener.
         */
        public void setIconIfMatch(String url, Bitmap bitmap) {
            if (url.equals(browseItem.imageUrl)) {
                ViewUtils.cardFlip(guideImage, new CardFlipListener(bitmap));
            }
        }

        /**
         * Category rows have no indicator state. For guides, an in-progress download takes
         * precedence over a finished one, and when neither applies the indicator is hidden.
         */
        private void refreshIndicator(GuideSet guideSet) {
            if (indicator == null || browseItem instanceof CategoryItem) {
                return;
            }
            GuideItem item = (GuideItem) browseItem;
            if (isGuideDownloading(item, guideSet)) {
                indicator.showProgress();
            } else if (isGuideDownloaded(item, guideSet)) {
                indicator.showCheck();
            } else {
                indicator.hideAll();
            }
        }

        /**
         * Looks up by productIdentifier, while isGuideDownloaded uses the id; a missing entry
         * counts as not downloading.
         */
        private static boolean isGuideDownloading(GuideItem item, GuideSet guideSet) {
            Guide guide = guideSet.get(item.productIdentifier);
            return guide == null ? false : guide instanceof GuideDownloading;
        }

        private static boolean isGuideDownloaded(GuideItem item, GuideSet guideSet) {
            return guideSet.getDownloadedWithId(item.id) != null;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The first load of a URL since the set was last reset animates in, and the URL is
            // recorded. Later loads of the same URL, for example when scrolling back, set the
            // bitmap at once.
            if (bitmap != null) {
                if (!downloadedUrl.contains(url)) {
                    this.setIconIfMatch(url, bitmap);
                    downloadedUrl.add(url);
                } else {
                    guideImage.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            guideImage.setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            guideImage.setImageDrawable(placeHolderDrawable);
        }

        private class CardFlipListener implements ViewUtils.FlipListener {
            private final Bitmap bitmap;

            private CardFlipListener(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public void onHalfway() {
                guideImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Stores the entry and position on the holder before dispatching, because the indicator
     * refresh and the image callbacks read browseItem.
     */
    private void bindView(Item item, int position) {
        item.browseItem = getItem(position);
        item.position = position;

        if (getItemViewType(position) == GUIDE) {
            bindView(item, (GuideItem) item.browseItem);
        } else {
            bindView(item, (CategoryItem) item.browseItem);
        }
    }

    private void bindView(Item item, GuideItem guideItem) {
        item.guideTitle.setText(guideItem.name);
        item.guideDate.setText(makeDescriptionString(guideItem));
        refreshIndicator(item);
        setRowImage(item, guideItem.imageUrl, R.drawable.convention_image_blank);
    }

    private void bindView(Item item, CategoryItem categoryItem) {
        item.guideTitle.setText(categoryItem.name);
        item.guideDate.setText(categoryItem.description);
        setRowImage(item, categoryItem.imageUrl, R.drawable.convention_image_blank);
    }

    /**
     * An empty or null URL starts no request. Otherwise the fallback drawable is used both as the
     * placeholder and on error, and both reach the image through the Item's target callbacks.
     */
    private void setRowImage(Item item, String url, final int fallbackResource) {
        if (!TextUtils.isEmpty(url)) {
            item.setUrl(url);
            PicassoWithFixedSSL.with(item.guideImage.getContext())
                    .load(url)
                    .placeholder(fallbackResource)
                    .error(fallbackResource)
                    .into(item);
        }
    }

    private View createView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(getContext()).inflate(getItemLayoutResource(position), parent, false);
        return Item.set(v);
    }

    private void refreshIndicator(Item item) {
        item.refreshIndicator(guideSet);
    }

}
