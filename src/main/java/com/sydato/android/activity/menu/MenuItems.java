/*
 * Turns menu item descriptors into menu delegates: each descriptor gets its own delegate that adds
 * the item when the options menu is built and runs the descriptor's action when that item is
 * selected. The builder registers a whole list, using each position as the menu order.
 */
package com.sydato.android.activity.menu;

import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.Menu;

public class MenuItems {

  public static void add(MenuDelegate.Observable observable, MenuItemDescriptor descriptor, int order) {

    observable.register(new Observer(descriptor, order));
  }

  public static Builder add(MenuItemDescriptor... menuItems) {
    return new Builder(menuItems);
  }

  private static class Observer implements MenuDelegate {

    private final MenuItemDescriptor descriptor;
    private final int order;

    private Observer(MenuItemDescriptor descriptor, int order) {

      this.descriptor = descriptor;
      this.order = order;
    }

    public boolean onOptionsItemSelected(android.view.MenuItem menuItem) {

      boolean handled = false;
      // The item is fetched on each call, so a descriptor returning null is neither shown nor
      // matched.
      MenuItem item = descriptor.getMenuItem();

      if (item != null && item.itemId == menuItem.getItemId()) {
        descriptor.action();
        handled = true;
      }

      return handled;
    }

    public void onCreateOptionsMenu(Menu menu) {

      MenuItem item = descriptor.getMenuItem();

      if (item != null) {
        add(menu, item, order);
      }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
    }

    @Override
    public void onContextItemSelected(android.view.MenuItem item) {
    }
  }

  public static class Builder {

    private final MenuItemDescriptor[] descriptors;

    public Builder(MenuItemDescriptor[] descriptors) {

      this.descriptors = descriptors;
    }

    public void to(MenuDelegate.Observable observable) {

      // The index becomes the order, e.g. add(a, b, c).to(o) places a, b, c at orders 0, 1, 2,
      // even though the observable calls its delegates in no fixed order.
      for (int i = 0; i < descriptors.length; ++i) {
        MenuItems.add(observable, descriptors[i], i);
      }
    }
  }

  private static void add(Menu menu, MenuItem item, int order) {

    // Skips ids already in the menu, so a second pass over the same menu, or two descriptors
    // sharing an id, adds the item once.
    if (menu.findItem(item.itemId) == null) {

      android.view.MenuItem mi = menu.add(0, item.itemId, order, item.titleRes);

      // Zero means no icon, as set by MenuItem's two-argument constructor.
      if (item.iconRes != 0) {
        mi.setIcon(item.iconRes);
      }

      MenuItemCompat.setShowAsAction(mi, item.showAsAction);
      mi.setEnabled(item.enabled);
    }
  }
}
