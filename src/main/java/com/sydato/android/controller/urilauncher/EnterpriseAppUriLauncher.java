/*
 * Enterprise variant of the app launcher: the base intent always opens MainActivity and ignores
 * the null launch object.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MainActivity;

public class EnterpriseAppUriLauncher extends AppUriLauncher
{
    @Override
    protected Intent getBaseIntent(Void launchObject, Context context) {

        return new Intent(context, MainActivity.class);
    }

    protected EnterpriseAppUriLauncher(String uriString) {
        super(uriString);
    }
}
