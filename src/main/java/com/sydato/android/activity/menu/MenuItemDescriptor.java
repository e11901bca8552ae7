package com.sydato.android.activity.menu;

/**
 * One options-menu entry: the item to show (null hides it) and what a tap does.
 */
public interface MenuItemDescriptor {

  MenuItem getMenuItem();

  void action();
}
