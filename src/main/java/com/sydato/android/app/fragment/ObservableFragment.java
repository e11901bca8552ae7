/*
 * Gives fragments a public menu observable that sees each options-menu callback before the
 * framework's own handling, and reads the guide from the fragment's arguments through GuideParams.
 */
package com.sydato.android.app.fragment;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;

/**
 * Fragment that forwards its options-menu callbacks to registered delegates, like
 * ObservableActivity, and finds its guide from the "guideId" argument.
 */
public class ObservableFragment extends Fragment {

    public final MenuDelegate.Observable menuObservable = new MenuDelegate.Observable();

    /**
     * A new GuideParams is built from the arguments on every call, so nothing is cached between
     * calls.
     */
    public Guide getGuide() {
        return new GuideParams(getArguments()).getGuide();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuObservable.onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The short-circuit || means super is asked only when the observable returns false for the
        // item.
        return menuObservable.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
