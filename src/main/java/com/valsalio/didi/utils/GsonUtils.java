package com.valsalio.didi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The Gson used for server and sync JSON: int fields accept numbers, numeric text, booleans,
 * empty text and null.
 */
public class GsonUtils {

    public static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                .registerTypeAdapter(int.class, new IntTypeAdapter())
                .create();
    }

    /**
     * Reads an int leniently: null, empty or non-numeric text give 0, booleans give 1 or 0, and a
     * decimal number is truncated.
     */
    public static class IntTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch (token) {
                case NULL:
                    in.nextNull();
                    return 0;
                case BOOLEAN:
                    return in.nextBoolean() ? 1 : 0;
                case NUMBER:
                    return (int) in.nextDouble();
                case STRING:
                    String s = in.nextString().trim();
                    try {
                        return (int) Double.parseDouble(s);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                default:
                    in.skipValue();
                    return 0;
            }
        }
    }

    /**
     * Reads any JSON value into a String field: text as is, and a list or object as its JSON
     * text, keeping integral numbers as written (no "1.0").
     */
    public static class ListDeserializerDoubleAsIntFix implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (json.isJsonPrimitive()) {
                return json.getAsString();
            }
            return json.toString();
        }
    }
}
