/*
 * An activity that forwards its lifecycle, back, result and menu callbacks to two public
 * observables, so other objects add behaviour by registering delegates rather than subclassing.
 * Delegates run after the framework's own create, post-create, pause and resume, but before its
 * destroy. Back presses, activity results and options selections reach the default handling only
 * when no delegate consumes them.
 */
package com.sydato.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.TrackableActivityObserver;
import com.sydato.android.util.ApiLevel;

public class ObservableActivity extends ActionBarActivity {

  /**
   * Created in the constructor, so delegates registered before onCreate still receive it.
   */
  public final ActivityDelegate.Observable activityObservable;
  public final MenuDelegate.Observable menuObservable;
  private TrackableActivityObserver trackableActivityObserver;

  public ObservableActivity() {

    activityObservable = new ActivityDelegate.Observable();
    menuObservable = new MenuDelegate.Observable();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // A new tracker is made on each create and registered before dispatch, so it receives this
    // onCreate along with the other delegates.
    trackableActivityObserver = new TrackableActivityObserver(this);
    activityObservable.register(trackableActivityObserver);

    activityObservable.onCreate(savedInstanceState);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {

    super.onPostCreate(savedInstanceState);
    activityObservable.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {

    super.onPause();
    activityObservable.onPause();
  }

  @Override
  protected void onResume() {

    super.onResume();
    activityObservable.onResume();
  }

  @Override
  protected void onDestroy() {

    // Delegates are told while the activity is still intact; the tracker is then removed so the
    // set no longer holds it.
    activityObservable.onDestroy();
    activityObservable.unregister(trackableActivityObserver);

    // super.onDestroy() goes last

    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    if (!activityObservable.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (!activityObservable.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The short-circuit means the framework handler runs only when no delegate handled the item.
    return menuObservable.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menuObservable.onCreateOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Delegates receive only the menu, not the view or menu info.
    menuObservable.onCreateContextMenu(menu);
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Delegates are notified but cannot consume the item; the result always comes from super.
    menuObservable.onContextItemSelected(item);
    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return workAroundIcsMenuButtonIssue(keyCode, event);
  }

  /** Consumes the menu key on ICS and above when the window has no title bar. */
  @SuppressLint("NewApi")
  private boolean workAroundIcsMenuButtonIssue(int keyCode, KeyEvent event) {
    // The && terms bind before ||, so when all three hold the key is reported handled and
    // super.onKeyDown is skipped; any other key goes to super.
    return ((keyCode == KeyEvent.KEYCODE_MENU && ApiLevel.aboveEq(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) && getWindow().hasFeature(Window.FEATURE_NO_TITLE))
        || super.onKeyDown(keyCode, event);
  }
}
