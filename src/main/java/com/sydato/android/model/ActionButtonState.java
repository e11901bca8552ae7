/*
 * Enumerates the states of a row's action button: each carries an image resource, a background
 * resource and the actions it offers, except YOU, which carries only a text resource.
 */
package com.sydato.android.model;

import com.sydato.android.appcore.R;

public enum ActionButtonState {
    ACTIVE(R.color.trans, R.color.trans, Action.CANCEL),

    OUTBOUND(R.drawable.ic_row_pending, R.drawable.list_selector_multiple, Action.CANCEL),

    INBOUND(R.drawable.ic_row_add, R.drawable.list_selector_multiple, Action.ACCEPT, Action.REJECT),

    NOT_CONNECTED(R.drawable.ic_row_add, R.drawable.list_selector_multiple, Action.CONNECT),

    YOU(R.string.YOU);

    private final int imageResource;
    private final int backgroundResource;
    private final Action[] actions;
    private final int text;

    public int getImageResource() {
        return imageResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public Action[] getActions() {
        // Returns the internal array itself, so a caller that changes it changes the shared enum
        // constant.
        return actions;
    }

    public int getText() {
        return text;
    }

    /**
     * Image-style states: text is set to 0.
     */
    ActionButtonState(int imageResource, int backgroundResource, Action... actions) {
        this.imageResource = imageResource;
        this.backgroundResource = backgroundResource;
        this.actions = actions;
        this.text = 0;
    }

    /**
     * Text-only state: image and background are 0, and actions is an empty array rather than null,
     * so callers iterating getActions get no items.
     */
    ActionButtonState(int text) {
        this.imageResource = 0;
        this.backgroundResource = 0;
        this.actions = new Action[0];
        this.text = text;
    }

}
