/*
 * Drives the guide header's drop-down menu. bind stores the guide and activity, then appends rows
 * to the popup container: Share when the guide summary allows sharing, Delete unless the build is
 * standalone, and always a push-message toggle. A divider goes before each row after the first.
 * onClick measures the content and places it under the right edge of the anchor. Choosing Delete
 * opens a DeleteGuideDialog, and its queued-delete callback finishes the host activity.
 */
package com.sydato.android.app.activity.container;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.ShareGuideMenuItem;
import com.sydato.android.app.dialog.DeleteGuideDialog;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.ui.view.PopupView;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.Guide;

public class GuideHeaderMenuPopup extends PopupView implements DeleteGuideDialog.Callback {

    /**
     * The inherited container is cast to ViewGroup so rows and dividers can be added to it, and
     * the inflater uses that container's context.
     */
    private final ViewGroup container = (ViewGroup) super.container;
    private final LayoutInflater inflater = LayoutInflater.from(container.getContext());

    private Guide guide;
    private PushPreferences pushPref;

    private Activity activity;

    public GuideHeaderMenuPopup(View anchor) {
        super(anchor);
    }

    @Override
    protected int getPopupResource() {
        return R.layout.guide_header_popup_container;
    }

    private Context getContext() {
        return container.getContext();
    }

    /**
     * Sets guide, activity and pushPref before adding rows because the add methods and their click
     * listeners read them. Rows appear in call order, so any rows present run share, delete, then
     * push toggle.
     */
    public void bind(Guide guide, Activity activity) {
        this.activity = activity;
        this.guide = guide;
        pushPref = new PushPreferences(activity);
        popup.setAnimationStyle(R.style.Animations_DropDownDown);

        addShareGuideMenuItem();

        if (!Build.isStandalone(getContext())) {
            addDeleteGuideMenuItem();
        }

        addGuidePushNotificationToggleMenuItem();
    }

    @Override
    public void onClick(View v) {
        int[] position = calculatePopupPosition(v);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
        popup.showAsDropDown(anchor);
    }

    /**
     * Right-aligns the popup just inside the menu button. Measuring with UNSPECIFIED specs gives
     * the content's natural width before it is shown. Example: anchor at window x=600, y=100,
     * button size 48px, popup width 300px and 2dp = 4px give smallXOffset = (int) 9.6 = 9, x = 600
     * + 48 - 300 - 9 = 339 and y = 100 + 48 - 4 = 144.
     */
    private int[] calculatePopupPosition(View v){
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int buttonDimen = v.getContext().getResources().getDimensionPixelOffset(R.dimen.header_menu_button_dimen);

        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popup.getContentView().getMeasuredWidth();

        int smallXOffset = (int) (buttonDimen * 0.2);
        int xOffset = loc[0] + buttonDimen - popupWidth - smallXOffset;

        int smallYOffset = DisplayUtil.dpToPx(getContext(), 2);
        int yOffset = loc[1] + buttonDimen - smallYOffset;
        return new int[]{xOffset, yOffset};
    }

    private void addShareGuideMenuItem() {
        if (guide.getSummary().sharing) {
            final MenuItem share = addView(getContext().getString(R.string.SHARE_GUIDE), false, false);
            share.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareGuideMenuItem(activity, guide.getGuideId()).action();
                    popup.dismiss();
                }
            });
        }
    }

    private void addGuidePushNotificationToggleMenuItem() {
        final MenuItem guidePushItem = addView(getContext().getString(R.string.GUIDE_PUSH_MESSAGES), true, isGuidePushMessageEnabled());
        guidePushItem.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the inverse of the stored value, then reads it back so the radio image
                // shows what is actually stored.
                pushPref.setPushEnabled(!isGuidePushMessageEnabled(), guide.getGuideId());
                guidePushItem.setCheckboxCheck(isGuidePushMessageEnabled());
            }
        });
    }

    private boolean isGuidePushMessageEnabled() {
        return pushPref.isPushEnabled(guide.getGuideId());
    }

    private void addDeleteGuideMenuItem() {
        MenuItem delete = addView(getContext().getString(R.string.DELETE_GUIDE), false, false);
        delete.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
                popup.dismiss();
            }
        });
    }

    private void showDeleteDialog() {
        new DeleteGuideDialog(guide, getContext(), this).show();
    }

    /**
     * DeleteGuideDialog calls this once deletion is queued, and it closes the activity that bind
     * received.
     */
    @Override
    public void onGuideDeleteQueued() {
        activity.finish();
    }

    private MenuItem addView(String title, boolean hasCheckmark, boolean checked) {
        // Only rows after the first get a divider in front of them, so dividers only ever sit
        // between rows.
        if (container.getChildCount() != 0) {
            View line = inflater.inflate(R.layout.item_popup_divider, container, false);
            container.addView(line);
        }

        View view = inflater.inflate(R.layout.guide_header_popup_row, container, false);
        MenuItem menuItem = new MenuItem(view);
        menuItem.title.setText(title);

        // The check image is set even on rows without a checkbox, and setCheckboxVisibility then
        // hides it.
        menuItem.setCheckboxCheck(checked);
        menuItem.setCheckboxVisibility(hasCheckmark);
        container.addView(view);

        return menuItem;
    }

    /**
     * Wraps one inflated row and holds its title and the radio-style image used as its checkbox.
     */
    private class MenuItem {

        private final View view;
        private final TextView title;
        private final ImageView checkbox;

        private MenuItem(View view) {
            this.view = view;
            title = (TextView) view.findViewById(R.id.menuTitle);
            checkbox = (ImageView) view.findViewById(R.id.checkbox);
        }

        private void setCheckboxCheck(boolean check) {
            checkbox.setImageResource(check ? R.drawable.radio_button_checked : R.drawable.radio_button_bgd);
        }

        private void setCheckboxVisibility(boolean visible) {
            checkbox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
