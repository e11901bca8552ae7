/*
 * Tracks, per guide, which menu folder and which menu item are selected. It stores them in one
 * GuideMenuState row in the app database, while the menu items themselves are read from the guide
 * database. Every read goes through getCurrentMenuState. When the guide has no state row yet, that
 * method seeds one that selects the guide's "General Info" item, if the guide has such an item.
 * Selecting a different item pushes the old selection onto a static per-guide backstack.
 * previousItem pops from that backstack to restore both the item and the folder that contains it.
 */
package com.sydato.android.persistence;

import android.support.v4.util.LongSparseArray;

import com.sydato.android.CurrentUser;
import com.sydato.android.CurrentUserDao;
import com.sydato.android.DaoSession;
import com.sydato.android.GuideMenuState;
import com.sydato.android.GuideMenuStateDao;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Stack;

public class MenuItemsPersistence {

  // Previously selected menu item ids, per guide
  private static final LongSparseArray<Stack<Long>> BACKSTACKS = new LongSparseArray<>();

  private final CurrentUserDao userDao;
  private final GuideMenuStateDao menuStateDao;
  private final GuideMenuItemDao menuItemDao;

  /**
   * Matches items whose Purpose is exactly "General Info". It is used only to choose the selection
   * for a newly seeded state.
   */
  private final WhereCondition menuItemGeneralInfo = GuideMenuItemDao.Properties.Purpose.eq("General Info");

  private final long guideId;
  private final WhereCondition menuItemForCurrentGuide;
  private final WhereCondition menuStateForCurrentGuide;

  public MenuItemsPersistence(DaoSession appSession, com.sydato.android.guide.DaoSession guideSession, long guideId) {
    userDao = appSession.getCurrentUserDao();
    menuStateDao = appSession.getGuideMenuStateDao();
    menuItemDao = guideSession.getGuideMenuItemDao();
    this.guideId = guideId;
    // Built once per instance so that every item and state query is limited to this guide.
    menuItemForCurrentGuide = GuideMenuItemDao.Properties.GuideId.eq(guideId);
    menuStateForCurrentGuide = GuideMenuStateDao.Properties.GuideId.eq(guideId);
  }

  //
  // Public
  //

  public List<GuideMenuItem> getCurrentItems() {
    QueryBuilder<GuideMenuItem> queryBuilder = menuItemDao.queryBuilder();
    // The folder condition is built from the same builder, because the root case needs
    // queryBuilder.or, which belongs to that builder.
    WhereCondition inCurrentFolder = inCurrentFolder(queryBuilder);
    return queryBuilder
        .where(menuItemForCurrentGuide, inCurrentFolder)
        .orderAsc(GuideMenuItemDao.Properties.Rank)
        .list();
  }

  public GuideMenuItem getCurrentFolder() {
    Long currentFolderId = getCurrentFolderId();

    // A null or 0 folder id means the root, which has no menu item of its own, so null is
    // returned.
    return isRootFolder(currentFolderId) ? null : menuItemDao.load(currentFolderId);
  }

  public void setCurrentFolder(Long folderId) {
    // getCurrentMenuState may already insert a seeded General Info row. A blank state is built
    // only when the guide has no General Info item. insertOrReplace then covers both the new row
    // and the existing row.
    GuideMenuState menuState = getCurrentMenuState();
    if (menuState == null) {
      menuState = newCurrentMenuState();
    }
    menuState.setCurrentFolderId(folderId);
    menuStateDao.insertOrReplace(menuState);
  }

  public GuideMenuItem getCurrentItem() {
    Long currentItemId = getCurrentItemId();
    return currentItemId == null ? null : menuItemDao.load(currentItemId);
  }

  /**
   * Only real changes reach the backstack. With item 5 selected, selecting 7 pushes 5. Selecting 7
   * again pushes nothing, and neither does a first selection made when no item was selected
   * before.
   */
  public void setCurrentItem(Long itemId) {
    Long previousId = setCurrentItemInternal(itemId);

    if (previousId != null) {
      Stack<Long> backstack = BACKSTACKS.get(guideId);
      if (backstack == null) {
        backstack = new Stack<Long>();
        BACKSTACKS.put(guideId, backstack);
      }
      backstack.push(previousId);
    }
  }

  /**
   * Ids whose item no longer loads are popped and skipped through recursion until a live one is
   * found, or the stack runs out and false is returned. The restore calls setCurrentItemInternal
   * rather than setCurrentItem, so going back does not push again.
   */
  public boolean previousItem() {
    boolean previousItem;
    Stack<Long> backstack = BACKSTACKS.get(guideId);
    if (backstack == null || backstack.isEmpty()) {
      previousItem = false;
    } else {
      Long previousItemId = backstack.pop();
      GuideMenuItem item = getItem(previousItemId);
      if (item == null) {
        // Skip items that no longer exist
        previousItem = previousItem();
      } else {
        Integer containingFolder = item.getParentId();
        // The parent id is stored as an Integer while folder ids are Long, so it is widened here.
        // A null parent maps to the root folder.
        setCurrentFolder(containingFolder == null ? null : containingFolder.longValue());
        setCurrentItemInternal(previousItemId);
        previousItem = true;
      }
    }
    return previousItem;
  }

  public GuideMenuItem getItem(Long id) {
    return menuItemDao.load(id);
  }

  //
  // Private
  //

  // Returns the previously selected item id, or null if the selection did not change
  private Long setCurrentItemInternal(Long itemId) {
    GuideMenuState menuState = getCurrentMenuState();
    if (menuState == null) {
      menuState = newCurrentMenuState();
    }
    Long currentItemId = menuState.getSelectedMenuItemId();
    // itemId must not be null, because equals is called on it. A null current selection counts as
    // a change, so in that case null is returned and nothing is pushed.
    if (!itemId.equals(currentItemId)) {
      menuState.setSelectedMenuItemId(itemId);
      menuStateDao.insertOrReplace(menuState);
    } else {
      currentItemId = null;
    }
    return currentItemId;
  }

  private WhereCondition inCurrentFolder(QueryBuilder<GuideMenuItem> queryBuilder) {
    Long currentFolder = getCurrentFolderId();
    // Root items are rows whose ParentId is either null or the empty value, so the root case
    // matches both.
    return isRootFolder(currentFolder)
        ? queryBuilder.or(GuideMenuItemDao.Properties.ParentId.isNull(),
                          GuideMenuItemDao.Properties.ParentId.eq(""))
        : GuideMenuItemDao.Properties.ParentId.eq(currentFolder);
  }

  private Long getCurrentFolderId() {
    GuideMenuState menuState = getCurrentMenuState();
    return menuState == null ? null : menuState.getCurrentFolderId();
  }

  private Long getCurrentItemId() {
    GuideMenuState menuState = getCurrentMenuState();
    return menuState == null ? null : menuState.getSelectedMenuItemId();
  }

  /**
   * limit(1) plus unique yields at most one row. The result is still null when no row exists and
   * the guide has no General Info item, so every caller checks for null.
   */
  private GuideMenuState getCurrentMenuState() {
    GuideMenuState menuState = menuStateDao.queryBuilder()
        .where(menuStateForCurrentGuide)
        .limit(1)
        .unique();
    if (menuState == null) {
      menuState = newGeneralInfoMenuState();
      if (menuState != null) {
        menuStateDao.insert(menuState);
      }
    }
    return menuState;
  }

  private GuideMenuState newGeneralInfoMenuState() {
    GuideMenuItem generalInfoMenuItem = menuItemDao.queryBuilder()
        .where(menuItemForCurrentGuide, menuItemGeneralInfo)
        .limit(1)
        .unique();

    GuideMenuState menuState;
    if (generalInfoMenuItem == null) {
      menuState = null;
    } else {
      menuState = newCurrentMenuState();
      menuState.setSelectedMenuItemId(generalInfoMenuItem.getId());
    }
    return menuState;
  }

  private GuideMenuState newCurrentMenuState() {
    GuideMenuState menuState = new GuideMenuState();
    // The entity stores the guide id as an int. The user id is set only when a CurrentUser row
    // exists.
    menuState.setGuideId((int) guideId);
    CurrentUser user = userDao.queryBuilder().unique();
    if (user != null) {
      menuState.setUserId(user.getId());
    }
    return menuState;
  }

  private boolean isRootFolder(Long folderId) {
    // Both null and 0 are treated as the root, so a folder id of 0 never loads an item.
    return folderId == null || folderId == 0L;
  }

}
