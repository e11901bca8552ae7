package com.sydato.android.controller.sync.local;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.ArrayList;
import java.util.List;

public class TodoListResourceUpdateGenerator implements UpdateGenerator<List<TodoListResource>> {

    private final TodoListDao listDao;
    private final TodoItemDao itemDao;

    public TodoListResourceUpdateGenerator(TodoListDao listDao, TodoItemDao itemDao) {

        this.listDao = listDao;
        this.itemDao = itemDao;
    }

    @Override
    public Update<List<TodoListResource>> generate(long preceded) {

        long lastReceived = new TodoVersionManager().getLastSyncedDown(listDao);

        // Strictly after preceded; a list whose own received stamp is older is skipped even if
        // some of its items are newer.
        List<TodoList> lists = listDao.queryBuilder()
                .where(TodoListDao.Properties.Received.gt(preceded))
                .list();

        List<TodoListResource> resources = new ArrayList<TodoListResource>();

        for (TodoList list : lists) {

            // Details are attached whatever their own stamp, read through the list's getter.
            TodoListDetails details = list.getTodoListDetails();

            // Only this list's items received after preceded go with it.
            List<TodoItem> items = itemDao.queryBuilder()
                    .where(TodoItemDao.Properties.TodoListId.eq(list.getId()),
                            TodoItemDao.Properties.Received.gt(preceded))
                    .list();

            // An empty item query still yields a resource, with an empty item list.
            List<TodoItemResource> itemResources = TodoItemResource.makeList(items);

            TodoListResource resource = new TodoListResource();

            resource.setList(list);
            resource.setDetails(details);
            resource.setItems(itemResources);

            resources.add(resource);
        }

        return new Update<List<TodoListResource>>(resources, lastReceived);
    }
}
