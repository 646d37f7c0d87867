/*
 * Converts a string-to-string filter map into a JSON array of "key[value]" strings for Gson, and
 * parses such an array back. Serializing a null map gives an empty array, and an empty array
 * deserializes to an immutable empty map.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Json converter for the datasource params filter map.
 * Entries are written as "key[value]" strings.
 */
public class ModuleDataSourceFilterJsonAdapter implements JsonSerializer<Map<String, String>>, JsonDeserializer<Map<String, String>> {
    @Override
    public JsonElement serialize(Map<String, String> filter, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonArray copy = new JsonArray();
        if (filter == null) {
            return copy;
        }

        for (Map.Entry<String, String> entry : filter.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // A map entry genre to drama becomes the string "genre[drama]".
            copy.add(key + "[" + value + "]");
        }
        return copy;
    }

    @Override
    public Map<String, String> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonArray filter = jsonElement.getAsJsonArray();
        if (filter == null || filter.size() == 0) {
            return Collections.emptyMap();
        }

        Map<String, String> map = new HashMap<>();
        for (JsonElement element : filter) {
            // toString returns JSON text, so a string element keeps its surrounding quotes; the
            // replace calls below strip them.
            String entry = element.toString();

            int openIndex = entry.indexOf('[');
            int closeIndex = entry.indexOf(']');
            // Entries with no '[' or no ']' are skipped silently.
            if (openIndex < 0 || closeIndex < 0) {
                continue;
            }

            String key = entry.substring(0, openIndex).replace("\"", "");
            // The value runs from the first '[' to the first ']', so "a[b]c]" gives key a and
            // value b.
            String value = entry.substring(openIndex + 1, closeIndex).replace("\"", "");

            // When a key appears twice, the later entry wins.
            map.put(key, value);
        }

        return map;
    }
}
