/*
 * Shows a clickable banner that invites the user to sign in, inside a ContainerActivity. On attach
 * it hides itself when the build disables login; otherwise it registers as an observer of the
 * current-user state, sets its sub-header text and makes itself clickable. Each user-state change
 * shows it while no user is signed in and hides it otherwise. Tapping it opens SignInActivity with
 * the same invitation text, and the observer is removed again on detach.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.util.GuideSet;

public class SignInView extends RelativeLayout implements SmartObserver<CurrentUser>, View.OnClickListener {

    private final long guideId;
    /**
     * Fetched once, when the view is constructed, and read on every refresh.
     */
    private final UserPersistence userPersistence = Persistence.USER_PERSISTENCE.get();

    public SignInView(Context context) {
        super(context);
        // Each constructor reads the guide id from the host activity, so the context must be a
        // ContainerActivity.
        guideId = ((ContainerActivity)context).guideId;
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guideId = ((ContainerActivity)context).guideId;
    }

    public SignInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        guideId = ((ContainerActivity)context).guideId;
    }

    @Override
    public void update(CurrentUser data) {
        // The pushed user is ignored; refresh reads the current user from persistence instead.
        refresh();
    }

    @Override
    public void onClick(View v) {
        SignInActivity.start(getContext(), getSignInText(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With login disabled, no observer and no click listener are set up, so the view stays
        // GONE for as long as it is attached.
        if (!Build.isLoginEnabled(getContext())) {
            setVisibility(GONE);
        }
        else {
            CurrentUserState.getInstance(getContext()).addObserver(this);

            // The text is built once per attach, so it does not change when the guide name changes
            // later.
            String signInText = getSignInText(getContext());
            ((TextView) findViewById(R.id.subHeader)).setText(signInText);
            setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        CurrentUserState.getInstance(getContext()).deleteObserver(this);

        super.onDetachedFromWindow();
    }

    private void refresh() {
        // A sign-in notification hides the banner, and a sign-out notification shows it again.
        if (userPersistence.getCurrentUser() == null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * By default the text names the app using NETWORK_WITH_OTHERS_ON. Enterprise and standalone
     * builds switch to NETWORK_WITH_OTHERS_AT with the guide name, but only when that name is
     * non-empty. For example, an enterprise build whose guide has an empty name keeps the app-name
     * text.
     */
    private String getSignInText(Context context) {
        String name = Build.getAppNameInSentence(context);
        String signinText = context.getResources().getString(R.string.NETWORK_WITH_OTHERS_ON, name);

        // The guide must already be downloaded, because getName is called on the lookup result.
        String guideName = GuideSet.get().getDownloadedWithId((int)guideId).getName();

        if ((Build.isEnterprise(context) || Build.isStandalone(context)) && !TextUtils.isEmpty(guideName)) {
            name = guideName;
            signinText = context.getResources().getString(R.string.NETWORK_WITH_OTHERS_AT, name);
        }

        return signinText;
    }
}
