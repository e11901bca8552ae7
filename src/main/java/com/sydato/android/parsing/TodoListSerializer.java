package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoList;

import java.lang.reflect.Type;

public class TodoListSerializer implements JsonDeserializer<TodoList>, JsonSerializer<TodoList> {

    public final static String ID = "todo_list_id";
    public final static String EDITED = "edited";
    public final static String HIDDEN = "hidden";


    @Override
    public TodoList deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        TodoList todoList = new TodoList();
        // received is always 0 after a read and is not serialized.
        todoList.setReceived(0L);

        todoList.setId(json.get(ID).getAsString());
        if (json.has(EDITED)) {
            todoList.setEdited(json.get(EDITED).getAsLong());
        }
        if (json.has(HIDDEN)) {
            todoList.setHidden(json.get(HIDDEN).getAsBoolean());
        }

        return todoList;
    }

    @Override
    public JsonElement serialize(TodoList todoList, Type type, JsonSerializationContext jsonSerializationContext) {

        JsonObject json = new JsonObject();

        if (todoList.getId() != null) {
            // Writing skips a null id, so such an output cannot be read back by this deserializer.
            json.addProperty(ID, todoList.getId());
        }
        if (todoList.getEdited() != null) {
            json.addProperty(EDITED, todoList.getEdited());
        }
        if (todoList.getHidden() != null) {
            json.addProperty(HIDDEN, todoList.getHidden());
        }

        return json;
    }

}
