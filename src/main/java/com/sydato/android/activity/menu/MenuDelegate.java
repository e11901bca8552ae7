/*
 * A menu callback interface plus Observable, which passes each call to every registered delegate.
 * Only option selection is consumable: it stops at the first delegate returning true, while menu
 * creation and context selection always reach all of them.
 */
package com.sydato.android.activity.menu;

import android.view.ContextMenu;
import android.view.Menu;

import java.util.HashSet;
import java.util.Set;

/**
 * Similar to the {@link com.sydato.android.activity.ActivityDelegate}, except for menu items.
 */
public interface MenuDelegate {

  boolean onOptionsItemSelected(android.view.MenuItem item);

  void onCreateOptionsMenu(Menu menu);

  void onCreateContextMenu(ContextMenu menu);

  void onContextItemSelected(android.view.MenuItem item);

  public static class Observable implements MenuDelegate {

    /**
     * Set semantics: one entry per delegate, called in no fixed order.
     */
    protected final Set<MenuDelegate> observers = new HashSet<MenuDelegate>();

    public void register(MenuDelegate delegate) {
      observers.add(delegate);
    }

    public void unregister(MenuDelegate delegate) {
      observers.remove(delegate);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
      // Returns false when no delegate handles the item, including when none are registered, so
      // the activity falls back to its default.
      for (MenuDelegate observer : observers) {
        if (observer.onOptionsItemSelected(item)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
      for (MenuDelegate observer : observers) {
        observer.onCreateOptionsMenu(menu);
      }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
      for (MenuDelegate observer : observers) {
        observer.onCreateContextMenu(menu);
      }
    }

    @Override
    public void onContextItemSelected(android.view.MenuItem item) {
      for (MenuDelegate observer : observers) {
        observer.onContextItemSelected(item);
      }
    }
  }
}
