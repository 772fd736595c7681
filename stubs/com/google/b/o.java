package com.google.b;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's JsonObject under its shrunk name; hands on to com.google.gson.JsonObject.
 * Gson reads it from any JSON object.
 */
@JsonAdapter(o.Reader.class)
public class o extends l {
    o(JsonObject object) {
        super(object);
    }

    /** has. */
    public boolean a(String key) {
        return ((JsonObject) element).has(key);
    }

    /** get. */
    public l b(String key) {
        JsonElement value = ((JsonObject) element).get(key);
        return value == null ? null : new l(value);
    }

    static class Reader implements JsonDeserializer<o> {
        @Override
        public o deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new o(json.getAsJsonObject());
        }
    }
}
