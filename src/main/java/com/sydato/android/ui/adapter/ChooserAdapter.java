/*
 * Lists the apps that can handle an action, each row with a label, an icon and, for ambiguous
 * labels, an extra line. The constructor reads the package manager and the launcher icon size,
 * finds labels that occur more than once, and only then hands the list to ResourceAdapter. Rows
 * are built by createRow and filled by bindView.
 */
package com.sydato.android.ui.adapter;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.DisplayResolveInfo;
import com.sydato.android.util.ApiLevel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooserAdapter extends ResourceAdapter<DisplayResolveInfo> {

    private final PackageManager pm;

    private final List<DisplayResolveInfo> info;

    private final int iconSize;

    private final Set<CharSequence> duplicateNames;

    public ChooserAdapter(Context context, int layoutId, List<DisplayResolveInfo> info) {
        super(layoutId);
        this.info = info;

        pm = context.getPackageManager();
        iconSize = getLauncherLargeIconSize(context);
        // Must follow the info assignment, since getDuplicateNames reads that field, and must come
        // before setItems so the set is ready before rows are bound.
        duplicateNames = getDuplicateNames();

        setItems(info);

    }

    @Override
    protected void bindView(Object tag, DisplayResolveInfo info) {
        ViewHolder holder = (ViewHolder)tag;
        CharSequence appName = info.getDisplayLabel();

        holder.text.setText(appName);

        // Only labels shared by two or more entries show the second line, which tells those apps
        // apart.
        if (duplicateNames.contains(appName)) {
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(info.getExtendedInfo());
        } else {
            holder.text2.setVisibility(View.GONE);
        }

        Drawable appIcon = info.getResolveInfo().loadIcon(pm);
        holder.icon.setImageDrawable(appIcon);
    }

    @Override
    protected Object createRow(View view) {
        ViewHolder holder = new ViewHolder(view);

        // Force the icon to the launcher icon size
        ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
        // Width and height both get the launcher size, so every icon is drawn in the same square
        // whatever its drawable's own size.
        lp.width = lp.height = iconSize;

        return holder;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getLauncherLargeIconSize(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Honeycomb on, ActivityManager reports the launcher's large icon size; older
        // versions fall back to the platform app icon dimension.
        return ApiLevel.aboveEq(Build.VERSION_CODES.HONEYCOMB) ? am.getLauncherLargeIconSize() : (int)context.getResources().getDimension
                (android.R.dimen.app_icon_size);
    }

    /**
     * A failed add to the set of seen labels marks a repeat: labels A, B, A give {A}. Each
     * repeated label is reported once.
     */
    private Set<CharSequence> getDuplicateNames() {
        Set<CharSequence> uniqueNames = new HashSet<CharSequence>();
        Set<CharSequence> duplicates = new HashSet<CharSequence>();

        for (DisplayResolveInfo dri : info) {
            CharSequence appName = dri.getDisplayLabel();
            boolean modified = uniqueNames.add(appName);

            if (modified == false) {
                duplicates.add(appName);
            }
        }

        return duplicates;
    }

    private static class ViewHolder {
        public TextView text;
        public TextView text2;
        public ImageView icon;

        public ViewHolder(View view) {
            text = (TextView)view.findViewById(R.id.text1);
            text2 = (TextView)view.findViewById(R.id.text2);
            icon = (ImageView)view.findViewById(R.id.icon);
        }
    }

}
