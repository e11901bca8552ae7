package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;

import java.lang.reflect.Type;
import java.util.List;

public class TodoListResourceSerializer implements JsonSerializer<TodoListResource>, JsonDeserializer<TodoListResource> {

    public final static String DETAILS = "detail";
    public final static String ITEMS = "todos";

    @Override
    public JsonElement serialize(TodoListResource src, Type typeOfSrc, JsonSerializationContext context) {

        TodoList list = src.getList();
        TodoListDetails details = src.getDetails();
        List<TodoItemResource> items = src.getItems();

        JsonObject listJson = context.serialize(list).getAsJsonObject();
        JsonElement detailsJson = context.serialize(details);
        // getRawType drops the element type, so each element is serialized from its runtime class.
        JsonElement itemsJson = context.serialize(items, new TypeToken<List<TodoItemResource>>(){}.getRawType());

        listJson.add(DETAILS, detailsJson);
        listJson.add(ITEMS, itemsJson);

        return listJson;
    }

    @Override
    public TodoListResource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObj = json.getAsJsonObject();

        TodoList list = context.deserialize(jsonObj, TodoList.class);
        TodoListDetails details = context.deserialize(jsonObj.get(DETAILS), TodoListDetails.class);
        // Details without their own id take the list's id.
        if ( details != null && details.getId() == null ) {
            details.setId(list.getId());
        }
        List<TodoItemResource> items = context.deserialize(jsonObj.get(ITEMS), new TypeToken<List<TodoItemResource>>(){}.getType());
        if ( items != null ) {
            for ( TodoItemResource item : items) {
                item.getItem().setTodoListId(list.getId());
            }
        }

        TodoListResource todoListResource = new TodoListResource();
        todoListResource.setList(list);
        todoListResource.setDetails(details);
        todoListResource.setItems(items);

        return todoListResource;
    }
}
