package com.sydato.android.ui.view;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.ui.adapter.ActionAdapter;

import java.util.List;

/**
 * Modal popup list of Actions anchored to a view. Clicking the anchor shows the popup, except when
 * the only action is CONNECT: then that action goes straight to the listener with no popup.
 * Picking a row closes the popup and reports the chosen action.
 */
public class ActionMenu extends ListPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    public void setActions(List<Action> actions) {
        adapter.setActions(actions);
    }

    @Override
    public void onClick(View v) {
        // Example: with actions [CONNECT] the click is reported at once; with [CONNECT, another
        // action] the popup opens.
        if (isOnlyConnect()) {
            if (listener != null) {
                listener.onActionClicked(Action.CONNECT);
            }
        }
        else {
            show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback, so the listener can open new UI without the popup still
        // showing.
        dismiss();
        if (listener != null) {
            listener.onActionClicked(adapter.getItem(position));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public ActionMenu(View anchor) {
        super(anchor.getContext());

        adapter = new ActionAdapter(anchor.getContext());

        setModal(true);
        setAnchorView(anchor);

        // The menu takes over the anchor's click listener; any listener set on the anchor earlier
        // is replaced.
        anchor.setOnClickListener(this);

        setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.popup_background));
        setContentWidth(anchor.getResources().getDimensionPixelSize(R.dimen.action_menu_width));
        setAdapter(adapter);

        setOnItemClickListener(this);
    }

    private boolean isOnlyConnect() {
        // Identity comparison, matching the CONNECT constant itself.
        return (adapter.getCount() == 1 && adapter.getItem(0) == Action.CONNECT);
    }


    private final ActionAdapter adapter;
    private Listener listener;

    public interface Listener {

        public void onActionClicked(Action action);

    }

}
