package com.sydato.android.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.EditProfileFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.network.DeleteMyProfileRequest;
import com.sydato.android.network.RequestQueue;

/**
 * Hosts EditProfileFragment: Save sends the edits and closes; Delete removes the profile after a
 * confirmation (DeleteMyProfileRequest signs out and closes).
 */
public class EditProfileActivity extends ObservableActivity {

    private static final int SAVE = 1;
    private static final int DELETE = 2;

    private EditProfileFragment fragment;

    public void setFragment(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditProfileFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SAVE, Menu.NONE, R.string.SAVE);
        menu.add(Menu.NONE, DELETE, Menu.NONE, R.string.DELETE_PROFILE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SAVE) {
            if (fragment.save()) {
                finish();
            }
            return true;
        } else if (item.getItemId() == DELETE) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.DELETE_PROFILE_CONFIRM)
                    .setNegativeButton(R.string.CANCEL, null)
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestQueue.getInstance().queue(new DeleteMyProfileRequest(EditProfileActivity.this));
                        }
                    }).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
