/*
 * View contract for Component: expose and accept state, and receive actions.
 */
package com.sydato.android.render;

public interface Target<STATE, ACTION> {
    STATE getState();
    void setState(STATE state);
    void onAction(ACTION action);
}
