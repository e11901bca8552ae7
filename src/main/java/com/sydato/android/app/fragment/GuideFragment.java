package com.sydato.android.app.fragment;

import android.os.Bundle;

import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.ShareModuleMenuItem;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.util.Guide;

/**
 * Base of a guide screen's fragment: init runs once its view and activity exist, and a fragment
 * that has something to share gets a Share item.
 */
public class GuideFragment extends ObservableFragment {

    /**
     * The guide's database session, set before the view is created.
     */
    protected DaoSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is set in onCreate so that subclasses can use it in onCreateView, as
        // NotesFragment's adapter does.
        session = getGuide().getDatabase(getActivity()).getSession();
        // Subclasses add their own items (search, filters) too.
        setHasOptionsMenu(true);

        // getShareable is called here, inside onCreate, so a subclass must be able to answer from
        // state set before super.onCreate, as AlbumFragment does with its album.
        if (getShareable() != null) {
            MenuItems.add(menuObservable, new ShareModuleMenuItem(getActivity()) {
                @Override
                protected Sharer.Shareable getShareable() {
                    // It is asked again each time the item is used, so the content shared is
                    // whatever is current, for example notes loaded later.
                    return GuideFragment.this.getShareable();
                }
            }, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after the activity exists and after onCreateView, so the subclass's views are
        // ready.
        init(getGuide());
    }

    protected void init(Guide guide) {
    }

    /**
     * Null when the screen has nothing to share.
     */
    protected Sharer.Shareable getShareable() {
        return null;
    }
}
