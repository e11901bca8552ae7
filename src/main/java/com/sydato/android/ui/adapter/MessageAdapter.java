package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.appcore.R;
import com.sydato.android.util.DateUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Lists one inbox's messages newest first, optionally only the unread ones.
 */
public class MessageAdapter extends BaseAdapter {
	
	private final int inboxId;
	private final MessageDao dao;
	private final Context context;
	
	private boolean showUnread = false;	
	private List<Message> messages;

    public MessageAdapter(int inboxId, MessageDao dao, Context context) {
        super();
        this.inboxId = inboxId;
        this.dao = dao;
        this.context = context;
        // Queries in the constructor so getCount never sees a null list.
        refresh();
    }
    
    public void setUnread() {
    	showUnread = true;
    	refresh();
    }

    public void setAll() {
    	showUnread = false;
    	refresh();
	}

	public void refresh() {
		WhereCondition conditionInbox = MessageDao.Properties.InboxId.eq(inboxId);
		WhereCondition conditionUnread = MessageDao.Properties.HasRead.eq(false);
    	// An empty extra-condition array leaves only the inbox filter.
    	WhereCondition[] conditions = showUnread ? new WhereCondition[]{conditionUnread} : new WhereCondition[]{};
        messages = dao.queryBuilder()
        		.where(conditionInbox, conditions)
        		.orderDesc(MessageDao.Properties.Id)
        		.listLazy();
        notifyDataSetChanged();
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			view = newView(parent);
		}
		
		Message message = getItem(position);
		bindView(view, message);
		
		return view;
	}
	
    public int getCount() {
        return messages.size();
    }

    public Message getItem(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        // Uses the database id so item ids stay stable across refreshes.
        return getItem(position).getId();
    }

    public View newView(ViewGroup parent) {
    	LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_message, parent, false);
        Row.set(view);
        return view;
    }

	public void bindView(View view, Message message) {
		Row row = (Row)view.getTag();
		// Kept so click handlers can get the message id from the row tag.
		row.messageId = message.getId();
		row.title.setText(message.getTitle());
		row.text.setText(message.getText());

		int formatFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
		String date = DateUtil.formatDateTime(context, message.getPostDate(), formatFlags);
		row.timestamp.setText(date);

		if(message.getHasRead()) {
			// INVISIBLE keeps the text aligned whether or not the unread marker shows.
			row.unreadMarker.setVisibility(View.INVISIBLE);
		} else {
			row.unreadMarker.setVisibility(View.VISIBLE);
		}
	}
	
	public static class Row {
		private long messageId;
		
		private final ImageView unreadMarker;
		private final TextView title;
		private final TextView text;
        private final TextView timestamp;
		
		public static void set(View view) {
			view.setTag(new Row(view));
		}
		
		public long getMessageId() {
			return messageId;
		}
		
		private Row(View view) {
			unreadMarker = (ImageView)view.findViewById(R.id.read);
			title = (TextView)view.findViewById(R.id.title);
			text = (TextView)view.findViewById(R.id.text);
            timestamp = (TextView)view.findViewById(R.id.timestamp);
		}
	}
}
