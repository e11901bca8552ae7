package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItemContent;

import java.lang.reflect.Type;

public class TodoItemContentSerializer implements JsonDeserializer<TodoItemContent>, JsonSerializer<TodoItemContent> {

    public final static String ATTACHMENT_NAME = "attachment_name";
    public final static String ATTACHMENT_URL = "attachment_url";
    public final static String TODO_ITEM_ID = "id";
    public final static String TITLE = "title";
    public final static String COMPLETED = "completed";
    public final static String EDITED = "edited";


    @Override
    public TodoItemContent deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject json = jsonElement.getAsJsonObject();

        TodoItemContent todoItemContent = new TodoItemContent();
        // received is set to 0 on every read and is never taken from or written to JSON.
        todoItemContent.setReceived(0L);

        // For id, edited, title and completed only presence is checked, so a key set to JSON null
        // makes the getAs call throw.
        if (json.has(TODO_ITEM_ID)) {
            todoItemContent.setId(json.get(TODO_ITEM_ID).getAsString());
        }
        if (json.has(EDITED)) {
            // Gson's getAsLong also parses a numeric string, so "edited": "12" reads as 12.
            todoItemContent.setEdited(json.get(EDITED).getAsLong());
        }
        if (json.has(TITLE)) {
            todoItemContent.setTitle(json.get(TITLE).getAsString());
        }
        if (json.has(COMPLETED)){
            todoItemContent.setCompleted(json.get(COMPLETED).getAsBoolean());
        }
        // The attachment keys also skip an explicit JSON null, so "attachment_name": null leaves
        // the field unset instead of throwing.
        if (json.has(ATTACHMENT_NAME) && !json.get(ATTACHMENT_NAME).isJsonNull()){
            todoItemContent.setAttachmentName(json.get(ATTACHMENT_NAME).getAsString());
        }
        if (json.has(ATTACHMENT_URL) && !json.get(ATTACHMENT_URL).isJsonNull()){
            todoItemContent.setAttachmentUrl(json.get(ATTACHMENT_URL).getAsString());
        }

        return todoItemContent;
    }

    @Override
    public JsonElement serialize(TodoItemContent todoItemContent, Type type, JsonSerializationContext jsonSerializationContext) {

        // If every field is null, the result is an empty JSON object.
        JsonObject json = new JsonObject();

        if (todoItemContent.getId() != null) {
            json.addProperty(TODO_ITEM_ID, todoItemContent.getId());
        }
        if (todoItemContent.getEdited() != null) {
            // edited is written as a JSON number.
            json.addProperty(EDITED, todoItemContent.getEdited());
        }
        if (todoItemContent.getTitle() != null) {
            json.addProperty(TITLE, todoItemContent.getTitle());
        }
        if (todoItemContent.getCompleted() != null){
            json.addProperty(COMPLETED, todoItemContent.getCompleted());
        }
        if (todoItemContent.getAttachmentName() != null){
            json.addProperty(ATTACHMENT_NAME, todoItemContent.getAttachmentName());
        }
        if (todoItemContent.getAttachmentUrl() != null){
            json.addProperty(ATTACHMENT_URL, todoItemContent.getAttachmentUrl());
        }

        return json;
    }

}
