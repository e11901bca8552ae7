/*
 * Marks types; its source retention means the compiler drops it, so it has no effect at runtime.
 */
package com.sydato.android.ui.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface Widget {
}
