/*
 * Inflates the manage-cards layout, stores a ManageCardsFragmentView in the inherited view field,
 * and then lets the parent complete setup through finishSetUp.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.ManageCardsFragmentView;

public class ManageCardsFragment extends CardsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards_manage, container, false);
        this.view = new ManageCardsFragmentView(view, getActivity());

        finishSetUp();

        return view;
    }

}
