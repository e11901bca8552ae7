/*
 * Row for a single Link: image and image cover, title, subtitle, and a bottom separator that is
 * hidden for the last or only row. A click opens the link's target, natively for Google+ when the
 * build allows it and the URL is a Google+ one. Any other gb_url goes through UriLauncher, with
 * the title passed as an extra.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.controller.urilauncher.UriLauncher;

public class LinkView implements View.OnClickListener {

    public static LinkView inflate(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_details_link, container, false);
        // The row is attached to the container here, so callers only need to call setLink.
        container.addView(view);
        return new LinkView(view);
    }

    private final ImageView image;
    private final View imageCover;
    private final TextView title;
    private final TextView subtitle;
    private final View bottomSeperator;
    /**
     * onClick reads this field, so setLink must run before the row can be clicked.
     */
    private Link link;

    @Override
    public void onClick(View v) {
        // The Google+ branch is tested first and does not check hasGbUri.
        if(Build.isNativeGooglePlusURL(v.getContext()) && LinkLauncher.isGooglePlusUrl(link.getGbUri())) {
            LinkLauncher.launchGooglePlus(v.getContext(), link.getGbUri());
        }
        else if(link.hasGbUri()) {
            final Intent intent = UriLauncher.getIntent(link.getGbUri(), v.getContext());
            intent.putExtra("title", link.getTitle());
            v.getContext().startActivity(intent);
        }
    }

    public void setLink(Link link) {
        this.link = link;
        image.setVisibility(link.hasImage() ? View.VISIBLE : View.GONE);
        imageCover.setVisibility(link.hasImage() ? View.VISIBLE : View.GONE);
        // A null Uri clears any image left in the view.
        image.setImageURI(link.getImage());

        title.setText(link.getTitle());
        subtitle.setVisibility(!link.hasSubtitle() ? View.GONE : View.VISIBLE);
        subtitle.setText(link.getSubtitle());

        // The separator is only ever hidden here. Rows are inflated fresh for each category, so
        // none carries a hidden separator from an earlier link.
        if(link.getPosition() == Link.BOTTOM || link.getPosition() == Link.SOLO)
            bottomSeperator.setVisibility(View.GONE);

    }

    private LinkView(View view) {
        image = (ImageView) view.findViewById(R.id.linkedObjImage);
        imageCover = view.findViewById(R.id.linkedObjImageCover);
        title = (TextView) view.findViewById(R.id.linkedObjTitle);
        subtitle = (TextView) view.findViewById(R.id.linkedObjSubTitle);
        view.setOnClickListener(this);
        bottomSeperator = view.findViewById(R.id.bottomSeperator);
    }

}
