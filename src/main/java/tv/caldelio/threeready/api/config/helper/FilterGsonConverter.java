/*
 * Gson deserializer for String[] that copies each JSON array element as a string and turns any
 * other JSON value into an empty array.
 */
package tv.caldelio.threeready.api.config.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FilterGsonConverter implements JsonDeserializer<String[]> {
    @Override
    public String[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Elements go through getAsString, so [1, true] yields {"1", "true"}; an object or plain
        // string returns a zero-length array.
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            final int length = array.size();
            String[] ret = new String[array.size()];
            for (int i = 0; i < length; i++) {
                ret[i] = array.get(i).getAsString();
            }
            return ret;
        }
        return new String[0];
    }
}
