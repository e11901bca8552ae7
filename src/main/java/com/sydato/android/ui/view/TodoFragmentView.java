package com.sydato.android.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.ui.adapter.TodoAdapter;

import java.util.ArrayList;
import java.util.List;

public class TodoFragmentView {

    private ListView listView;
    private AddTodoButtonListener listener;
    private Button addNewButton;
    private TodoAdapter adapter;

    public TodoFragmentView(View view, AddTodoButtonListener listener) {

        listView = (ListView)view.findViewById(R.id.listView);
        // The list view shows this container in its place whenever the adapter is empty.
        listView.setEmptyView(view.findViewById(R.id.noTasksContainer));

        this.listener = listener;
        addNewButton = (Button) view.findViewById(R.id.addTodoButton);
        // addNewListener is declared further down, but as a field initializer it is already set
        // before this constructor body runs.
        addNewButton.setOnClickListener(addNewListener);

        // Starts empty; updateItems fills it.
        adapter = new TodoAdapter(new ArrayList<TodoItemWrapper>(), view.getContext());
        listView.setAdapter(adapter);

    }

    public void updateItems(List<TodoItemWrapper> items) {
        adapter.refresh(items);
        adapter.notifyDataSetChanged();
    }

    public void clearCompleted() {
        adapter.clearCompleted();
    }

    public boolean hasItems() {
        return (adapter != null && adapter.getCount() > 0);
    }

    public interface AddTodoButtonListener {
        void onAddNewButtonClick();
    }

    private View.OnClickListener addNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a null listener the button does nothing.
            if (listener != null) {
                listener.onAddNewButtonClick();
            }
        }
    };

}
