package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.controller.sync.local.TodoItemResource;

import java.lang.reflect.Type;

public class TodoItemResourceSerializer implements JsonSerializer<TodoItemResource>, JsonDeserializer<TodoItemResource>{

    public final static String CONTENT = "content";
    public final static String RANK = "rank";

    @Override
    public JsonElement serialize(TodoItemResource todoItemResource, Type type, JsonSerializationContext jsonSerializationContext) {

        TodoItem item = todoItemResource.getItem();
        TodoItemContent content = todoItemResource.getContent();
        TodoItemRank rank = todoItemResource.getRank();

        // getAsJsonObject needs the item to serialize to an object; a null item serializes to JSON
        // null, and this call then throws.
        JsonObject itemJson = jsonSerializationContext.serialize(item).getAsJsonObject();
        JsonElement contentJson = jsonSerializationContext.serialize(content);
        JsonElement rankJson = jsonSerializationContext.serialize(rank);

        // A null content or rank is serialized as JSON null, so the key is still written with a
        // null value.
        itemJson.add(CONTENT, contentJson);
        itemJson.add(RANK, rankJson);

        return itemJson;
    }


    @Override
    public TodoItemResource deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject json = jsonElement.getAsJsonObject();

        TodoItem item = jsonDeserializationContext.deserialize(json, TodoItem.class);
        // When the key is absent, get returns null and the context returns null, so content stays
        // null.
        TodoItemContent content = jsonDeserializationContext.deserialize(json.get(CONTENT), TodoItemContent.class);
        // Example: content without an id inside an item whose id is 42 gets id 42.
        if ( content != null && content.getId() == null ) {
            content.setId(item.getId());
        }
        TodoItemRank rank = jsonDeserializationContext.deserialize(json.get(RANK), TodoItemRank.class);
        if ( rank != null && rank.getId() == null ) {
            rank.setId(item.getId());
        }

        TodoItemResource todoItemResource = new TodoItemResource();
        todoItemResource.setItem(item);
        todoItemResource.setContent(content);
        todoItemResource.setRank(rank);

        return todoItemResource;
    }
}
