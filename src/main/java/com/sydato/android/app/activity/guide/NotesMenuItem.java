/*
 * Notes entry for a detail screen. addIfHasNotes adds it only when the downloaded guide allows
 * notes, the view's context is a ModuleDetailsContext and that context's type is "poi" or "event".
 * It turns the type into its int code and stores the context's id. Choosing the entry opens
 * EditDetailsNoteActivity for that item.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.View;

import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.util.Constants;
import com.sydato.android.util.GuideSet;

public class NotesMenuItem implements MenuItemDescriptor {

  public static void addIfHasNotes(Activity activity, View view, long guideId, MenuDelegate.Observable observable, int order) {
    boolean hasNotes = GuideSet.get().getDownloadedWithId((int) guideId).getSummary().allowNotes;

    if (hasNotes) {
      Context viewContext = view.getContext();

      // Any other context gives no type or id to attach a note to, so nothing is added.
      if (viewContext instanceof ModuleDetailsContext) {
        ModuleDetailsContext detailsContext = (ModuleDetailsContext) viewContext;
        String type = detailsContext.getType();

        if (type.equals("poi") || type.equals("event")) {
          int intType = Constants.stringToIntType(type);
          MenuItems.add(observable, new NotesMenuItem(activity, guideId, intType, detailsContext.getId()), order);
        }
      }
    }
  }

  private final Activity activity;
  private final long guideId;
  private final int type;
  private final long id;

  public NotesMenuItem(Activity activity, long guideId, int type, long id) {
    this.activity = activity;
    this.guideId = guideId;
    this.type = type;
    this.id = id;
  }

  @Override
  public MenuItem getMenuItem() {
    // Always shown as an enabled action-bar icon.
    return new MenuItem(R.id.note, R.string.NOTES, R.drawable.ic_action_note, MenuItemCompat.SHOW_AS_ACTION_ALWAYS, true);
  }

  @Override
  public void action() {
    // The item id is passed as a string and the guide id is narrowed to int.
    EditDetailsNoteActivity.start(activity, type, String.valueOf(id), (int) guideId);
  }

}
