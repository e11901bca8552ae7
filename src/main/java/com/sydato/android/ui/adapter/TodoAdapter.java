package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends BaseAdapter {

	private Context ctx;	
	/**
	 * Held by reference, not copied: clearCompleted removes items from the caller's list as well.
	 */
	private List<TodoItemWrapper> todoItems; 

    public static class TodoRowView {
        public final View disclousureArrow;
        public final TextView todoTitle;
        public final TextView todoReference;
        public final ImageView radioButton;
        public final View radioButtonOverlay;

        public TodoRowView(View rootView) {
            disclousureArrow = rootView.findViewById(R.id.disclosureArrow);
            todoTitle = (TextView) rootView.findViewById(R.id.todoTitle);
            todoReference = (TextView) rootView.findViewById(R.id.todoReference);
            radioButton = (ImageView) rootView.findViewById(R.id.radioButton);
            radioButtonOverlay = rootView.findViewById(R.id.radioButtonOverlay);

            rootView.setTag(this);
        }
    }


    public TodoAdapter(List<TodoItemWrapper> todoItems, Context context) {
        ctx = context;
        this.todoItems = todoItems;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = checkAndGetView(convertView);
        TodoItemWrapper todo = getItem(position);
        bindView(rowView, todo);
        return rowView;

    }
    /**
     * Creates a row when none is recycled, and gives a recycled row a holder when its tag holds
     * something else, so bindView's cast always works.
     */
    public View checkAndGetView(View convertView) {
        if (convertView == null) {
            convertView = newView();
        } else {
            if (!(convertView.getTag() instanceof TodoRowView)) {
                new TodoRowView(convertView);
            }
        }
        return convertView;
    }
    public View newView() {
        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row gets no layout params from the list when it is
        // inflated.
        View rowView = vi.inflate(R.layout.todorow, null);

        new TodoRowView(rowView);
        return rowView;
    }

    public void bindView(final View rowView, TodoItemWrapper todoItemWrapper) {

        TodoRowView holder = (TodoRowView) rowView.getTag();
        holder.todoTitle.setText(todoItemWrapper.getTitle());
        displayRadioButton(todoItemWrapper, holder);
        attachOnClickListeners(rowView, todoItemWrapper, holder);
    }

	/**
	 * Swaps in the new list by reference and redraws the rows.
	 */
	public void refresh(List<TodoItemWrapper> todoItems) {
		this.todoItems = todoItems;
		notifyDataSetChanged();
	}
	
	public void clearCompleted() {
		// Hide and remove the completed items, then sync
		
		List<TodoItemWrapper> todoItemsCopy = new ArrayList<TodoItemWrapper>(todoItems);
		for(TodoItemWrapper item: todoItemsCopy) {
			if (item.isCompleted()) {
				// Items are marked hidden without syncing each one, then synced together in the
				// single syncUp call below.
				item.setHiddenNoSync(true);
				todoItems.remove(item);
			}
		}
		TodoUtil.syncUp(ctx); 
	}
	
	//////////
	// Implemented methods in BaseAdapter
	//////////
	
	public TodoItemWrapper getItem(int i)  { 
		return todoItems.get(i);
	}
	public int getCount() { 
		return todoItems.size(); 
	}
	public long getItemId(int i) {
		// Row ids come from each item's own long id, not from its position.
		return todoItems.get(i).getLongId();
	}
	
	//////////
	// Private methods
	//////////
	
	private void displayRadioButton(TodoItemWrapper todoItemWrapper, TodoRowView viewHolder) {
		if(todoItemWrapper.isCompleted()) {
			viewHolder.radioButton.setImageResource(R.drawable.radio_input_checked);
		}
		else {
			viewHolder.radioButton.setImageResource(R.drawable.ic_row_checkbox_unchecked);				
		}
	}
	
	private void attachOnClickListeners(View rowView, TodoItemWrapper todoItemWrapper, TodoRowView viewHolder) {
        // One listener serves the checkbox overlay and the whole row; onClick tells them apart by
        // the clicked view's id.
        TaskClickListener tcl = new TaskClickListener(viewHolder, todoItemWrapper);
        viewHolder.radioButtonOverlay.setOnClickListener(tcl);

        // Rows are recycled, so both branches set the arrow, reference label, click listener and
        // background explicitly.
        if (!TextUtils.isEmpty(todoItemWrapper.getAttachmentUrl())) {
			viewHolder.disclousureArrow.setVisibility(View.VISIBLE);
			viewHolder.todoReference.setVisibility(View.VISIBLE);
			viewHolder.todoReference.setText(todoItemWrapper.getAttachmentName());
			rowView.setBackgroundResource(R.drawable.list_selector_multiple);

			rowView.setOnClickListener(tcl);
		} else {
			viewHolder.disclousureArrow.setVisibility(View.GONE);
			viewHolder.todoReference.setVisibility(View.GONE);
			// Rows without an attachment get no click listener and the plain row background.
			rowView.setOnClickListener(null);
			rowView.setBackgroundResource(R.color.row_bgd);
		}

    }

    private class TaskClickListener implements View.OnClickListener {

        private final TodoRowView view;
        private final TodoItemWrapper todoItemWrapper;

        private TaskClickListener(TodoRowView view, TodoItemWrapper todoItemWrapper) {
            this.view = view;
            this.todoItemWrapper = todoItemWrapper;
        }

        @Override
        public void onClick(View v) {
            // Pressed radio button
            if(v.getId() == R.id.radioButtonOverlay) {
                // Only the overlay view carries the radioButtonOverlay id; every other click came
                // from the row itself.
                radioButtonOnClick();
            } else {
                rowViewOnclick(v);
            }
        }

        /*
            If the todo item is not complete, update the view and model to complete
            Else update the view and model to incomplete
         */
        private void radioButtonOnClick() {
            // Updates the image on the holder directly as well as the model flag, so the change
            // shows without redrawing the list.
            if(!todoItemWrapper.isCompleted()) {
                view.radioButton.setImageResource(R.drawable.radio_input_checked);
                todoItemWrapper.setCompleted(true);
            } else {
                view.radioButton.setImageResource(R.drawable.ic_row_checkbox_unchecked);
                todoItemWrapper.setCompleted(false);
            }
        }

        /*
            If todo item has url attached, open it
         */
        private void rowViewOnclick(View v) {
            if (!TextUtils.isEmpty(todoItemWrapper.getAttachmentUrl())) {
                UriLauncher.launch(todoItemWrapper.getAttachmentUrl(), v.getContext());
            } else {
                Log.d("Guidebook", "Row click on null todo attachment");
            }
        }
    }
}
