/*
 * Static helpers for the app's internal files directory and its assets: stream copies, appending
 * and reading line sets, Gson parsing of files and assets, loading translations and error
 * handlers, and reading a whole file into a string. All JSON parsing shares one lazily built Gson
 * whose String[] adapter is FilterGsonConverter. Some readers throw, such as readJsonFromAssets;
 * others log and fall back to an empty result, such as getErrorHandlers and readTranslation.
 */
package tv.caldelio.threeready.api.config.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.TranslationResponse;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

public class FileUtils {
    static final String TAG = LogTag.makeTag(FileUtils.class);

    /**
     * Bytes in one mebibyte: 1024 * 1024 = 1048576.
     */
    public static final int MEGA_BYTES = 1024 * 1024;

    /**
     * Created on first use by getGson and reused by every JSON read in this class.
     */
    private static Gson sGson;

    public static final String LOCAL_CONFIG_JSON = "local_config.json";
    public static final String ERROR_CONFIG_JSON = "error_config.json";

    private static Gson getGson() {
        if (sGson == null) {
            // With FilterGsonConverter registered, any String[] field in parsed JSON goes through
            // it, so a non-array value becomes an empty array instead of a parse error.
            sGson = new GsonBuilder()
                    .registerTypeAdapter(String[].class, new FilterGsonConverter())
                    .create();
        }
        return sGson;
    }

    public static boolean deleteFile(String filename, Context context) {
        File file = new File(context.getFilesDir(), filename);
        // File.delete returns false when the file is absent or could not be removed.
        return file.delete();
    }

    public static void writeToFile(InputStream inputStream, String filename, Context ctx) throws IOException {
        File dest = new File(ctx.getFilesDir(), filename);
        OutputStream outputStream = null;
        // Copies in 10240-byte chunks and truncates any existing file; only the output stream is
        // closed here, so the caller still owns and must close inputStream.
        byte[] buffer = new byte[10240];

        try {
            int bytesRead;

            outputStream = new FileOutputStream(dest);
            while ((bytesRead = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, bytesRead);

            outputStream.flush();
        } finally {
            closeSafe(outputStream);
        }
    }

    public static void writeToFile(Iterator<String> messageIterable, String filename, Context context) throws IOException {
        // The true flag opens in append mode, so each call adds lines after what earlier calls
        // wrote.
        FileWriter fw = new FileWriter(context.getFilesDir() + "/" + filename, true);
        BufferedWriter writer = new BufferedWriter(fw);

        try {
            while (messageIterable.hasNext()) {
                writer.write(messageIterable.next());
                writer.newLine();
            }
        } finally {
            closeSafe(writer);
        }
    }

    /**
     * Read all lines from the given file into a set.
     */
    public static HashSet<String> readFromFile(Context context, String filename) {
        // Never throws: a missing or unreadable file is logged and the lines read so far are
        // returned, possibly none; duplicate lines collapse and line order is lost.
        HashSet<String> messages = new HashSet<>();
        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader(context.getFilesDir() + "/" + filename);
            reader = new BufferedReader(fr);

            String line;
            while ((line = reader.readLine()) != null) {
                messages.add(line);
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not read from file " + filename);
        } finally {
            closeSafe(reader);
        }

        return messages;
    }

    /**
     * Parses JSON in a file and returns as T instance
     */
    public static <T> T readFromFile(Context context, String filename, Class<T> type) throws IOException {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        try {
            // Reads the same internal files directory as writeToFile; closing the reader also
            // closes fis, and if openFileInput fails both stay null, which closeSafe ignores.
            fis = context.openFileInput(filename);
            isr = new InputStreamReader(fis);
            return getGson().fromJson(isr, type);
        } finally {
            closeSafe(isr);
        }
    }

    /**
     * Null is a no-op and close failures are only logged, so it can sit in a finally block without
     * replacing the exception already in flight.
     */
    public static void closeSafe(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception e) {
            Log.e(TAG, "Failed to close closeable", e);
        }
    }

    /**
     * Generic method to read a json file from the assets folder with Gson.
     * @param context The context to use.
     * @param fileName The name of the file to load.
     * @param tClass The class of the object to load.
     * @return The generated object.
     */
    public static <T> T readJsonFromAssets(Context context, String fileName, Class<T> tClass) throws Exception {
        // Missing assets and malformed JSON propagate to the caller.
        InputStream is = context.getAssets().open(fileName);
        InputStreamReader reader = new InputStreamReader(is);
        return getGson().fromJson(reader, tClass);
    }

    /**
     * Get the local translations from the given assets file.
     */
    public static Map<String, String> getLocalTranslations(String path, Context context, Class<? extends TranslationResponse> translationClass) {
        return readTranslation(context, path, translationClass);
    }

    /**
     * Get a list of error handlers declared in the assets.
     */
    public static List<ErrorConfig> getErrorHandlers(Context context) {
        try {
            // Arrays.asList gives a fixed-size list over the parsed array; on any failure the
            // immutable empty list is returned.
            return Arrays.asList(readJsonFromAssets(context, ERROR_CONFIG_JSON, ErrorConfig[].class));
        } catch (Exception e) {
            Log.e(TAG, "Could not read error handlers.", e);
        }

        return Collections.emptyList();
    }

    /**
     * Read all localization key-value from the given local config file.
     *
     * @param localConfig Local config file name
     * @return Map of key value translations
     */
    private static Map<String, String> readTranslation(Context context, String localConfig,
                                                       Class<? extends TranslationResponse> translationClass) {
        try {
            // A missing asset or parse failure is logged and becomes a new mutable empty HashMap.
            return readJsonFromAssets(context, localConfig, translationClass).getTranslations();
        } catch (Exception e) {
            Log.e(TAG, "Could not find translations in " + localConfig, e);
        }

        return new HashMap<>();
    }

    public static String loadFileAsString(File filePath) throws IOException {
        BufferedReader reader = null;
        try {
            // Presizes the builder to the file length in bytes, then appends 1024-char reads; a
            // missing file makes FileReader throw while reader is still null.
            StringBuilder fileContents = new StringBuilder((int) filePath.length());
            reader = new BufferedReader(new FileReader(filePath));
            char[] buf = new char[1024];
            int numRead;
            while((numRead = reader.read(buf)) != -1){
                fileContents.append(buf, 0, numRead);
            }
            return fileContents.toString();
        } finally {
            closeSafe(reader);
        }
    }

    // String filepath version
    public static String loadFileAsString(String filePath) throws IOException {
        return loadFileAsString(new File(filePath));
    }
}
