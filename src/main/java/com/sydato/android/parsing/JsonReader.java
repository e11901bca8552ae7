/*
 * Wraps Gson's streaming JsonReader behind this package's own type. Each call forwards to the
 * wrapped reader, so the usual streaming order applies: begin, then hasNext with nextName and
 * value reads, then end.
 */
package com.sydato.android.parsing;

import java.io.IOException;
import java.io.Reader;

/**
 * Streaming JSON reader over Gson's, for the catalogue listings.
 */
public class JsonReader {

    /**
     * The constants must keep exactly the names of Gson's JsonToken constants, because peek maps
     * between the two by name.
     */
    public enum JsonToken {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
    }

    private final com.google.gson.stream.JsonReader reader;

    public JsonReader(Reader in) {
        reader = new com.google.gson.stream.JsonReader(in);
    }

    public void beginObject() throws IOException {
        reader.beginObject();
    }

    public void endObject() throws IOException {
        reader.endObject();
    }

    public void beginArray() throws IOException {
        reader.beginArray();
    }

    public void endArray() throws IOException {
        reader.endArray();
    }

    public boolean hasNext() throws IOException {
        return reader.hasNext();
    }

    public String nextName() throws IOException {
        return reader.nextName();
    }

    public String nextString() throws IOException {
        return reader.nextString();
    }

    public int nextInt() throws IOException {
        return reader.nextInt();
    }

    public void skipValue() throws IOException {
        reader.skipValue();
    }

    public JsonToken peek() throws IOException {
        // The token is converted by name; a constant renamed here would make valueOf throw
        // IllegalArgumentException.
        return JsonToken.valueOf(reader.peek().name());
    }
}
