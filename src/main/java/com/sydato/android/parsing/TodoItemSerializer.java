package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItem;

import java.lang.reflect.Type;

public class TodoItemSerializer implements JsonDeserializer<TodoItem>, JsonSerializer<TodoItem> {

    public final static String ID = "id";
    public final static String TODO_LIST_ID = "todo_list_id";
    public final static String EDITED = "edited";
    public final static String HIDDEN = "hidden";


    @Override
    public TodoItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject json = jsonElement.getAsJsonObject();

        TodoItem todoItem = new TodoItem();
        // received is forced to 0 and has no JSON key.
        todoItem.setReceived(0L);

        // Unlike the other keys, id is read without a presence check: if it is missing, get
        // returns null and getAsString throws a NullPointerException.
        todoItem.setId(json.get(ID).getAsString());

        if (json.has(TODO_LIST_ID)) {
            todoItem.setTodoListId(json.get(TODO_LIST_ID).getAsString());
        }
        if (json.has(EDITED)) {
            todoItem.setEdited(json.get(EDITED).getAsLong());
        }
        if (json.has(HIDDEN)) {
            todoItem.setHidden(json.get(HIDDEN).getAsBoolean());
        }

        return todoItem;
    }

    @Override
    public JsonElement serialize(TodoItem todoItem, Type type, JsonSerializationContext jsonSerializationContext) {

        JsonObject json = new JsonObject();

        // On writing, id is optional, so an item with a null id serializes to an object that this
        // method cannot read back.
        if (todoItem.getId() != null) {
            json.addProperty(ID, todoItem.getId());
        } 
        if (todoItem.getTodoListId() != null) {
            json.addProperty(TODO_LIST_ID, todoItem.getTodoListId());
        }
        if (todoItem.getEdited() != null) {
            json.addProperty(EDITED, todoItem.getEdited());
        }
        if (todoItem.getHidden() != null) {
            json.addProperty(HIDDEN, todoItem.getHidden());
        } 

        return json;
    }

}
