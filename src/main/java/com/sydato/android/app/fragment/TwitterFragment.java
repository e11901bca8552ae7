/*
 * Shows tweets for a filter built once from the arguments. The tweets are fetched page by page
 * through StatusRequest and delivered back on the main thread as EventBus events. onCreateView
 * registers for events and starts loading, and onDestroyView unregisters and cancels. Between
 * them, request marks a fetch in flight and paging holds the last page's cursor. StatusesReceived
 * events for other filters are ignored, and sign-in and sign-out events either restart from the
 * first page or show the login prompt.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.LoadMore;
import com.sydato.android.messaging.event.ShowStatus;
import com.sydato.android.messaging.event.StatusesReceived;
import com.sydato.android.messaging.event.TwitterLoggedIn;
import com.sydato.android.messaging.event.TwitterLoggedOut;
import com.sydato.android.messaging.event.TwitterLoginFailed;
import com.sydato.android.messaging.event.TwitterRequestFailed;
import com.sydato.android.network.Paging;
import com.sydato.android.network.StatusRequest;
import com.sydato.android.ui.view.TwitterFragmentView;

import de.greenrobot.event.EventBus;

/**
 * A guide's tweets: the timeline of the "username" argument, else a search for the "hash" argument
 * or the guide's hashtag. Asks to sign in to Twitter first; loads the next page as the list nears
 * its end.
 */
public class TwitterFragment extends GuideFragment {

    private TwitterFragmentView view;
    private String filter;
    /**
     * Null until the first page arrives and after each restart; LoadMore does nothing while it is
     * null.
     */
    private Paging paging;
    /**
     * Non-null while a fetch runs and cleared on arrival, failure or cancel, so LoadMore starts at
     * most one fetch at a time.
     */
    private StatusRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_twitter, container, false);
        view = new TwitterFragmentView(root);

        Bundle args = getArguments();
        if (args.getString("username") != null) {
            filter = "@" + args.getString("username");
        } else {
            // Example: with no username and hash "abc" the filter is "#abc"; with neither
            // argument, the guide summary's twitterHash follows the "#".
            filter = "#" + (args.getString("hash") != null ? args.getString("hash") : getGuide().getSummary().twitterHash);
        }

        // Registration comes before showStatuses starts the first request, so its response has a
        // receiver.
        EventBus.getDefault().register(this);
        showStatuses(TwitterClient.isSignedIn(getActivity()));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        cancelRequest();
    }

    /**
     * Starts over from the first page, or shows the sign-in prompt.
     */
    private void showStatuses(boolean signedIn) {
        cancelRequest();
        paging = null;
        view.clearStatuses();
        if (signedIn) {
            view.showLoading();
            request = StatusRequest.getRequest(filter);
            request.execute();
        } else {
            view.showLogin();
        }
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel(true);
            request = null;
        }
    }

    public void onEventMainThread(StatusesReceived event) {
        if (event.matches(filter)) {
            request = null;
            // Keeping the event's paging lets the next LoadMore ask for the page after this one.
            paging = event.paging;
            view.addStatuses(event.statuses);
        }
    }

    /**
     * One page at a time, while the last one says there is another.
     */
    public void onEventMainThread(LoadMore event) {
        if (request == null && paging != null && paging.hasNext()) {
            // The request from paging.next() is stored, so further LoadMore events wait until it
            // arrives or fails.
            request = paging.next();
        }
    }

    public void onEventMainThread(ShowStatus event) {
        String url = getString(R.string.twitter_status_url, event.status.getUser().getScreenName(), event.status.getId());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void onEventMainThread(TwitterLoggedIn event) {
        showStatuses(TwitterClient.isSignedIn(getActivity()));
    }

    /**
     * Posted before TwitterClient drops the token, so isSignedIn would still say yes.
     */
    public void onEventMainThread(TwitterLoggedOut event) {
        showStatuses(false);
    }

    public void onEventMainThread(TwitterLoginFailed event) {
        request = null;
        view.showLogin();
    }

    public void onEventMainThread(TwitterRequestFailed event) {
        request = null;
        Toast.makeText(getActivity(), R.string.TWITTER_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
    }
}
