/*
 * Reads a text file of colon-separated key/value lines into an EnumMap keyed by the constants of
 * K, matching each line's key against the constant's getKey string. Subclasses fill the map
 * through readFile or put. Callers read values back as strings, longs or doubles, with a default
 * for absent or unparsable entries.
 */
package tv.caldelio.threeready.data.dorsafen.log.utils;

import java.io.RandomAccessFile;
import java.util.EnumMap;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * Holds "key: value" pairs read from a file, keyed by the enum fields of {@code K}.
 */
public class BaseInfo<K extends Enum<K> & BaseInfo.Field> {
    protected final String TAG = getClass().getCanonicalName();

    protected final EnumMap<K, String> mValues;
    protected final Class<K> mKeyType;

    protected BaseInfo(Class<K> clazz) {
        mValues = new EnumMap<>(clazz);
        mKeyType = clazz;
    }

    protected void put(K key, String value) {
        // Values are trimmed before storing, so value must not be null; " 42 " is kept as "42".
        mValues.put(key, value.trim());
    }

    protected void put(K key, long value) {
        mValues.put(key, String.valueOf(value));
    }

    public String get(K key, String def) {
        String tmp = mValues.get(key);
        return tmp == null ? def : tmp;
    }

    public long get(K key, long def) {
        String value = mValues.get(key);
        if (value == null) {
            return def;
        }

        // A stored value such as "512 kB" is not a plain number, so this logs a warning and
        // returns def.
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "failed to parse number", e);
            return def;
        }
    }

    public double get(K key, double def) {
        String value = mValues.get(key);
        if (value == null) {
            return def;
        }

        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "failed to parse number", e);
            return def;
        }
    }

    /**
     * Converts "16 kB" to 16 * 1024 = 16384; any other text must be a bare integer, and
     * non-numeric input throws NumberFormatException to the caller.
     */
    protected long kibiBytes(String value) {
        if (value.endsWith("kB")) {
            String kbStr = value.substring(0, value.length() - 2).trim();
            return Long.valueOf(kbStr) * 1024L;
        } else {
            return Long.parseLong(value);
        }
    }

    protected void readFile(String filePath) {
        RandomAccessFile rafReader = null;
        try {
            rafReader = new RandomAccessFile(filePath, "r");

            String line;
            while ((line = rafReader.readLine()) != null) {
                int colon = line.indexOf(':');
                if(colon < 0) {
                    continue;
                }

                String key = line.substring(0, colon).trim();

                // For each line, the first constant whose key equals the trimmed text before the
                // first colon takes the value; a later line with the same key overwrites it, and
                // lines matching no constant are ignored.
                for (K enumKey : mKeyType.getEnumConstants()) {
                    if (key.equals(enumKey.getKey())) {
                        String value = line.substring(colon + 1).trim();
                        put(enumKey, value);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure ends reading, but values stored from earlier lines stay in the map.
            Log.e(TAG, "Failed to read memory information", ex);
        } finally {
            FileUtils.closeSafe(rafReader);
        }
    }

    public interface Field {
        String getKey();
    }
}
