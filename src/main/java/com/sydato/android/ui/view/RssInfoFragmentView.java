/*
 * Shows one RSS item in detail: its title, its time, an HTML description in a GBWebView, and a
 * button that opens the item's link with an ACTION_VIEW intent. The setters are independent of
 * each other. The button does nothing of its own until setMoreClickListener has been called.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydato.android.appcore.R;

public class RssInfoFragmentView {

    private GBWebView webView;
    private Button moreButton;
    private TextView time;
    private TextView title;
    private Context context;

    public RssInfoFragmentView(View rssInfoView) {

        this.webView = (GBWebView)rssInfoView.findViewById(R.id.rssWebView);
        this.moreButton = (Button)rssInfoView.findViewById(R.id.rssMoreButton);
        this.time = (TextView)rssInfoView.findViewById(R.id.rssTime);
        this.title = (TextView)rssInfoView.findViewById(R.id.rssTitle);

        this.context = rssInfoView.getContext();
    }

    public void loadData(String description, String encoding) {
        // The description is loaded as text/html with the given encoding, and GBWebView.RSSINFO is
        // handed through to GBWebView.
        webView.loadData(description, "text/html", encoding, GBWebView.RSSINFO);
    }

    public void setMoreClickListener(final String link) {

        // The link is captured when the listener is set. Calling again replaces the listener with
        // one for the new link.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        };
        moreButton.setOnClickListener(listener);
    }

    public void setTime(String time) {
        this.time.setText(time);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
