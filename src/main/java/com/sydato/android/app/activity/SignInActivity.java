/*
 * Coordinates the sign-in fragments and watches the session. onCreate adds LoginFragment with this
 * activity's extras, such as "headlineText", and subscribes to SessionState. Each fragment
 * registers through setLoginFragment or setCreateUserFragment to get this activity as its
 * listener. onNeedCreateUser stores the data and swaps in CreateUserFragment on the back stack,
 * and update finishes once a token appears. The observer added in onCreate is removed in
 * onDestroy.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.CreateUserFragment;
import com.sydato.android.app.fragment.LoginFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.ToastUtil;
import com.sydato.android.util.Util;

/**
 * Sign-in: LoginFragment first, then CreateUserFragment when a new account is needed. Closes with
 * RESULT_OK as soon as a session exists.
 */
public class SignInActivity extends ObservableActivity implements LoginFragment.Listener,
        CreateUserFragment.Listener, SmartObserver<String> {

    /**
     * Holds the data from onNeedCreateUser until the new fragment's view exists and it calls
     * setCreateUserFragment. It is null until login asks for a new account, and it is not saved
     * across recreation.
     */
    private CreateUserData createUserData;

    public static void start(Context context, String headlineText) {
        context.startActivity(makeIntent(context, headlineText));
    }

    /**
     * The caller gets RESULT_OK only from update. Leaving any other way, such as pressing back,
     * yields the default RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, String headlineText, int requestCode) {
        activity.startActivityForResult(makeIntent(activity, headlineText), requestCode);
    }

    private static Intent makeIntent(Context context, String headlineText) {
        return new Intent(context, SignInActivity.class).putExtra("headlineText", headlineText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();
            Util.transferExtras(this, fragment);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // The observer is registered on every creation, recreation included, so a recreated screen
        // still reacts to a new token.
        SessionState.getInstance(this).addObserver(this);
    }

    @Override
    protected void onDestroy() {
        SessionState.getInstance(this).deleteObserver(this);
        super.onDestroy();
    }

    public void setLoginFragment(LoginFragment fragment) {
        fragment.setListener(this);
    }

    /**
     * Called from the fragment's onCreateView, once its view exists, as setData requires.
     */
    public void setCreateUserFragment(CreateUserFragment fragment) {
        fragment.setListener(this);
        if (createUserData != null) {
            fragment.setData(createUserData);
        }
    }

    @Override
    public void onNeedCreateUser(CreateUserData data) {
        createUserData = data;
        // addToBackStack lets back, or popBackStack in onInvalidCredentials, return to the
        // LoginFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CreateUserFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onInvalidCredentials() {
        ToastUtil.showToastCenter(this, R.string.INVALID_CREDENTIALS);
        // Pops the CreateUserFragment entry to return to the login form; with an empty back stack
        // nothing is popped.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreateUserError(String errorMessage) {
        ToastUtil.showToastCenter(this, errorMessage);
    }

    /**
     * A session token means the user signed in or signed up.
     */
    @Override
    public void update(String gbst) {
        // A null token is ignored, so only an existing session closes the screen.
        if (gbst != null) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
