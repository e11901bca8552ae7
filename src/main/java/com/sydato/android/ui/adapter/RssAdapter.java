package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.RssItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.parsing.RssUtil;

import java.util.Date;

/**
 * Adapter for RSS rows; a date header is shown above an item only when its date differs from the
 * one before it.
 */
public class RssAdapter extends ArrayAdapter<RssItem> {

    private final LayoutInflater inflater;
    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView(parent);
        }

        RssView holder = (RssView) view.getTag();
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, RssView holder) {
        RssItem rssItem = getItem(position);
        holder.title.setText(rssItem.getTitle());
        displayRssDateTime(position, rssItem, holder);
        displayRssImage(rssItem, holder);
    }

    private View createView(ViewGroup parent) {
        View v = inflater.inflate(R.layout.rssrow, parent, false);
        // The RssView constructor attaches itself to the view as its tag, which is why the result
        // is not kept here.
        new RssView(v);
        return v;
    }

    public static class RssView {

        public final TextView title;
        public final TextView time;
        public final TextView pubDate;
        public final ImageView imageView;
        public final RelativeLayout pubDateHeader;

        public RssView(View view) {
            title = (TextView) view.findViewById(R.id.guideTitle);
            time = (TextView) view.findViewById(R.id.postTime);
            pubDate = (TextView) view.findViewById(R.id.pubDate);
            imageView = (ImageView) view.findViewById(R.id.rssImage);
            pubDateHeader = (RelativeLayout) view.findViewById(R.id.rssStartTimeLayout);
            view.setTag(this);
        }
    }

    public RssAdapter(Context context) {
        // No resource id is passed because getView inflates rssrow itself.
        super(context, -1);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * View of RSS date/time:
     *
     * - If the date/time is a full java.util.Date date: display only the time
     * and the header by comparing the date of the current RSS item and the
     * previous RSS item
     *
     * - If the date/time is partial (containing only pubDate) display the
     * pubDate and hide the time
     *
     * If pubDate is null or empty, hide the pubDate and the time
     */
    private void displayRssDateTime(int position, RssItem rssItem, RssView holder) {
        // An empty pubDate is treated the same as a missing one.
        if (rssItem.getPubDate() != null && !rssItem.getPubDate().equals("")) { // check pubdate
            if (rssItem.getDate() == null) { // RSS date not parsed
                holder.pubDate.setText(rssItem.getPubDate()); // fallback : display pubDate
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
            } else { // display RSS date time
                String currStartTime = DateFormat.getTimeFormat(context).format(rssItem.getDate().getTime()); // get time text
                holder.time.setText(currStartTime);
                holder.time.setVisibility(View.VISIBLE);
                setPubDateHeader(position, rssItem, holder); // get header text
            }
        } else { // no pubDate
            holder.pubDate.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }
    }

    /**
     * Date/time header: display only when the date of the previous rss item is
     * different than the date of the current rss item
     */
    private void setPubDateHeader(int position, RssItem rssItem, RssView holder) {
        // The first row has no previous row, so prevDate stays null and the header is shown unless
        // dateEquals treats null as equal.
        RssItem prevRss = null;
        if (position > 0) {
            prevRss = getItem(position - 1);
        }

        Date currDate = rssItem.getDate();
        Date prevDate = null;
        if (prevRss != null) {
            prevDate = prevRss.getDate();
        }

        if (RssUtil.dateEquals(prevDate, currDate)) {
            holder.pubDateHeader.setVisibility(View.GONE);
        } else {
            holder.pubDateHeader.setVisibility(View.VISIBLE);
            // The header reuses the pubDate TextView, so pubDate and the time are both visible for
            // the first row of each date.
            String prevStartTime = DateFormat.getLongDateFormat(context).format(currDate);
            holder.pubDate.setText(prevStartTime);
            holder.pubDate.setVisibility(View.VISIBLE);
        }
    }

    private void displayRssImage(RssItem rssItem, RssView holder) {
        if (rssItem.getImageUrl() != null) { // load RSS image using rssItem's image src
            bindImage(rssItem.getImageUrl(), holder.imageView);
        } else { // load RSS image using description's image src
            String imgSrc = RssUtil.findImgUrl(rssItem);
            if (imgSrc != null) {
                // The URL found in the description is stored on the item so later binds skip
                // parsing it again.
                rssItem.setImageUrl(imgSrc); // update rssItem's image src
                bindImage(imgSrc, holder.imageView);
            } else { // no RSS image
                holder.imageView.setVisibility(View.GONE);
            }
        }
    }

    private void bindImage(String src, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        PicassoWithFixedSSL.with(imageView.getContext()).load(src).fit().centerCrop().into(imageView); // load image
    }
}
