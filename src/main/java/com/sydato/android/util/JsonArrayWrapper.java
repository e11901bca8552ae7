/*
 * Streams the elements of a JSON array from a Gson JsonReader one at a time instead of loading the
 * whole array. The constructor checks that the reader is positioned at an array start. The first
 * hasNext or next call consumes the opening bracket, and each next deserializes one element into
 * the given class. The caller must call end after iterating to consume the closing bracket. All
 * iterators share the one reader and started flag, so the array can be walked only once.
 */
package com.sydato.android.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Iterator;

public class JsonArrayWrapper<T> implements Iterable<T> {
    private final JsonReader reader;
    private final Gson gson;
    private final Class<T> type;
    /**
     * Set once the opening bracket has been consumed; it keeps beginArray from being called twice.
     */
    private boolean started = false;

    public JsonArrayWrapper(JsonReader reader, Gson gson, Class<T> type) {
        this.reader = reader;
        this.gson = gson;
        this.type = type;
        // Fails early with IllegalStateException when the next token is anything but an array
        // start, such as an object or null.
        ensureArray();
    }

    /**
     * Must follow a complete iteration; with elements still unread, the reader's endArray fails.
     */
    public void end() {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Iterator<T> iterator() {
        return new WrapperIterable();
    }

    private void start() {
        try {
            started = true;
            ensureArray();
            reader.beginArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void ensureArray() {
        try {
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                throw new IllegalStateException();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private class WrapperIterable implements Iterator {
        @Override
        public boolean hasNext() {
            if (!started) {
                start();
            }

            try {
                // For an empty array this is false on the first call, and end can then be called
                // straight away.
                return reader.peek() != JsonToken.END_ARRAY;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public T next() {
            if (!started) {
                start();
            }

            // Reads exactly one element, leaving the reader on the next element or on the closing
            // bracket.
            return gson.fromJson(reader, type);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
