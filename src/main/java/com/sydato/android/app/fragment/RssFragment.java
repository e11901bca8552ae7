/*
 * Loads an RSS feed from the URL in the arguments, shows its items and opens a detail screen when
 * one is tapped. Load results and item clicks arrive as EventBus events on the main thread, and
 * the fragment is registered only between onCreateView and onDestroyView. Starting a feed cancels
 * any pending request. The request field is cleared when a result arrives or the view is
 * destroyed.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.app.activity.RssInfoActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.RssClicked;
import com.sydato.android.messaging.event.RssLoaded;
import com.sydato.android.model.RssItem;
import com.sydato.android.network.RssRequest;
import com.sydato.android.ui.view.RssFragmentView;

import de.greenrobot.event.EventBus;

public class RssFragment extends GuideFragment {

    private String dataUrl;

    private RssFragmentView view;
    /**
     * Non-null while a load is pending. onCreateView checks it together with isEmpty so a second
     * load does not start.
     */
    private RssRequest rssRequestTask = null;

    public void showFeed() {
        // Cancels any earlier request before starting this one.
        cancelLoading();

        view.showLoading(true);
        view.clearFeeds();

        rssRequestTask = new RssRequest(dataUrl);
        rssRequestTask.execute();
    }

    public void onEventMainThread(RssClicked event) {
        startActivity(createIntentOnClickItem(event.rssItem));
    }

    public void onEventMainThread(RssLoaded event) {
        // Any other error code ends the load without a message.
        if (event.getErrCode() == RssLoaded.ERROR_CODE.SUCCESS) {
            view.addRssItems(event.getRssItems());
        } else if(event.getErrCode() == RssLoaded.ERROR_CODE.INVALID_URL) {
            Toast.makeText(getActivity(),
                    getString(R.string.RSS_INVALID_URL),
                    Toast.LENGTH_SHORT).show();
        } else if(event.getErrCode() == RssLoaded.ERROR_CODE.NO_CONNECTION) {
            Toast.makeText(getActivity(),
                    getString(R.string.NO_DATA_CONNECTION),
                    Toast.LENGTH_SHORT).show();
        }
        rssRequestTask = null;
    }

    private void cancelLoading() {
        if (rssRequestTask != null) {
            rssRequestTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss, container, false);

        this.view = new RssFragmentView(view);

        EventBus.getDefault().register(this);

        dataUrl = getArguments().getString("dataUrl");
        // "dataUrl" takes priority, and "dataSource" is used only when "dataUrl" is absent.
        dataUrl = (dataUrl == null) ? getArguments().getString("dataSource") : dataUrl;

        // A view that already has items, or a pending load, means no new request is started.
        if (this.view.isEmpty() && rssRequestTask == null) {
            showFeed();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        cancelLoading();
        rssRequestTask = null;
    }

    private Intent createIntentOnClickItem(RssItem rssItem) {
        Intent rssDetailIntent = new Intent(getActivity(), RssInfoActivity.class);
        rssDetailIntent.putExtra("description", rssItem.getDescription());
        rssDetailIntent.putExtra("link", rssItem.getLink());
        rssDetailIntent.putExtra("title", rssItem.getTitle());
        // Only one of "pubDate" (the Date from getDate) or "date" (the getPubDate value) is set.
        // RssInfoFragment looks for "pubDate" first.
        if (rssItem.getDate() != null) {
            rssDetailIntent.putExtra("pubDate", rssItem.getDate());
        } else {
            rssDetailIntent.putExtra("date", rssItem.getPubDate());
        }
        rssDetailIntent.putExtra("encoding", rssItem.getEncoding());
        rssDetailIntent.putExtra("prodIdent", getGuide().getProductIdentifier());
        rssDetailIntent.putExtra("guideId", getGuide().getGuideId());
        rssDetailIntent.putExtra("actionbarTitle", rssItem.getTitle());

        return rssDetailIntent;
    }

}
