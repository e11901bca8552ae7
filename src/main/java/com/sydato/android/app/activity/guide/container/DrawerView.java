/*
 * The left navigation drawer for ContainerActivity. InternalListener acts both as the action bar
 * drawer toggle and as the HackyDrawerLayout listener. It updates the title, sponsor view and
 * diagnostics launcher whenever the drawer opens or closes. Activity callbacks arrive through
 * activityListener, and options menu selections through menuDelegate; both are registered in the
 * constructor and unregistered on detach. On attach the view wires its children, enables up
 * navigation and may start the drawer tutorial, whose successful result opens the drawer.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.activity.DrawerTutorial;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.DiagnosticsLauncherHelper;
import com.sydato.android.ui.view.HackyDrawerLayout;
import com.sydato.android.ui.view.TitleView;

public class DrawerView extends HackyDrawerLayout {

    /**
     * Request code that identifies the drawer tutorial result in onActivityResult.
     */
    private static final int TUTORIAL = 1;

    private final MenuDelegate menuDelegate = new MenuDelegate() {
        @Override
        public void onCreateOptionsMenu(Menu menu) {
            // Nothing implemented
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Options items go to the drawer toggle, which handles the home/up button and reports
            // whether it consumed the selection.
            return internalListener.onOptionsItemSelected(item);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu) {
            // Nothing implemented
        }

        @Override
        public void onContextItemSelected(MenuItem item) {
            // Nothing implemented
        }
    };

    private final ActivityDelegate activityListener = new ActivityDelegate.Observer() {
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            // Syncs the toggle's indicator with the drawer's actual open state once the activity
            // has finished creation.
            internalListener.syncState();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            internalListener.onConfigurationChanged(newConfig);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            final boolean deliveredToDrawer;

            // Only a successful tutorial result opens the drawer and is reported as consumed;
            // every other result returns false.
            if (requestCode == TUTORIAL && resultCode == Activity.RESULT_OK) {
                // User has seen the drawer tutorial
                // Open the drawer
                openDrawer(Gravity.LEFT);
                deliveredToDrawer = true;
            } else
                deliveredToDrawer = false;

            return deliveredToDrawer;
        }
    };

    private TitleView titleView;
    private SponsorView sponsorView;
    private MenuView menuView;
    private final InternalListener internalListener;
    private DiagnosticsLauncherHelper diagnosticsLauncherHelper;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an ActionBarActivity for the toggle and a ContainerActivity for the
        // observables, or these casts throw.
        internalListener = new InternalListener((ActionBarActivity)context);

        super.setListener(internalListener);

        ContainerActivity activity = (ContainerActivity)context;
        activity.activityObservable.register(activityListener);
        activity.menuObservable.register(menuDelegate);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setDrawerShadow(com.sydato.android.appcore.R.drawable.drawer_divider, Gravity.LEFT);
        menuView = (MenuView) findViewById(com.sydato.android.appcore.R.id.scroll_view);

        sponsorView = (SponsorView) findViewById(com.sydato.android.appcore.R.id.sponsors);
        // The sponsor view starts in the drawer's current state; later changes arrive through the
        // open and close callbacks.
        sponsorView.setDrawerOpen(isDrawerOpen(Gravity.LEFT));

        ContainerActivity activity = (ContainerActivity)getContext();

        titleView = TitleView.create(activity);
        titleView.refresh();

        // Support up navigation
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once the action bar is available; its launcher listener is added and removed as
        // the drawer opens and closes.
        diagnosticsLauncherHelper = new DiagnosticsLauncherHelper(activity.getSupportActionBar());

        // Runs on every attach. The tutorial starts only when the has_drawer resource is true.
        startTutorial();
    }

    @Override
    protected void onDetachedFromWindow() {
        ContainerActivity activity = (ContainerActivity)getContext();
        // Removes the delegates registered in the constructor so the activity stops calling into a
        // detached view.
        activity.activityObservable.unregister(activityListener);
        activity.menuObservable.unregister(menuDelegate);

        super.onDetachedFromWindow();
    }

    private void startTutorial() {
        final boolean shouldDisplay = getResources().getBoolean(com.sydato.android.appcore.R.bool.has_drawer);

        if (shouldDisplay) {
            DrawerTutorial.start(TUTORIAL, (Activity)getContext());
        }
    }

    private class InternalListener extends ActionBarDrawerToggle implements HackyDrawerLayout.Listener {
        protected InternalListener(ActionBarActivity activity) {
            super(
                activity,
                DrawerView.this,
                com.sydato.android.appcore.R.drawable.ic_drawer,
                com.sydato.android.appcore.R.string.OPEN_BUTTON,
                com.sydato.android.appcore.R.string.CLOSE);
        }

        @Override
        public boolean onBackPressed(HackyDrawerLayout view) {
            // The back press is consumed only when the drawer is open and the menu could move up a
            // level. Otherwise false leaves it to the caller.
            return DrawerView.this.isDrawerOpen(Gravity.LEFT) && menuView.up();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            titleView.refresh();
            sponsorView.setDrawerOpen(true);
            // The diagnostics launcher listener is only active while the drawer is open.
            diagnosticsLauncherHelper.addLauncherListener();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            titleView.refresh();
            sponsorView.setDrawerOpen(false);
            diagnosticsLauncherHelper.removeLauncherListener();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    }
}
