/*
 * Binds the notes screen to FragmentResolver's BaseProvider by overriding its makeFragment hook;
 * the fragment is built with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.NotesFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a new NotesFragment for each resolve.
 */
public class NotesProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new NotesFragment();
    }
}
