/*
 * Abstract base for fragments that show the current user's cards. It keeps one instance across
 * activity recreation, and finishes the host activity when SessionState reports null data. A
 * subclass must assign view and call finishSetUp before the view is torn down, because onResume
 * refreshes view and onDestroyView uses the appContext that finishSetUp sets.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.CardsFragmentView;

public abstract class CardsFragment extends Fragment implements SmartObserver<String> {

    /**
     * Assigned by subclasses; it is registered as the observer of the user's card state.
     */
    protected CardsFragmentView view;
    protected Context appContext;

    public CardsFragment() {
        // A retained instance keeps its fields, and onCreate and onDestroy run once rather than on
        // every recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopObservingCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        view.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionState.getInstance(getActivity()).addObserver(this);
    }

    @Override
    public void onDestroy() {
        SessionState.getInstance(getActivity()).deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(String data) {
        // A null session value ends the host activity.
        if (data == null) {
            getActivity().finish();
        }
    }

    protected void finishSetUp() {
        appContext = getActivity().getApplicationContext();
        observeCards();
    }

    protected void observeCards() {
        // The card state is looked up by the current user id, which stopObservingCards reads again
        // to find the instance to detach from.
        CurrentUserCardsState.getInstance(CurrentUserState.getUserId(appContext), appContext).addObserver(view);
    }

    protected void stopObservingCards() {
        CurrentUserCardsState.getInstance(CurrentUserState.getUserId(appContext), appContext).deleteObserver(view);
    }

}
