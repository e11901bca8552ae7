package com.sydato.android.app.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.EditNoteFragment;

/**
 * Edits the "note" extra in EditNoteFragment; leaving the screen keeps a changed note and returns
 * it to the caller.
 */
public class EditNoteActivity extends ObservableActivity {

    protected EditNoteFragment fragment;

    public void setFragmentVariable(EditNoteFragment fragment) {
        this.fragment = fragment;
    }

    protected EditNoteFragment makeFragment() {
        return new EditNoteFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the retained fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, makeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finishEditing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishEditing();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishEditing() {
        if (fragment.hasChanged()) {
            fragment.save();
        } else {
            fragment.discard();
        }
        finish();
    }
}
