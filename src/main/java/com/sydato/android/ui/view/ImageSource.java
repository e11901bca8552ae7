/*
 * Applies an image to a target; a factory builds one from a source.
 */
package com.sydato.android.ui.view;

public interface ImageSource<TARGET> {
    void set(TARGET target);

    interface Factory<TARGET, SOURCE> {
        ImageSource<TARGET> build(SOURCE source);
    }
}
