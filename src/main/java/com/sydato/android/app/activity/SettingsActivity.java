/*
 * Hosts SettingsFragment and adds two menu items, EDIT_PROFILE and SIGN_OUT. onOptionsItemSelected
 * maps them to opening EditProfileActivity or to marking the user signed out through AccountUtil.
 * Signing out does not call finish here.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.SettingsFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.util.AccountUtil;

/**
 * The account: SettingsFragment, plus editing the profile and signing out. The fragment closes
 * the screen once the session ends.
 */
public class SettingsActivity extends ObservableActivity {

    /**
     * These are menu item ids. They only need to differ from each other and from any other ids
     * that end up in the same menu.
     */
    private static final int EDIT_PROFILE = 1;
    private static final int SIGN_OUT = 2;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, EDIT_PROFILE, Menu.NONE, R.string.EDIT_PROFILE);
        menu.add(Menu.NONE, SIGN_OUT, Menu.NONE, R.string.SIGN_OUT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == EDIT_PROFILE) {
            startActivity(new Intent(this, EditProfileActivity.class));
            return true;
        } else if (item.getItemId() == SIGN_OUT) {
            // Returning true marks the item as handled; the activity stays open at this point.
            AccountUtil.setUserSignedOut(getApplicationContext());
            return true;
        }
        // Any other id goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
