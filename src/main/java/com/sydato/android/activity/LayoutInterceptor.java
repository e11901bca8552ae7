/*
 * Hooks a layout inflater so each inflated tag is first checked by a filter: a rejected tag
 * becomes a zero-size placeholder, and an allowed tag with a plain class attribute is built from
 * that class name instead. When neither applies it returns null, which lets the inflater create
 * the view the usual way.
 */
package com.sydato.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInterceptor implements LayoutInflater.Factory2 {

  /**
   * Used when apply gets no filter, so every tag passes.
   */
  private final static Filter ALLOW_ALL = new Filter() {
    @Override
    public boolean allow(String name, Context context, AttributeSet attributeSet) {
      return true;
    }
  };

  public static void apply(LayoutInflater inflater) {
    apply(inflater, null);
  }

  public static void apply(LayoutInflater inflater, Filter filter) {

    LayoutInterceptor factory = new LayoutInterceptor(inflater, filter);
    // setFactory may be set only once per inflater, so this works only on an inflater with no
    // factory yet.
    // Factory2, as the activity's own Factory2 (copied into cloned inflaters) is asked before a
    // plain Factory.
    inflater.setFactory2(factory);
  }

  private final LayoutInflater inflater;
  private final Filter filter;

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
    return onCreateView(name, context, attributeSet);
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attributeSet) {

    View view = null;

    if (!filter.allow(name, context, attributeSet)) {
      view = new EmptyViewGroup(context);
    } else {

      // Read with a null namespace, so this is the unprefixed class attribute; createView gets a
      // null prefix, so the value must be a full class name.
      String toIntercept = attributeSet.getAttributeValue(null, "class");

      if (toIntercept != null) {
        // A class that cannot be found leaves view null, so the inflater falls back to creating
        // the original tag.
        try {
          view = inflater.createView(toIntercept, null, attributeSet);
        } catch (ClassNotFoundException e) {
        }
      }
    }

    return view;
  }

  private LayoutInterceptor(LayoutInflater inflater, Filter filter) {

    this.inflater = inflater;
    this.filter = filter != null ? filter : ALLOW_ALL;
  }

  private static class EmptyViewGroup extends ViewGroup {

    public EmptyViewGroup(Context context) {
      super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

      // Forces an exact 0 by 0 size whatever the parent asks, so the placeholder takes no room.
      int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
      super.onMeasure(spec, spec);
    }

    @Override
    public LayoutParams getLayoutParams() {

      LayoutParams params = super.getLayoutParams();

      // Margins are cleared on every read, in the params object itself, so a margin from the
      // layout XML cannot leave a gap where the placeholder sits.
      if (params instanceof MarginLayoutParams) {

        MarginLayoutParams marginParams = (MarginLayoutParams) params;
        marginParams.leftMargin = 0;
        marginParams.topMargin = 0;
        marginParams.rightMargin = 0;
        marginParams.bottomMargin = 0;
      }

      return params;
    }
  }
}
