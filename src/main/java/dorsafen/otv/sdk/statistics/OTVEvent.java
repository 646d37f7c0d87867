/*
 * Defines one timeline event, a timestamp with a type, a command and an optional extra string,
 * whose fields are set once in the constructor. It also holds the string constants used as types,
 * commands and extra keys. The buildEventExtraJson overloads all feed the Map version, which
 * writes the entries into a JSON object and returns its text, ready to pass as an event's extra.
 */
package dorsafen.otv.sdk.statistics;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OTVEvent {
    private static final String TAG = "OTVEvent";

    /**
     * Default command; the timeline's date search also uses it for its probe event.
     */
    public static final String UNKNOWN_COMMAND_UNKNOWN     = "unknown";

    public static final String TYPE_UNKNOWN                = "UNKNOWN";
    public static final String TYPE_MANIFEST_DL            = "MANIFEST_DL";
    public static final String TYPE_SEGMENT_DL             = "SEGMENT_DL";
    public static final String TYPE_DRM_DL                 = "DRM_DL";
    public static final String TYPE_LICENCE_REQUEST        = "LICENCE_REQUEST";
    public static final String TYPE_PLAYBACK               = "PLAYBACK";
    public static final String TYPE_SESSION_MANAGEMENT     = "SESSION_MANAGEMENT";

    public static final String PLAYBACK_COMMAND_SETURL      = "seturl";
    public static final String PLAYBACK_COMMAND_PREPARED    = "prepared";
    public static final String PLAYBACK_COMMAND_FIRSTFRAME  = "firstframe";
    public static final String PLAYBACK_COMMAND_SEEK_START  = "seek_start";
    public static final String PLAYBACK_COMMAND_SEEK_COMPLETE = "seek_complete";
    public static final String PLAYBACK_COMMAND_START       = "start";
    public static final String PLAYBACK_COMMAND_STOP        = "stop";

    public static final String KEY_REQUEST_START            = "key_request_start";
    public static final String KEY_REQUEST_SUCCESS          = "key_request_success";
    public static final String KEY_REQUEST_FAILURE          = "key_request_failure";

    public static final String PROVISION_REQUEST_START      = "provision_request_start";
    public static final String PROVISION_REQUEST_SUCCESS    = "provision_request_success";
    public static final String PROVISION_REQUEST_FAILURE    = "provision_request_failure";

    public static final String NETWORK_COMMAND_START        = "network_start";
    public static final String NETWORK_COMMAND_COMPLETE     = "network_complete";
    public static final String NETWORK_COMMAND_ERROR        = "network_error";
    public static final String NETWORK_COMMAND_CANCEL       = "network_cancel";

    public static final String SSM_SETUP_START              = "ssm_setup_start";
    public static final String SSM_SETUP_SUCCESS            = "ssm_setup_success";
    public static final String SSM_SETUP_FAILURE            = "ssm_setup_failure";

    public static final String SSM_RENEWAL_START            = "ssm_renewal_start";
    public static final String SSM_RENEWAL_SUCCESS          = "ssm_renewal_success";
    public static final String SSM_RENEWAL_FAILURE          = "ssm_renewal_failure";

    public static final String SSM_TEARDOWN_START           = "ssm_teardown_start";
    public static final String SSM_TEARDOWN_SUCCESS         = "ssm_teardown_success";
    public static final String SSM_TEARDOWN_FAILURE         = "ssm_teardown_failure";

    public static final String EXTRA_KEY_URL                = "url";
    public static final String EXTRA_KEY_ERROR              = "error";
    public static final String EXTRA_KEY_TIME_IN_MS         = "msec";
    public static final String EXTRA_KEY_SSM_SESSION_TOKEN  = "sessionToken";
    public static final String EXTRA_KEY_SSM_CONTENT_TOKEN  = "contentToken";

    /**
     * When the event was created, or the date given to the four-argument constructor; the
     * timeline's binary search compares events by it.
     */
    private final Date mTimestamp;
    private final String mType;
    private final String mCommand;
    private final String mExtra;

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_UNKNOWN, TYPE_MANIFEST_DL, TYPE_SEGMENT_DL, TYPE_DRM_DL, TYPE_LICENCE_REQUEST, TYPE_PLAYBACK, TYPE_SESSION_MANAGEMENT})
    public @interface Type {}
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({UNKNOWN_COMMAND_UNKNOWN, PLAYBACK_COMMAND_PREPARED, PLAYBACK_COMMAND_FIRSTFRAME, PLAYBACK_COMMAND_START, PLAYBACK_COMMAND_STOP})
    public @interface Command {}

    /**
     * Stamps the event with the current time at construction.
     */
    OTVEvent(@Type String xType, @Command String xCommand, String xExtra) {
        this(new Date(), xType, xCommand, xExtra);
    }

    /**
     * Lets the caller choose the timestamp, as the timeline does for the probe event in its date
     * search.
     */
    OTVEvent(Date xDate, @Type String xType, @Command String xCommand, String xExtra) {
        mTimestamp = xDate;
        mType = xType;
        mCommand = xCommand;
        mExtra = xExtra;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    @Type
    public String getType() {
        return mType;
    }

    @Command
    public String getCommand() {
        return mCommand;
    }

    public String getExtra() {
        // A null extra is read as the empty string, both here and in toString.
        return (mExtra == null) ? ("") : (mExtra);
    }

    /**
     * Prints the timestamp to the millisecond in the default time zone, then the three fields in
     * quotes.
     */
    public String toString() {
        return String.format("%s: '%s', '%s', '%s'",
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(mTimestamp), mType, mCommand, (mExtra == null) ? ("") : (mExtra));
    }

    /**
     * Two-argument form with no object to merge into.
     */
    public static String buildEventExtraJson(String xUrl, String xError) {
        return buildEventExtraJson(xUrl, xError, null);
    }

    /**
     * Adds url and error only when they are non-empty; with xUrl "u" and xError null the result is
     * {"url":"u"}, merged into xObj when one is given.
     */
    public static String buildEventExtraJson(String xUrl, String xError, JSONObject xObj) {
        Map<String, String> data = new HashMap<>();
        if ((xUrl != null) && (!xUrl.isEmpty())) {
            data.put(OTVEvent.EXTRA_KEY_URL, xUrl);
        }
        if ((xError != null) && (!xError.isEmpty())) {
            data.put(OTVEvent.EXTRA_KEY_ERROR, xError);
        }
        return OTVEvent.buildEventExtraJson(data, xObj);
    }

    /**
     * Wraps a single entry in a map so that it takes the same path as the other overloads.
     */
    public static String buildEventExtraJson(Map.Entry<String, String> xEntry, JSONObject xObj) {
        Map<String, String> data = new HashMap<>();
        data.put(xEntry.getKey(), xEntry.getValue());
        return OTVEvent.buildEventExtraJson(data, xObj);
    }

    public static String buildEventExtraJson(Map<String, String> xEntries, JSONObject xObj) {
        // A supplied object is written into directly, so the caller's xObj also gains the entries
        // and keeps its other keys; a key already present is overwritten.
        JSONObject jsonObject = (xObj == null) ? (new JSONObject()) : (xObj);
        Iterator iterator = xEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                // A put that fails is logged and skipped, and the other entries are still added.
                jsonObject.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException xExc) {
                OTVLog.w(TAG, "OTVEvent extra could not be built: " + xExc.getMessage());
            }
        }
        // Returns the text form, not the object; an empty map with no xObj gives {}.
        return jsonObject.toString();
    }
}
