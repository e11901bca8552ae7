/*
 * A Gson deserializer that reads the numeric "code" of an error object. It asks
 * ErrorResponse.getClassForCode for the matching subclass, then has Gson deserialize the whole
 * object into that subclass.
 */
package com.sydato.android.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Picks the ErrorResponse subclass by "code"; an unknown or missing code gives ErrorUnknown.
 */
public class ErrorResponseDeserializer implements JsonDeserializer<ErrorResponse> {

    private static final String CODE = "code";
    private static final String MESSAGE = "message";

    @Override
    public ErrorResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();
        // An object without "code" skips the lookup. A code that getClassForCode does not map also
        // leaves errorClass null.
        Class errorClass = json.has(CODE) ? ErrorResponse.getClassForCode(json.get(CODE).getAsInt()) : null;

        if (errorClass == null) {
            // The fallback keeps only the "message" text, or null when the field is absent.
            return new ErrorResponse.ErrorUnknown(json.has(MESSAGE) ? json.get(MESSAGE).getAsString() : null);
        }
        // context.deserialize uses whatever adapter Gson has for errorClass, so this deserializer
        // should not also be registered for the subclass types.
        return context.deserialize(json, errorClass);
    }
}
