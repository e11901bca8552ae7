/*
 * Shows one inbox's messages in a grid, with a progress bar while loading and an empty view when
 * nothing matches. update shows the progress bar and queues a message refresh for the guide's
 * product; when a MessagesUpdated event arrives, the adapter reloads, the grid returns and the
 * empty view is recomputed. The unread and all filters switch the adapter's query, and tapping a
 * message opens MessageActivity with its id and the guide's parameters.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sydato.android.DaoSession;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.model.GuideParams;
import com.sydato.android.ui.adapter.MessageAdapter;
import com.sydato.android.util.Guide;

public class MessageGrid {

    private final Guide guide;

    private final Context context;
    private final DaoSession session;

    private final GridView messageGrid;
    private final LinearLayout emptyView;
    private final ProgressBar progressBar;

    private final int inboxId;
    private final MessageAdapter messageAdapter;

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(MessagesUpdated event) {
        // showMessages has to come before refreshEmptyView, because the empty view is shown only
        // while the grid is visible.
        messageAdapter.refresh();
        showMessages();
        refreshEmptyView();
    }

    public MessageGrid(int inboxId, Guide guide, DaoSession session, View view) {

        this.guide = guide;
        this.inboxId = inboxId;

        this.context = view.getContext();
        this.session = session;

        this.messageGrid = (GridView) view.findViewById(R.id.message_grid);
        this.emptyView = (LinearLayout) view.findViewById(R.id.empty);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);

        this.messageAdapter = new MessageAdapter(inboxId, session.getMessageDao(), context);

        messageGrid.setAdapter(messageAdapter);
        messageGrid.setOnItemClickListener(messageClickListener);
    }

    public void update() {
        showLoading();

        // The grid stays hidden behind the progress bar until onEventMainThread runs.
        UpdateMessages.fromProductIdentifier(guide.getProductIdentifier(), inboxId, context).queue();
    }

    // query control

    public void setUnread() {
        // Changing the filter only re-evaluates the empty view; the grid keeps its current
        // visibility.
        messageAdapter.setUnread();
        refreshEmptyView();
    }

    public void setAll() {
        messageAdapter.setAll();
        refreshEmptyView();
    }

    // view mode control

    private void showLoading() {
        messageGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showMessages() {
        messageGrid.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void refreshEmptyView() {
        // While loading, the grid is GONE, so an empty adapter never shows the empty view over the
        // progress bar.
        final boolean showEmptyView = messageGrid.getVisibility() == View.VISIBLE
                                   && messageAdapter.isEmpty();

        emptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
    }

    // listeners

    private final AdapterView.OnItemClickListener messageClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The message id is read from the tapped view's tag, which has to be a
            // MessageAdapter.Row, not from the position or id arguments.
            MessageAdapter.Row row = (MessageAdapter.Row) view.getTag();
            long messageId = row.getMessageId();

            openMessage(messageId);
        }

    };

    private void openMessage(long messageId) {
        Intent intent = new Intent(context, MessageActivity.class);
        // The message id goes in the "id" extra, next to the guide id that GuideParams adds.
        intent.putExtra("id", messageId);

        GuideParams params = new GuideParams(guide.getGuideId());
        params.setAsExtras(intent);

        context.startActivity(intent);
    }

}
