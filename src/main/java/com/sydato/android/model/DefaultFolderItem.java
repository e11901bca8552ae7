/*
 * Display model for one folder row: an id, text, an icon source, left indicator and background
 * resources, a right indicator image source and badge text. The badge count is turned into text
 * once, in the constructor.
 */
package com.sydato.android.model;

import android.widget.ImageView;

import com.sydato.android.ui.view.ImageSource;

public class DefaultFolderItem<ICON, ID> {
    private ID id;
    private String text;
    private ImageSource<ICON> iconSource;
    private int leftIndicatorResource;
    private ImageSource<ImageView> rightIndicator;
    private int backgroundResource;
    /**
     * Derived from the constructor's badge count and never null after construction.
     */
    private String badgeText;

    public ID getId() {
        return id;
    }

    /**
     * Only id, the left indicator and the background can change after construction; the other
     * fields have no setters.
     */
    public void setId(ID id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public ImageSource<ICON> getIconSource() {
        return iconSource;
    }

    public int getLeftIndicatorResource() {
        return leftIndicatorResource;
    }

    public void setLeftIndicatorResource(int leftIndicatorResource) {
        this.leftIndicatorResource = leftIndicatorResource;
    }

    public ImageSource<ImageView> getRightIndicator() {
        return rightIndicator;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public DefaultFolderItem(ID id, String text, ImageSource<ICON> icon, int leftIndicator, ImageSource<ImageView> rightIndicator, int background, long badgeCount) {
        this.id = id;
        this.text = text;
        this.iconSource = icon;
        this.leftIndicatorResource = leftIndicator;
        this.rightIndicator = rightIndicator;
        this.backgroundResource = background;

        // Example: a count of 3 gives "3", while zero or a negative count gives an empty string
        // rather than "0".
        if (badgeCount > 0) {
            this.badgeText = Long.toString(badgeCount);
        } else {
            this.badgeText = "";
        }
    }
}
