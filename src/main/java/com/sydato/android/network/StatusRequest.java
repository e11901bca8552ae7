/*
 * Fetches tweets through twitter4j on an AsyncTask background thread and posts the result as a
 * StatusesReceived event on the UI thread. The getRequest factories choose a search subclass or a
 * user-timeline subclass. Each implements retrieveStatuses and attaches a paging object that can
 * start the next page. A TwitterException posts TwitterRequestFailed and any other exception posts
 * TwitterLoginFailed; both return null, so nothing more is posted.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.StatusesReceived;
import com.sydato.android.messaging.event.TwitterLoginFailed;
import com.sydato.android.messaging.event.TwitterRequestFailed;

import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.TwitterException;

public abstract class StatusRequest extends AsyncTask<Void, Void, StatusesReceived> {
    /**
     * Page size for timeline requests; a page shorter than this is taken as the last one.
     */
    private static final int COUNT = 20;

    @Override
    protected StatusesReceived doInBackground(Void... params) {
        try {
            return retrieveStatuses();
        } catch(TwitterException e) {
            new TwitterRequestFailed().post();
            e.printStackTrace();
        } catch (Exception e) {
            new TwitterLoginFailed().post();
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(StatusesReceived statusesReceived) {
        // Skips posting when the task was cancelled or the fetch failed and returned null.
        if (!isCancelled() && statusesReceived != null) {
            statusesReceived.post();
        }
    }

    public static StatusRequest getRequest(String filter, Query query) {
        return new TwitterSearchTask(filter, query);
    }

    public static StatusRequest getRequest(String filter, int page) {
        return new TwitterTimelineTask(filter, page);
    }

    public static StatusRequest getRequest(String filter) {
        // A leading @ selects the timeline from page 1 with the filter passed unchanged, @
        // included; anything else, such as #news, becomes a search built from the filter text.
        return filter.startsWith("@")
            ?   new TwitterTimelineTask(filter, 1)
            :   new TwitterSearchTask(filter);
    }

    protected abstract StatusesReceived retrieveStatuses() throws TwitterException;

    private static class TwitterSearchTask extends StatusRequest {
        private final String filter;
        private final Query query;

        public TwitterSearchTask(String filter) {
            this.filter = filter;
            this.query = new Query(filter);
        }

        public TwitterSearchTask(String filter, Query query) {
            this.filter = filter;
            this.query = query;
        }

        @Override
        protected StatusesReceived retrieveStatuses() throws TwitterException {
            QueryResult queryResult = TwitterClient.getTwitter().search(query);
            List<twitter4j.Status> statuses = queryResult.getTweets();
            // Paging for the next search comes from the result's nextQuery and keeps the original
            // filter as the event key.
            return new StatusesReceived(filter, statuses, new SearchPaging(filter, queryResult.nextQuery()));
        }
    }

    private static class TwitterTimelineTask extends StatusRequest {
        private final String filter;
        private final int page;

        public TwitterTimelineTask(String filter, int page) {
            this.filter = filter;
            this.page = page;
        }

        @Override
        protected StatusesReceived retrieveStatuses() throws TwitterException {
            ResponseList<twitter4j.Status> statuses = TwitterClient.getTwitter().getUserTimeline(filter, new twitter4j.Paging(page, COUNT));
            // With COUNT 20, a full page of 20 on page 2 gives paging for page 3, while 12
            // statuses give noMore; a last page of exactly 20 therefore leads to one more request.
            TimelinePaging paging = statuses.size() < COUNT ? TimelinePaging.noMore() : TimelinePaging.hasMore(filter, page);

            return new StatusesReceived(filter, statuses, paging);
        }
    }
}
