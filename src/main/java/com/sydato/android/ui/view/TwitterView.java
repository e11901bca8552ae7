/*
 * Declares one callback through which a view receives tweets as a single string.
 */
package com.sydato.android.ui.view;

public interface TwitterView {
    public void showTweets(String tweets);
}
