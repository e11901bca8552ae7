package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.ManageCardsFragment;

/**
 * The user's business cards, to add and edit.
 */
public class ManageCardsActivity extends ObservableActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageCardsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ManageCardsFragment()).commit();
        }
    }
}
