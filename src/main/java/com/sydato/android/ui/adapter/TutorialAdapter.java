/*
 * Feeds a pager with four tutorial pages, each inflated by SimpleViewPagerAdapter from its layout.
 * After a page is built, instantiateItem puts the app name into its text by page position: the
 * description on the first page, the title on the third, and the title and text on the fourth. The
 * second page is shown as inflated.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.SimpleViewPagerAdapter;

public class TutorialAdapter extends SimpleViewPagerAdapter {

    private final Context context;

    public TutorialAdapter(Context context) {
        super(context);
        this.context = context;

        // The position checks in instantiateItem rely on these four layouts being added in exactly
        // this order.
        add(R.layout.tut1);
        add(R.layout.tut2);
        add(R.layout.tut3);
        add(R.layout.tut4);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final View item = super.instantiateItem(container, position);
        String appName = context.getString(R.string.app_name);

        // Position 1 has nothing filled in here.
        if (position == 0) {
            TextView tv = (TextView) item.findViewById(R.id.tut1text);
            tv.setText(context.getString(R.string.TUTORIAL_PAGE_1_DESC, appName));
        } else if (position == 2) {
            TextView tv = (TextView) item.findViewById(R.id.tut1title);
            tv.setText(context.getString(R.string.TUTORIAL_PG2_PT0, appName));
        } else if (position == 3) {
            TextView tv = (TextView) item.findViewById(R.id.tut1title);
            tv.setText(context.getString(R.string.TUTORIAL_PG4_PT0, appName));
            tv = (TextView) item.findViewById(R.id.tut1text);
            // This string takes the app name as two format arguments, so it is passed twice.
            tv.setText(context.getString(R.string.TUTORIAL_PG4_PT1, appName, appName));
        }

        return item;
    }
}
