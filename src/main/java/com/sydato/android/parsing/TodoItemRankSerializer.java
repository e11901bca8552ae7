package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItemRank;

import java.lang.reflect.Type;

public class TodoItemRankSerializer implements JsonDeserializer<TodoItemRank>, JsonSerializer<TodoItemRank>{

    public final static String TODO_ITEM_ID = "id";
    public final static String RANK = "rank";
    public final static String EDITED = "edited";


    @Override
    public TodoItemRank deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject json = jsonElement.getAsJsonObject();

        TodoItemRank todoItemRank = new TodoItemRank();
        // received is always 0 after a read; it has no JSON key in either direction.
        todoItemRank.setReceived(0L);

        if (json.has(TODO_ITEM_ID)) {
            todoItemRank.setId(json.get(TODO_ITEM_ID).getAsString());
        }
        if (json.has(EDITED)) {
            todoItemRank.setEdited(json.get(EDITED).getAsLong());
        }
        if (json.has(RANK)) {
            // A present key holding JSON null makes getAsInt throw, since only presence is
            // checked.
            todoItemRank.setRank(json.get(RANK).getAsInt());
        }

        return todoItemRank;

    }

    @Override
    public JsonElement serialize(TodoItemRank todoItemRank, Type type, JsonSerializationContext jsonSerializationContext) {

        // An all-null rank serializes to an empty object.
        JsonObject json = new JsonObject();

        if (todoItemRank.getId() != null) {
            json.addProperty(TODO_ITEM_ID, todoItemRank.getId());
        }
        if (todoItemRank.getEdited() != null) {
            json.addProperty(EDITED, todoItemRank.getEdited());
        }
        if (todoItemRank.getRank() != null) {
            json.addProperty(RANK, todoItemRank.getRank());
        }

        return json;
    }

}
