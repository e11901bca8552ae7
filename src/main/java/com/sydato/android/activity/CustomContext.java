/*
 * Wraps a context so that, once wrap is called, requests for the layout inflater service return a
 * clone of the given inflater bound to this context; before that, every service, the inflater
 * included, comes from the base context.
 */
package com.sydato.android.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public class CustomContext extends ContextWrapper {

  private LayoutInflater inflater;

  public LayoutInflater wrap(LayoutInflater inflater) {
    this.inflater = inflater.cloneInContext(this);
    return this.inflater;
  }

  @Override
  public Object getSystemService(String name) {

    if (name.equals(Context.LAYOUT_INFLATER_SERVICE) && inflater != null) {
      return inflater;
    } else {
      return super.getSystemService(name);
    }
  }

  public CustomContext(Context base) {
    super(base);
  }
}
