/*
 * A TextView that does not take on its parent's pressed state, so it does not highlight when the
 * parent is pressed.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DontPressWithParentTextView extends TextView {
    @Override
    public void setPressed(boolean pressed) {
      // Only a press that arrives while the parent is pressed is ignored; a release always goes
      // through.
      if (pressed && (getParent() instanceof View) && ((View) getParent()).isPressed()) {
        return;
      }
      super.setPressed(pressed);
    }

    public DontPressWithParentTextView(Context context) {
      super(context);
    }

    public DontPressWithParentTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public DontPressWithParentTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

  }
