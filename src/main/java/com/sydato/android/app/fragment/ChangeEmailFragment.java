/*
 * Hosts the change-email screen and hands all view logic to ChangeEmailFragmentView, which gets
 * the activity and the inflated layout. It registers with SessionState in onCreate and unregisters
 * in onDestroy. Whenever the session reports null data, it finishes the host activity.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.ChangeEmailFragmentView;

public class ChangeEmailFragment extends Fragment implements SmartObserver<String> {
    /**
     * The view logic for this fragment.
     */
    private ChangeEmailFragmentView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_change_email, container, false);

        // A new view helper is made for each inflated layout.
        view = new ChangeEmailFragmentView(getActivity(), fragmentView);
        return fragmentView;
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
}
