/*
 * Builds the reminder context menu for an event and maps the chosen item back to a lead time. The
 * two object overloads compute the seconds from now until the event starts and hand that to the
 * long overload, which picks the reminder choices by how far away the event is. getAlertValue
 * later turns the selected item's id into minutes. The id constants are shared by both steps, so
 * adding a choice means adding it to the menu and to the switch.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;

import java.util.Calendar;

public class ContextMenuMethods {
	/**
	 * Item ids for the menu; getAlertValue switches on these same values, so each must stay
	 * distinct.
	 */
	protected final static int CONTEXT_MENU_TEN = 0;
	protected final static int CONTEXT_MENU_FIFTEEN = 1;
	protected final static int CONTEXT_MENU_THIRTY = 2;
	protected final static int CONTEXT_MENU_SIXTY = 3;
	protected final static int CONTEXT_MENU_DAY = 4;
	protected final static int CONTEXT_MENU_DAYS = 5;
	protected final static int CONTEXT_MENU_WEEK = 6;
	protected final static int CONTEXT_MENU_WEEKS = 7;
	protected final static int CONTEXT_MENU_NONE = 8;
	protected final static int CONTEXT_MENU_CANCEL = 9;
	
	public static void addContextMenuItems(Context context, ContextMenu menu, MyScheduleData eventData) {
		// With no positions there is no start date to measure from, so the menu gets only Cancel
		// and no header title.
		if(eventData.getPositions().size() > 0){
			Calendar todaysDate = Calendar.getInstance();
			// Seconds until the first start date; it is negative once the event has begun, and the
			// integer division truncates toward zero.
			long timeDelta = (eventData.getStartDate(0).getTime() - todaysDate.getTime().getTime())/1000;
			addContextMenuItems(context, menu, timeDelta);
		}else{
			menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
		}
		
	}
	
	public static void addContextMenuItems(Context context, ContextMenu menu, GuideEvent event) {
		Calendar todaysDate = Calendar.getInstance();
		long timeDelta = (event.getInterval().getStart().getMillis() - todaysDate.getTime().getTime())/1000;
		addContextMenuItems(context, menu, timeDelta);
	}
	
	/**
	 * Offers fewer short lead times as the event gets farther away. Example: an event 3 days out
	 * gives 259200 seconds, which fails the first test and passes the 604800 one, so the menu
	 * shows None, 10, 15 and 30 minutes, 1 hour, 1 day and Cancel. A past event has a negative
	 * delta and lands in the first branch.
	 */
	public static void addContextMenuItems(Context context, ContextMenu menu, long timeDelta) {
		Resources res = context.getResources();
		menu.setHeaderTitle(context.getString(R.string.EVENT_MAKE_REMINDER_TITLE));
		
		// All items use group 0 and order 0, so they appear in the order they are added, with None
		// first and Cancel last.
		menu.add(0, CONTEXT_MENU_NONE, 0, context.getString(R.string.EVENT_REMINDER_NONE));
		if(timeDelta <= 86400) { // less than a day
			menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
			menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
			menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
			menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
		}else if(timeDelta <= 604800) { // more than a day but less than a week
			menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
			menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
			menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
			menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
			menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
		}else if(timeDelta <= 1209600) { // more than a week but less than 2 weeks
			menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
			menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
			menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
			menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
			menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
			menu.add(0, CONTEXT_MENU_WEEK, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1));
		}else { // more than 2 weeks
			menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
			menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
			menu.add(0, CONTEXT_MENU_WEEK, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1));
			menu.add(0, CONTEXT_MENU_WEEKS, 0, res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2));
		}
		menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
	}
	
	/**
	 * Returns the reminder lead in minutes: 60*24 = 1440 for one day and 60*24*7*2 = 20160 for two
	 * weeks. Cancel gives -1 so callers can tell it apart from None, which gives 0 like any
	 * unknown id.
	 */
	public static int getAlertValue(MenuItem anItem) {
		switch (anItem.getItemId()) {
		case CONTEXT_MENU_TEN:
			return 10;
		case CONTEXT_MENU_FIFTEEN:
			return 15;
		case CONTEXT_MENU_THIRTY:
			return 30;
		case CONTEXT_MENU_SIXTY:
			return 60;
		case CONTEXT_MENU_DAY:
			return 60*24;
		case CONTEXT_MENU_DAYS:
			return 60*24*2;
		case CONTEXT_MENU_WEEK:
			return 60*24*7;
		case CONTEXT_MENU_WEEKS:
			return 60*24*7*2;
		case CONTEXT_MENU_NONE:
			return 0;
		case CONTEXT_MENU_CANCEL:
			return -1;
		default:
			return 0;
		}
		
	}
}
