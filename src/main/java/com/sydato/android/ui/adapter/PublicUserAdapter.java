/*
 * Binds a list of users into reusable row views, leaving the layout, the holder type and the
 * action-button state to subclasses. Data arrives through update, which swaps the list and
 * refreshes the rows. A login observer registered in the constructor refreshes the rows whenever
 * the current user changes. Each bound row gets an ActionListener that sends a signed-out CONNECT
 * to a sign-in prompt and hands every other action to the registered Listener. Callers must call
 * unbind when done, which dismisses any open prompt and unregisters the login observer.
 */
package com.sydato.android.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.CurrentUser;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.IPublicUserView;
import com.sydato.android.ui.view.Util;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.NetworkUtil;

import java.util.Collections;
import java.util.List;

public abstract class PublicUserAdapter<T extends PublicUser> extends BaseAdapter implements SmartObserver<List<T>> {

    private Listener<T> listener;
    private List<T> items = Collections.emptyList();
    protected final Context context;
    private final LayoutInflater inflater;
    private final CurrentUserState userState;
    private final LoginObserver loginObserver;
    /**
     * True unless the connection is fast and the display is extra-high density. For example, a
     * fast link on a lower-density screen still gives true. The value is passed to each holder's
     * setAvatar.
     */
    private boolean loadSmallImage;
    /**
     * The latest sign-in prompt, kept so unbind can dismiss it if it is still showing.
     */
    private Dialog dialog;

    public PublicUserAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userState = CurrentUserState.getInstance(context);
        this.loginObserver = makeLoginObserver(userState);
        this.loadSmallImage = !NetworkUtil.isConnectedFast(context) || !DisplayUtil.isXHighDensityDisplay(context);
    }

    public void unbind() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Undoes the registration made in the constructor, so login changes stop refreshing this
        // adapter.
        userState.deleteObserver(loginObserver);
    }

    public void setLoadSmallImage(boolean loadSmallImage) {
        this.loadSmallImage = loadSmallImage;
    }

    @Override
    public void update(List<T> data) {
        // A null list is treated as empty, so getCount and getItem never see null.
        this.items = data == null ? Collections.<T>emptyList() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so the same user can get a different id after an update.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Fresh views get their holder stored as the tag by createView; recycled views already
            // carry it.
            view = createView(parent);
        }

        Util.refreshDivider(this, view, position, R.id.divider);

        IPublicUserView holder = (IPublicUserView) view.getTag();
        bindUser(items.get(position), holder);
        return view;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    protected void bindUser(T user, IPublicUserView holder) {
        holder.setAvatar(user.getAvatarUrl(), user.getGender(), loadSmallImage);
        holder.setName(user.getName());
        holder.showActionButton(getActionButtonState(user));
        holder.setActionListener(new ActionListener(user));
    }
    
    private View createView(ViewGroup parent) {
        View v = inflater.inflate(getResource(), parent, false);
        IPublicUserView holder = makeTag(v);
        v.setTag(holder);
        return v;
    }

    private LoginObserver makeLoginObserver(CurrentUserState userState) {
        LoginObserver loginObserver = new LoginObserver();
        userState.addObserver(loginObserver);
        return loginObserver;
    }

    private class LoginObserver implements SmartObserver<CurrentUser> {
        @Override
        public void update(CurrentUser data) {
            notifyDataSetChanged();
        }
    }

    private class ActionListener implements Action.Listener {

        private final T user;

        private ActionListener(T user) {
            this.user = user;
        }

        @Override
        public void onAction(Action a) {
            // When no user is signed in and the action is CONNECT, a sign-in prompt opens and the
            // listener is not told. Any other action is forwarded, and it is dropped when no
            // listener is set.
            if (userState.getData() == null && a == Action.CONNECT) {
                dialog = LoginPrompt.start(R.string.CONNECT_REQUIRES_SIGN_IN, context);

            } else if (listener != null) {
                    listener.onAction(a, user);
            }
        }
    }

    public interface Listener<T extends PublicUser> {
        void onAction(Action action, T user);
    }

    protected abstract ActionButtonState getActionButtonState(T user);

    protected abstract int getResource();

    protected abstract IPublicUserView makeTag(View v);
}
