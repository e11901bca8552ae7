/*
 * Shows connection requests and connections in the shared public-user row, adding an info line and
 * action handling by connection state. bindUser lets the superclass bind the common parts, then
 * shows either a derived info text or an inbound or outbound prompt. It also hides the action
 * button for a successful active connection. Action presses arrive through PublicUserAdapter's
 * generic listener, and ActionListener routes them to one of three typed callbacks.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.ui.view.IPublicUserView;
import com.sydato.android.ui.view.PublicUserView;

public class ConnectedUserAdapter extends PublicUserAdapter<Connection> {

    /**
     * Adapts the generic action callback into the typed Listener; any action other than accept,
     * reject or cancel is ignored.
     */
    private static class ActionListener implements PublicUserAdapter.Listener<Connection> {
        private final ConnectedUserAdapter.Listener listener;

        @Override
        public final void onAction(Action action, Connection connection) {
            switch (action) {
                case ACCEPT:
                    listener.onAccept(connection);
                    break;

                case REJECT:
                    listener.onReject(connection);
                    break;

                case CANCEL:
                    listener.onCancel(connection);
                    break;

                default:
                    // Do nothing.
            }
        }

        private ActionListener(ConnectedUserAdapter.Listener listener) {
            this.listener = listener;
        }
    }

    /**
     * A successful active connection with at least one card shows the first card's titles.
     * Otherwise request status 0 gives the pending text and -1 the failed text. Null means there
     * is no info text, which lets bindUser choose a state prompt; an active connection without
     * cards falls through to the status checks.
     */
    private String getInfoText(Connection connection) {
        Integer status = connection.getRequestStatus();
        String state = connection.getState();

        if ("active".equals(state) && connection.getCardList() != null && !connection.getCardList().isEmpty() && connection.isStatusSuccess()) {
            Card card = connection.getCardList().get(0);
            return getTitleCompanyString(card);
        }

        if (status != null) {

            if (status == 0) {
                return context.getString(R.string.PENDING);
            }

            if (status == -1) {
                return context.getString(R.string.FAILED_TAP);
            }

        }

        return null;
    }

    /**
     * Joins primary and secondary titles with a comma when both are present, gives either one
     * alone when the other is empty, and gives an empty string when both are: "A" and "B" give "A,
     * B".
     */
    private static String getTitleCompanyString(Card card) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(card.getTitlePrimary())) {
            sb.append(card.getTitlePrimary());
        }

        if (!TextUtils.isEmpty(card.getTitlePrimary()) && !TextUtils.isEmpty(card.getTitleSecondary())) {
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(card.getTitleSecondary())) {
            sb.append(card.getTitleSecondary());
        }

        return sb.toString();
    }

    public static class ItemView extends PublicUserView {

        private final TextView infoView;

        public ItemView(View view) {
            super(view);
            this.infoView = (TextView)view.findViewById(R.id.info);
        }

        public void setInfo(String info) {
            infoView.setText(info);
        }

        public void setConnectionStateInbound() {
            infoView.setVisibility(View.VISIBLE);
            setDrawableLeft(R.drawable.ic_connection_inbound);
            infoView.setText(R.string.WANTS_TO_CONNECT);
        }

        public void setConnectionStateOutbound() {
            infoView.setVisibility(View.VISIBLE);
            setDrawableLeft(R.drawable.ic_connection_outbound);
            infoView.setText(R.string.AWAITING_RESPONSE);
        }

        public void showOnlyInfoView() {
            infoView.setVisibility(View.VISIBLE);
            hideDrawableLeft();
        }

        public void hide() {
            infoView.setVisibility(View.GONE);
            hideDrawableLeft();
        }

        private void setDrawableLeft(int drawableLeft) {
            infoView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        }

        private void hideDrawableLeft() {
            // Resource id 0 removes the left drawable.
            setDrawableLeft(0);
        }
    }

    public void setListener(Listener listener) {
        // Wraps the typed listener so the superclass only deals with the generic form.
        setListener(new ActionListener(listener));
    }

    public interface Listener {
        void onAccept(Connection connection);
        void onReject(Connection connection);
        void onCancel(Connection connection);
    }

    public ConnectedUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindUser(Connection connection, IPublicUserView view) {
        super.bindUser(connection, view);
        // The cast relies on makeTag below returning an ItemView.
        final ItemView itemView = (ItemView)view;

        String info = getInfoText(connection);

        // Inbound or outbound prompts show only when no info text applies and the status is a
        // success; any other state hides the info line.
        if (info == null) {
            if ("inbound".equals(connection.getState()) && connection.isStatusSuccess()) {
                itemView.setConnectionStateInbound();
            } else if ("outbound".equals(connection.getState()) && connection.isStatusSuccess()) {
                itemView.setConnectionStateOutbound();
            } else {
                itemView.hide();
            }
        } else {
            itemView.showOnlyInfoView();
            itemView.setInfo(info);
        }

        // Hides the button only for successful active connections; other states keep whatever the
        // superclass bind set.
        if ("active".equals(connection.getState()) && connection.isStatusSuccess()) {
            view.hideActionButton();
        }

    }

    @Override
    protected int getResource() {
        return R.layout.view_connected_attendee;
    }

    @Override
    protected IPublicUserView makeTag(View view) {
        return new ItemView(view);
    }

    @Override
    protected ActionButtonState getActionButtonState(Connection user) {
        final String connectionState = user.getState();
        // Maps the three known states to button states; any other state, including null, yields
        // null.
        return "inbound".equals(connectionState) ? ActionButtonState.INBOUND : "outbound".equals(connectionState) ? ActionButtonState.OUTBOUND : "active".equals(connectionState) ? ActionButtonState.ACTIVE : null;
    }
}
