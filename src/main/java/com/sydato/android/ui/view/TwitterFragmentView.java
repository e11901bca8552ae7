/*
 * Switches a fragment between three states: a login prompt, a loading indicator and a list of
 * statuses. The constructor finds these views under the given root. It also registers this object
 * as the login button's click listener, so a tap reaches onClick, which starts
 * TwitterLoginActivity from the root view's context.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.app.activity.TwitterLoginActivity;
import com.sydato.android.appcore.R;

import java.util.List;

import twitter4j.Status;

public class TwitterFragmentView implements View.OnClickListener {
    private final StatusList list;
    private final View loginContainer;
    private final View loading;
    private final Context context;

    /**
     * Hides the login prompt and the list so that only the loading indicator stays visible.
     */
    public void showLoading() {
        loginContainer.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        list.hide();
    }

    /**
     * Changes no visibility, so the current login or loading state stays on screen.
     */
    public void clearStatuses() {
        list.clearStatuses();
    }

    /**
     * Hides both the login prompt and the loading indicator before handing the statuses to the
     * list.
     */
    public void addStatuses(List<Status> statuses) {
        loginContainer.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        list.addStatuses(statuses);
    }

    public void showLogin() {
        loginContainer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        list.hide();
    }

    /**
     * The layout must contain ids list, login_container and loading, with login inside
     * login_container; if login_container is missing, the lookup of login inside it throws a
     * NullPointerException.
     */
    public TwitterFragmentView(View view) {
        context = view.getContext();
        list = initList(view);
        loginContainer = initLoginContainer(view);
        loading = view.findViewById(R.id.loading);
    }

    @Override
    public void onClick(View view) {
        Intent myIntent = new Intent(context, TwitterLoginActivity.class);
        context.startActivity(myIntent);
    }

    /**
     * Sets this object as the button's click listener, so onClick needs no check of which view was
     * tapped.
     */
    private View initLoginContainer(View view) {
        View login = view.findViewById(R.id.login_container);
        View loginButton = login.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        return login;
    }

    private StatusList initList(View view) {
        ListView listView = (ListView)view.findViewById(R.id.list);
        return new StatusList(listView);
    }
}
