/*
 * An ArrayList of browse items that also records filter strings. getFilters returns a copy, so
 * callers cannot change the stored filters through it.
 */
package com.sydato.android.ui.view;

import com.sydato.android.model.BrowseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrowseList extends ArrayList<BrowseItem> implements Serializable {

  private final List<String> filters = new ArrayList<String>();

  public boolean hasFilters() {
    return !this.filters.isEmpty();
  }

  public void addFilter(String filter) {
    this.filters.add(filter);
  }

  public List<String> getFilters() {
    return new ArrayList<String>(this.filters);
  }

}
