package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoListDetails;

import java.lang.reflect.Type;

public class TodoListDetailsSerializer implements JsonDeserializer<TodoListDetails>, JsonSerializer<TodoListDetails> {

    public final static String ID = "id";
    public final static String EDITED = "edited";
    public final static String TITLE = "title";


    @Override
    public TodoListDetails deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject json = jsonElement.getAsJsonObject();

        TodoListDetails todoListDetails = new TodoListDetails();
        // received always starts at 0 after a read and is never serialized.
        todoListDetails.setReceived(0L);

        if (json.has(ID)) {
            todoListDetails.setId(json.get(ID).getAsString());
        }
        if (json.has(EDITED)) {
            // A key present with JSON null makes getAsLong throw, since only presence is checked.
            todoListDetails.setEdited(json.get(EDITED).getAsLong());
        }
        if (json.has(TITLE)) {
            todoListDetails.setTitle(json.get(TITLE).getAsString());
        }

        return todoListDetails;
    }

    @Override
    public JsonElement serialize(TodoListDetails todoListDetails, Type type, JsonSerializationContext jsonSerializationContext) {

        // An object with all fields null yields an empty JSON object.
        JsonObject json = new JsonObject();

        if (todoListDetails.getId() != null) {
            json.addProperty(ID, todoListDetails.getId());
        }
        if (todoListDetails.getEdited() != null) {
            json.addProperty(EDITED, todoListDetails.getEdited());
        }
        if (todoListDetails.getTitle() != null) {
            json.addProperty(TITLE, todoListDetails.getTitle());
        }

        return json;
    }
}
