package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TodoFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class TodoProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new TodoFragment();
    }
}
