package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.fragment.EditDetailsNoteFragment;
import com.sydato.android.app.fragment.EditNoteFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;

/**
 * Edits the stored note of a session or place (type and id), titled by the screen it came from;
 * it can also be shared or deleted.
 */
public class EditDetailsNoteActivity extends EditNoteActivity {

    public static void start(Activity activity, int type, String id, int guideId) {
        Intent intent = new Intent(activity, EditDetailsNoteActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("noteTitle", String.valueOf(activity.getTitle()));
        activity.startActivity(intent);
    }

    public void setTitle(boolean isNewNote) {
        setTitle(isNewNote ? R.string.NOTE_NEW : R.string.NOTE_EDIT);
    }

    @Override
    protected EditNoteFragment makeFragment() {
        return new EditDetailsNoteFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(false);
        MenuItems.add(new MenuItemDescriptor() {
            @Override
            public MenuItem getMenuItem() {
                return new MenuItem(R.id.share, R.string.SHARE, R.drawable.ic_action_share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS, true);
            }

            @Override
            public void action() {
                ((EditDetailsNoteFragment) fragment).shareNote();
            }
        }, new MenuItemDescriptor() {
            @Override
            public MenuItem getMenuItem() {
                return new MenuItem(R.id.delete_note, R.string.NOTE_DELETE);
            }

            @Override
            public void action() {
                ((EditDetailsNoteFragment) fragment).deleteNote();
                finish();
            }
        }).to(menuObservable);
    }
}
