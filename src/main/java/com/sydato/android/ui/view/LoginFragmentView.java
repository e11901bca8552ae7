/*
 * Drives the login screen's widgets: it swaps the form and a loading view, wires the
 * forgot-password link to the reset screen, fills the headline and wraps provider sign-in buttons.
 * As a SmartObserver of a Boolean "working" flag, each update hides the form and disables the
 * guidebook sign-in button while work is in progress. Providers must be registered with
 * addProvider before setListener, because the listener is copied only onto providers already in
 * the list.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.app.activity.ResetPasswordActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;

import java.util.ArrayList;
import java.util.List;

public class LoginFragmentView implements SmartObserver<Boolean> {

    private final View content;
    private final View loading;
    private final View forgotPasswordText;

    private final GuidebookProviderView guidebookProviderView;
    private final ViewGroup providerContainer;
    /**
     * Filled only by addProvider; setListener walks this list once, so a provider added afterwards
     * gets no listener.
     */
    private final List<BaseProviderView> providerViews = new ArrayList<BaseProviderView>();

    private final TextView headlineText;

    public LoginFragmentView(Context context, ViewGroup viewGroup) {

        providerContainer = (ViewGroup) viewGroup.findViewById(R.id.container);
        guidebookProviderView = new GuidebookProviderView(context, viewGroup);
        content = viewGroup.findViewById(R.id.content);
        loading = viewGroup.findViewById(R.id.loading);

        forgotPasswordText = viewGroup.findViewById(R.id.forgot_password);
        // The listener field is initialized before the constructor body runs, so it is already
        // non-null here.
        forgotPasswordText.setOnClickListener(forgotPasswordListener);

        headlineText = (TextView) viewGroup.findViewById(R.id.headline);
    }

    @Override
    public void update(Boolean isWorking) {
        updateLoading(isWorking);
        // Sign-in is disabled exactly while the loading view is shown, so no second sign-in can
        // start mid-request.
        guidebookProviderView.setSigninButtonEnabled(!isWorking);
    }

    public void setGBListener(GuidebookProviderView.GBPVListener listener) {
        guidebookProviderView.setListener(listener);
    }

    public void setListener(Listener listener) {
        for (BaseProviderView baseProviderView : providerViews) {
            baseProviderView.setListener(listener);
        }
    }

    public void addProvider(Provider provider) {
        // The button is looked up inside the provider container by the provider's own id, so that
        // id has to exist in the container's layout.
        final View view = providerContainer.findViewById(provider.getButtonId());
        final BaseProviderView baseProviderView = new BaseProviderView(provider, view);

        providerViews.add(baseProviderView);
    }

    public void setHeadlineText(Context context, String inviteMessage) {
        // A null or empty invite message falls back to the default headline, which takes the app
        // name as its format argument.
        if (!TextUtils.isEmpty(inviteMessage)) {
            headlineText.setText(inviteMessage);
        } else {
            headlineText.setText(context.getString(R.string.LOGIN_SO_YOU_CAN_FEEL_SPECIAL_LIKE_PLADA,
                    context.getString(R.string.app_name)));
        }
    }

    private void updateLoading(boolean loading) {
        if (loading) {
            content.setVisibility(View.GONE);
            this.loading.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            this.loading.setVisibility(View.GONE);
        }
    }

    public String getEmail() {
        return guidebookProviderView.getEmail();
    }

    private View.OnClickListener forgotPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The email currently typed in the guidebook form is passed on, so the reset screen
            // starts with it.
            final String email = getEmail();
            ResetPasswordActivity.start(v.getContext(), email);
        }
    };

    public interface Listener extends BaseProviderView.Listener {

    }

}
