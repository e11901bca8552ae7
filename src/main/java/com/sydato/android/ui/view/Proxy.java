/*
 * Gives read-only access to a view's Y position and alpha across API levels. wrap picks a variant
 * that reads View directly on API 11 and above, and one that goes through NineOldAndroids'
 * AnimatorProxy below that. Callers hold only the abstract Proxy.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.view.View;

import com.sydato.android.util.ApiLevel;
import com.nineoldandroids.view.animation.AnimatorProxy;

public abstract class Proxy {
    public abstract float getY();
    public abstract float getAlpha();

    public static Proxy wrap(View view) {
        // View.getY and View.getAlpha exist only from API 11, which is why the two variants are
        // needed.
        if (ApiLevel.aboveEq(11)) {
            return new HoneycombProxy(view);
        } else {
            return new PreHoneycombProxy(view);
        }
    }

    @TargetApi(11)
    private static class HoneycombProxy extends Proxy {
        private final View view;

        public HoneycombProxy(View view) {
            this.view = view;
        }

        public float getY() {
            return view.getY();
        }

        public float getAlpha() {
            return view.getAlpha();
        }
    }

    private static class PreHoneycombProxy extends Proxy {
        private final AnimatorProxy proxy;

        public PreHoneycombProxy(View view) {
            // Below API 11, both values come from the AnimatorProxy for this view and not from the
            // View.
            this.proxy = AnimatorProxy.wrap(view);
        }

        public float getY() {
            return proxy.getY();
        }

        public float getAlpha() {
            return proxy.getAlpha();
        }
    }
}
