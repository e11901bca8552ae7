/*
 * A ContainerView placed inside a DrawerLayout. While the left drawer is open, back presses go to
 * the base handling. Selecting a content item also closes the drawer.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydato.android.appcore.R;

public class DrawerContainerView extends ContainerView {

    private DrawerLayout drawerLayout;

    public DrawerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldHandleBackPress() {
        // drawerLayout is only assigned in onAttachedToWindow, so this must not be reached before
        // attachment.
        return !drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    protected void handleSelectableItem(long id) {
        super.handleSelectableItem(id);
        // The drawer is closed after the fragment is scheduled so the chosen content appears
        // behind it.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up after super.onAttachedToWindow, which may already show the current fragment.
        drawerLayout = (DrawerLayout) findViewById(R.id.folder);
    }

}
