/*
 * Shows twitter4j statuses in a list: each row holds the author's name, the tweet text, a relative
 * timestamp and the profile image. getView inflates a row only when no recycled view is given. The
 * StatusView holder stores itself as the row's tag, and bindView reads the views back from that
 * tag. Profile images are loaded through the Picasso wrapper into the row's image view.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.network.PicassoWithFixedSSL;

import java.util.Date;

import twitter4j.Status;

public class StatusAdapter extends ArrayAdapter<Status> {

    private final LayoutInflater inflater;

    public static class StatusView {
        public final ImageView image;
        public final TextView name;
        public final TextView text;
        public final TextView date;

        public StatusView(View rootView) {
            image = (ImageView) rootView.findViewById(R.id.tweet_image);
            name = (TextView) rootView.findViewById(R.id.tweet_name);
            text = (TextView) rootView.findViewById(R.id.tweet_text);
            date = (TextView) rootView.findViewById(R.id.tweet_date);

            // getView casts the tag back to StatusView, so every row it gets must have been built
            // through this constructor.
            rootView.setTag(this);
        }
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        // A recycled convertView is assumed to be one of this adapter's rows, tagged by
        // createView.
        bindView(getItem(position), (StatusView) convertView.getTag());

        return convertView;
    }

    private void bindView(Status status, StatusView holder) {
        holder.name.setText(status.getUser().getName());
        holder.text.setText(status.getText());
        holder.date.setText(getDateString(status));
        bindImage(status.getUser().getProfileImageURL(), holder.image);
    }

    private View createView(ViewGroup parent) {
        // Inflated against the parent without attaching; the ListView adds the row itself.
        View rootView = inflater.inflate(R.layout.twitter_row, parent, false);
        new StatusView(rootView);
        return rootView;
    }

    private void bindImage(String image, ImageView view) {
        // Picasso replaces any earlier request aimed at the same ImageView, so a recycled row does
        // not end up with the previous author's image.
        PicassoWithFixedSSL.with(view.getContext()).load(image).into(view);
    }

    public StatusAdapter(Context context) {
        // The -1 layout id is never inflated by ArrayAdapter because getView is overridden and
        // inflates twitter_row itself.
        super(context, -1);

        inflater = LayoutInflater.from(context);
    }

    private static String getDateString(Status status) {
        // The span is measured against now with seconds as the smallest unit, and months are
        // abbreviated when the span is written as a date.
        return DateUtils.getRelativeTimeSpanString(status.getCreatedAt().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString();
    }
}
