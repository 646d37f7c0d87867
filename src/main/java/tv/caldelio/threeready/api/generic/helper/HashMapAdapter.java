/*
 * Gson type adapter that reads a JSON array of objects into a String-to-String map and writes
 * nothing. Inside each object, field names are ignored and values are paired by position: the
 * first value is a key, the second its value, and so on. An object that fails to parse is logged
 * and skipped, keeping pairs already stored.
 */
package tv.caldelio.threeready.api.generic.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.log.Log;

/**
 * Deserializer to parse Map from Json.
 *
 */

public class HashMapAdapter extends TypeAdapter<Map<String, String>> {

    private static final String TAG = "tv.caldelio.threeready.api.generic.helper.HashMapAdapter";

    @Override
    public void write(JsonWriter writer, Map<String, String> value) throws IOException {

    }

    @Override
    public Map<String, String> read(JsonReader reader) throws IOException {
        Map<String, String> transcriptions = new HashMap<>();

        reader.beginArray();
        while (reader.hasNext()) {
            boolean inObject = false;
            try {
                int i = 0;
                String key = "";
                reader.beginObject();
                inObject = true;
                // Values alternate between key and value within each object
                while (reader.hasNext()) {
                    reader.nextName();
                    if (i % 2 == 0) {
                        key = reader.nextString();
                    } else {
                        // For example {"k":"lang","v":"en"} stores lang to en; a repeated key
                        // keeps the last value, and an odd trailing value is read as a key but
                        // never stored.
                        transcriptions.put(key, reader.nextString());
                    }
                    i++;
                }
                reader.endObject();
                inObject = false;
            } catch (Exception e) {
                Log.e(TAG, "fail get cast key/value", e);
                // When the failure happened inside an object, the remaining members are skipped
                // and the object closed so the next array element can be read; otherwise the whole
                // failing element is skipped.
                if (inObject) {
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
        }
        reader.endArray();
        return transcriptions;
    }
}
