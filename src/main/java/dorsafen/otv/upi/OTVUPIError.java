/*
 * Holds a numeric error code plus platform details (what, extra, message) and renders them as a
 * JSON-like string. Codes are grouped by thousands: 1xxx source, 2xxx media, 3xxx network, 4xxx
 * offline content, 5xxx DRM, 6xxx SSM, 7xxx player, 8xxx broadcast and 9000 thumbnail.
 */
package dorsafen.otv.upi;

public class OTVUPIError {
    /**
     * These constants are package-private, so only classes in dorsafen.otv.upi can name them. Code
     * elsewhere has to compare getCode against the numbers themselves.
     */
    static final int ERROR_UNKNOWN = 1000;

    static final int ERROR_SOURCE_NOT_SUPPORTED = 1001;
    static final int ERROR_SOURCE_NOT_FOUND = 1002;
    static final int ERROR_SOURCE_MANIFEST_ERROR = 1003;

    static final int ERROR_MEDIA_DEMUX_DECODE_ERROR = 2001;
    static final int ERROR_MEDIA_SUBTITLES_PARSING = 2002;
    static final int ERROR_MEDIA_INVALID_VOLUME_LEVEL = 2003;
    static final int ERROR_MEDIA_NO_TEXT_TRACK_AVAILABLE = 2004;
    static final int ERROR_MEDIA_INVALID_STREAM_FORMAT = 2005;
    /**
     * 2100 sits outside the sequential run 2001 to 2005, just as 8100 sits outside 8001 to 8019.
     */
    static final int ERROR_MEDIA_UNKNOWN = 2100;

    static final int ERROR_NETWORK_NO_CONNECTION = 3001;
    static final int ERROR_NETWORK_RESPONSE_TIMEOUT = 3002;
    static final int ERROR_NETWORK_HTTP_ERROR = 3003;

    static final int ERROR_OFFLINECONTENT_NOT_FOUND = 4001;
    static final int ERROR_OFFLINECONTENT_INVALID_LICENSE = 4002;

    static final int ERROR_DRM_PROVISIONING = 5001;
    static final int ERROR_DRM_TYPE_NOT_SUPPORTED = 5002;
    static final int ERROR_DRM_INSTANCE_CREATION_FAILURE = 5003;
    static final int ERROR_DRM_LICENSE_EXPIRED = 5004;
    static final int ERROR_DRM_LICENSE_DATA_ERROR = 5005;
    static final int ERROR_DRM_LICENSE_REQUEST_TIMEOUT = 5006;
    static final int ERROR_DRM_LICENSE_RESPONSE = 5007;
    static final int ERROR_DRM_CONTENT_DECRYPTION = 5008;
    static final int ERROR_DRM_MANAGEMENT_NON_SPECIFIED = 5009;
    /**
     * DRM codes jump from 5009 to 5020, so the 5xxx range is not contiguous.
     */
    static final int ERROR_DRM_MANAGEMENT_SSP = 5020;
    static final int ERROR_DRM_MANAGEMENT_CONNECT = 5021;
    static final int ERROR_DRM_CONTENT_TOKEN = 5022;
    static final int ERROR_DRM_CONNECT_FETCH_OPVAULT = 5023;

    static final int ERROR_SSM_SETUP = 6001;
    static final int ERROR_SSM_TEARDOWN = 6002;
    static final int ERROR_SSM_HEARTBEAT = 6003;

    static final int ERROR_PLAYER_NON_SPECIFIC = 7001;
    static final int ERROR_PLAYER_INVALID_PROGRESS_UPDATE_INTERVAL = 7002;
    static final int ERROR_PLAYER_INVALID_TEXT_TRACK_INDEX = 7003;
    static final int ERROR_PLAYER_SEEK_OUT_OF_BOUND = 7004;
    static final int ERROR_PLAYER_RN_INTERNAL_ERROR = 7010;

    static final int ERROR_BROADCAST_CHANNEL_NOT_SUPPORTED = 8001;
    static final int ERROR_BROADCAST_CHANNEL_NO_SIGNAL = 8002;
    static final int ERROR_BROADCAST_CHANNEL_TUNER_LOCKED_ELSEWHERE = 8003;
    static final int ERROR_BROADCAST_CHANNEL_PARENTAL_LOCK = 8004;
    static final int ERROR_BROADCAST_CHANNEL_KEY_MODULE_MISSING = 8005;
    static final int ERROR_BROADCAST_CHANNEL_UNKNOWN_TRIPLET = 8006;
    static final int ERROR_BROADCAST_CHANNEL_SWITCH_INTERRUPTED = 8007;
    static final int ERROR_BROADCAST_CHANNEL_RECORDING_BLOCKED_SWITCH = 8008;
    static final int ERROR_BROADCAST_CHANNEL_UNRESOLVED_URI = 8009;
    static final int ERROR_BROADCAST_CHANNEL_INSUFFICIENT_BANDWIDTH = 8010;
    static final int ERROR_BROADCAST_CHANNEL_NO_LIST_FOR_NEXT_PREVIOUS = 8011;
    static final int ERROR_BROADCAST_CHANNEL_INSUFFICIENT_RESOURCES = 8012;
    static final int ERROR_BROADCAST_CHANNEL_NOT_FOUND_IN_TRANSPORT_STREAM = 8013;
    static final int ERROR_BROADCAST_CHANNEL_LIST_IS_NULL = 8014;
    static final int ERROR_BROADCAST_CHANNEL_OBJECT_IS_NULL = 8015;
    static final int ERROR_BROADCAST_CHANNEL_INVALID_BCAST_URL = 8016;
    static final int ERROR_BROADCAST_CHANNEL_OIPF_NOT_SUPPORTED = 8017;
    static final int ERROR_BROADCAST_CHANNEL_VIDEO_OBJECT_CREATION_FAILED = 8018;
    static final int ERROR_BROADCAST_CHANNEL_CONFIGURATION_OBJECT_CREATION_FAILED = 8019;
    static final int ERROR_BROADCAST_CHANNEL_UNIDENTIFIED = 8100;

    static final int ERROR_THUMBNAIL = 9000;


    private static final String TAG = "OTVUPIError";

    /**
     * Details has only final fields and a package-private constructor. Code outside the package
     * can get one only through OTVUPIError's public constructor.
     */
    public static class Details {
        private final int mWhat;
        private final int mExtra;
        private final String mMessage;

        Details(int xWhat, int xExtra, String xMsg){
            mWhat = xWhat;
            mExtra = xExtra;
            mMessage = xMsg;
        }

        public int getWhat() {
            return mWhat;
        }

        public int getExtra() {
            return mExtra;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    private final int mCode;
    private final Details mDetails;

    /**
     * The only constructor always builds a Details, so mDetails is never null and getDetails and
     * toString can read it directly.
     */
    public OTVUPIError(int xCode, int xWhat, int xExtra, String xMsg){
      mCode = xCode;
      mDetails = new Details(xWhat, xExtra, xMsg);
    }

    public int getCode(){
        return mCode;
    }

    public Details getDetails(){
        return mDetails;
    }

    @Override
    public String toString() {
        // String concatenation prints a null message as null. For code 1002, what 3, extra -1 and
        // message x, the result is UPI Error Code :1002 NativeError :{ "Platform":"Android",
        // "details": { "What": 3, "Extra": -1, "Message": x}}, with the message left unquoted.
        return "UPI Error Code :" + mCode + " NativeError :{ \"Platform\":\"Android\", \"details\": { \"What\": " + mDetails.getWhat() + ", \"Extra\": " + mDetails.getExtra() + ", \"Message\": " +mDetails.getMessage() + "}}";
    }
}
