/*
 * Lists the menu items of one guide folder and routes taps on them. The constructor takes the
 * guide id from the hosting ContainerActivity and fixes the folder from the persisted current
 * folder. It then fills the adapter through refresh, which also reads the current item so that
 * getView can mark its row activated. Clicks are sorted by a database count of child items: folder
 * rows go to the FolderListener and other rows to the ItemListener, and either listener may be
 * left unset.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;

/**
 * The menu items of the folder that is current when the view is made (0 is the root), with the
 * current item marked. A row with items under it is a folder and goes to the FolderListener;
 * any other row goes to the ItemListener.
 */
public class MenuItemsView extends ListView implements AdapterView.OnItemClickListener {

    public interface ItemListener {
        void onItemClicked(long itemId);
    }

    public interface FolderListener {
        void onFolderClicked(long itemId);
    }

    private final MenuItemsPersistence menuItemsPersistence;
    private final GuideMenuItemDao menuItemDao;
    /**
     * Fixed at construction to the folder current at that moment, or 0 when there is none; refresh
     * does not change it.
     */
    private final long folderId;
    private final ArrayAdapter<GuideMenuItem> adapter;
    /**
     * Null when no item is current; getView compares with equals, so a null current id never marks
     * a row.
     */
    private Long currentItemId;
    private ItemListener itemListener;
    private FolderListener folderListener;

    public MenuItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a ContainerActivity; inflating this view under any other context
        // fails here with a ClassCastException.
        final long guideId = ((ContainerActivity) context).guideId;
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
        menuItemDao = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao();
        final GuideMenuItem folder = menuItemsPersistence.getCurrentFolder();
        folderId = folder == null ? 0 : folder.getId();

        adapter = new ArrayAdapter<GuideMenuItem>(context, android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                // Set on every bind because rows are recycled, and a reused row would otherwise
                // keep the activated state of the item it showed before.
                view.setActivated(getItem(position).getId().equals(currentItemId));
                return view;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(this);
        // Nothing here watches the persisted items, so refresh must be called again to show later
        // changes to the items or to the current item.
        refresh();
    }

    public long getFolderId() {
        return folderId;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFolderListener(FolderListener folderListener) {
        this.folderListener = folderListener;
    }

    public void refresh() {
        final GuideMenuItem current = menuItemsPersistence.getCurrentItem();
        currentItemId = current == null ? null : current.getId();
        // Clearing and then adding replaces all rows; an ArrayAdapter notifies the list on each
        // change by default, so the list redraws with the new current mark.
        adapter.clear();
        adapter.addAll(menuItemsPersistence.getCurrentItems());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GuideMenuItem item = adapter.getItem(position);
        // A click whose kind has no listener set does nothing.
        if (isFolder(item)) {
            if (folderListener != null) {
                folderListener.onFolderClicked(item.getId());
            }
        } else if (itemListener != null) {
            itemListener.onItemClicked(item.getId());
        }
    }

    /**
     * A row counts as a folder when at least one stored menu item has its id as ParentId; for
     * example, item 7 with children 8 and 9 gives a count of 2, which is above 0. The count query
     * runs on every click, on the thread that delivers the click.
     */
    private boolean isFolder(GuideMenuItem item) {
        return menuItemDao.queryBuilder()
                .where(GuideMenuItemDao.Properties.ParentId.eq(item.getId()))
                .count() > 0;
    }
}
