package com.sydato.android.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.appcore.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemBuilder;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.ui.view.TodoFragmentView;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TodoFragment extends GuideFragment implements MessageListener, TodoFragmentView.AddTodoButtonListener {

    /**
     * The same tag is used to show the dialog and to find it, so a dialog restored by the fragment
     * manager is reused.
     */
    private static final String TAG_DIALOG = "TAG_DIALOG";
    private final static String TAG = TodoFragment.class.getCanonicalName();
    private TodoList todoList;
    private TodoFragmentView fragmentView;
    private TodoDialogFragment dialog;
    private MessageManager messageManager;
    private DaoSession daoSession;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        addNewTodoToMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // This runs on every menu preparation. The findItem checks keep the entry from being added
        // twice or removed when absent.
        if (fragmentView.hasItems()) {
            MenuItem item = menu.findItem(R.id.clear_compelted_todo);
            if (item == null) {
                addClearCompletedToMenu(menu);
            }
        } else {
            MenuItem item = menu.findItem(R.id.clear_compelted_todo);
            if (item != null) {
                menu.removeItem(R.id.clear_compelted_todo);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int entry = menuItem.getItemId();
        if (entry == R.id.add_new_todo) {
            onAddNewButtonClick();
        } else if (entry == R.id.clear_compelted_todo) {
            clearCompleted();
        }

        // The superclass result is returned even for the two entries handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * When the user clicks the Add button, Todo Dialog appear to ask for text and optionally a location.
     */
    @Override
    public void onAddNewButtonClick() {
        if (dialog != null) {
            dialog.show(getFragmentManager(), TAG_DIALOG);
        }
    }

    private void dismiss() {
        try {
            // Only a dialog that is both added and visible is dismissed. An IllegalStateException
            // during rotation is logged rather than thrown.
            if (dialog != null && dialog.isAdded() && dialog.isVisible()) {
                dialog.dismiss();//NOPMD
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException when rotating device and the dialog is shown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.fragment_todo, container, false);
        fragmentView = new TodoFragmentView(newView, this);
        // After recreation the fragment manager may still hold the earlier dialog. Reusing it with
        // a new listener ties its buttons to this fragment and the current activity.
        dialog = (TodoDialogFragment) getFragmentManager().findFragmentByTag(TAG_DIALOG);

        if (dialog == null) {
            dialog = TodoDialogFragment.newInstance(null, null);
        }
        dialog.setListener(new TodoDialogListener(getActivity()));
        return newView;
    }

    private void setSessionAndList() {
        // Both are built once per fragment instance and need the guide from getGuide. refreshList
        // and the dialog listener therefore rely on onResume having run first.
        if (daoSession == null) {
            daoSession = new GuidebookDatabase(getActivity()).newAppSession();
        }
        if (todoList == null) {
            todoList = new TodoListGetter(getActivity(), daoSession, getGuide().getGuideId()).get();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSessionAndList();
        refreshList();

        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();

        super.onPause();
    }

    private void registerToMessageManager() {

        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }

        // The same listener is registered for each topic, so any of them triggers onMessage and a
        // full reload.
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
        messageManager.registerListener("RANK", this);
        messageManager.registerListener("LIST", this);
        messageManager.registerListener("DETAILS", this);
    }

    private void unregisterToMessageManager() {
        // Depends on registerToMessageManager having run in onResume, which creates
        // messageManager.
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
        messageManager.unregisterListener("RANK", this);
        messageManager.unregisterListener("LIST", this);
        messageManager.unregisterListener("DETAILS", this);
    }

    private void clearCompleted() {
        fragmentView.clearCompleted();
        refreshList();
    }

    private void refreshList() {
        // Rebuilds from scratch each time. Every active item is wrapped, the wrappers are sorted
        // by their natural order, and the whole list is handed to the view.
        List<TodoItem> todoItems = todoList.getActiveTodoItemList();
        List<TodoItemWrapper> items = new ArrayList<TodoItemWrapper>();
        for (final TodoItem todoItem: todoItems) {
            items.add(new TodoItemWrapper(getActivity(), todoList, todoItem));
        }
        Collections.sort(items);
        fragmentView.updateItems(items);
    }

    @Override
    public void onMessage() {
        refreshList();
    }

    private void addNewTodoToMenu(final Menu menu) {
        // Group 200, always shown in the action bar. The clear entry uses group 300 and stays in
        // the overflow.
        MenuItem menuItem = menu.add(200, R.id.add_new_todo, 0, getString(R.string.ADD_NEW)).setIcon(R.drawable.ic_action_add);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    private void addClearCompletedToMenu(final Menu menu) {
        MenuItem menuItem = menu.add(300, R.id.clear_compelted_todo, 0, getString(R.string.TODO_CLEAR_COMPLETED));
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
    }

    private class TodoDialogListener implements YesNoDialogFragment.YesNoListener {

        private final Activity activity;

        public TodoDialogListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositive() {

            // Only null or zero-length text is rejected with a toast; whitespace-only text passes
            // isEmpty and is saved. Either way the dialog is dismissed afterwards.
            if (!TextUtils.isEmpty(dialog.getPoiText())) {
                new TodoItemBuilder().setTodoList(todoList).setTitle(dialog.getPoiText()).build(activity, daoSession);
                refreshList();
                TodoUtil.syncUp(activity);
                // Clears the field for the next entry unless it still holds the dialog's default
                // text.
                dialog.resetText();
            } else {
                Toast.makeText(activity, R.string.TODO_CAN_NOT_BE_NULL, Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }


        @Override
        public void onNegative() {
            dismiss();
        }
    }
}
