/*
 * Turns a player error pair (what, extra) into one readable message. The `what` code must be a key
 * of GENERAL_ERRORS; any other code yields "Unknown error" whatever the extra is. For a known code
 * with a nonzero extra, the switch picks a second table by error family and appends its text after
 * ": ", or "extra: <n>" when the extra is not in that table. All tables are filled once in the
 * static initializer and only read afterwards, so lookups need no locking.
 */
package dorsafen.insight.agent.utils;

import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.Build;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.HashMap;
import java.util.Map;

import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.offline.OTVDownloadError;

/**
 * Utility class used for translating error codes into readable messages.
 */
public class ErrorCodeTranslator {

    /**
     * Acts as the gate in translate: only `what` codes present here get a specific message and any
     * extra detail.
     */
    private static final Map<Integer, String> GENERAL_ERRORS;
    private static final Map<Integer, String> SSM_ERRORS;
    private static final Map<Integer, String> PAK_ERRORS;
    private static final Map<Integer, String> CONNECT_ERRORS;
    private static final Map<Integer, String> CRYPTO_ERRORS;
    private static final Map<Integer, String> PLAYBACK_ERROR_TYPES;
    private static final Map<Integer, String> MEDIAPLAYER_EXTRA_ERRORS;
    private static final Map<Integer, String> DOWNLOAD_ERROR;
    private static final Map<Integer, String> DOWNLOAD_EXTRA_ERROR;

    /**
     * Joins the main message and the extra detail, giving text such as "PAK Error: Access denied".
     */
    private static final String ERROR_MSG_SEPARATOR = ": ";

    static
    {
        // These are HashMaps keyed by int constants; if two constants shared a value, the later
        // put would replace the earlier text.
        GENERAL_ERRORS = new HashMap<>();
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_UNKNOWN, "Unknown media error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_LICENSE_INVALID, "License Invalid");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_LICENSE_EXPIRED, "License Expired");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE, "SSM Setup Failure");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE, "SSM Renewal Failure");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE, "SSM Teardown Failure");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE, "DRM Decryption Failure");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED, "DRM type not supported");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_DECODER_ERROR, "Decoder error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_LICENSE_KEY_EXPIRED, "Licence keys expired");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_LICENSE_SESSION_FAILURE, "DRM Session Exception");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE, "Missing Scheme data for DRM session");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE, "Non-specified DRM session manager error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_PAK, "PAK Error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT, "Connect Error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_SSP, "SSP Server Error");
        GENERAL_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_PROVISION, "Provisioning Error");

        SSM_ERRORS = new HashMap<>();
        // Keys are literal numeric codes rather than named constants; a code missing from the
        // sequence, such as 1002 or 1010, falls through to the "extra: <n>" form.
        SSM_ERRORS.put(1000, "Unknown media error");
        SSM_ERRORS.put(1001, "Device_uid mismatch");
        SSM_ERRORS.put(1003, "Invalid authentication token");
        SSM_ERRORS.put(1004, "Invalid expiration time");
        SSM_ERRORS.put(1005, "Tenant ID mismatch");
        SSM_ERRORS.put(1006, "Invalid token");
        SSM_ERRORS.put(1007, "Max Active Sessions Exceeded");
        SSM_ERRORS.put(1008, "Session Management Disabled");
        SSM_ERRORS.put(1009, "Device Account Mismatch");
        SSM_ERRORS.put(1011, "Bad request");
        SSM_ERRORS.put(1012, "Invalid challenge / Credential key not available");
        SSM_ERRORS.put(1013, "Missing Device Id");
        SSM_ERRORS.put(3001, "Unknown account");
        SSM_ERRORS.put(3002, "Unknown session");
        SSM_ERRORS.put(3004, "Unknown device");
        SSM_ERRORS.put(4000, "Internal Error");
        SSM_ERRORS.put(4001, "SSM is not available");

        PAK_ERRORS = new HashMap<>();
        PAK_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_PAK_UNKNOWN, "Unknown PAK error");
        PAK_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE, "Could not fetch licence");
        PAK_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_PAK_ACCESS_DENIED, "Access denied");

        CONNECT_ERRORS = new HashMap<>();
        CONNECT_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT_UNKNOWN, "Unknown Connect error");
        CONNECT_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE, "Could not fetch licence");
        CONNECT_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID, "Invalid key");
        CONNECT_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT_NOT_PROVISIONED, "Device not provisioned");
        CONNECT_ERRORS.put(OTVMediaPlayer.MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE, "Decryption failure");

        CRYPTO_ERRORS = new HashMap<>();
        CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_NO_KEY, "Crypto key not available");
        CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_KEY_EXPIRED, "Key's licence expired");
        CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_RESOURCE_BUSY, "Required crypto resource was not allocated");
        CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION, "Required output protections are not active");
        // These two codes are only added from API level 23 (M) and 24 (N); on older devices the
        // same extra prints as "extra: <n>".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED, "Decryption attempted on a session not opened");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            CRYPTO_ERRORS.put(MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION, "Unsupported Operation");

        // Keyed by ExoPlaybackException type and used only for extras that come with
        // MEDIA_ERROR_DECODER_ERROR.
        PLAYBACK_ERROR_TYPES = new HashMap<>();
        PLAYBACK_ERROR_TYPES.put(ExoPlaybackException.TYPE_SOURCE, "Source error");
        PLAYBACK_ERROR_TYPES.put(ExoPlaybackException.TYPE_RENDERER, "Renderer error");
        PLAYBACK_ERROR_TYPES.put(ExoPlaybackException.TYPE_UNEXPECTED, "Unexpected error");
        PLAYBACK_ERROR_TYPES.put(ExoPlaybackException.TYPE_REMOTE, "Remote error");

        // Fallback table for every known `what` code that has no case of its own in the switch.
        MEDIAPLAYER_EXTRA_ERRORS = new HashMap<>();
        MEDIAPLAYER_EXTRA_ERRORS.put(MediaPlayer.MEDIA_ERROR_IO, "IO error");
        MEDIAPLAYER_EXTRA_ERRORS.put(MediaPlayer.MEDIA_ERROR_MALFORMED, "Malformed content");
        MEDIAPLAYER_EXTRA_ERRORS.put(MediaPlayer.MEDIA_ERROR_UNSUPPORTED, "Content not Supported");
        MEDIAPLAYER_EXTRA_ERRORS.put(MediaPlayer.MEDIA_ERROR_TIMED_OUT, "Time out error");

        // Maps OTVDownloadError category codes to text, with DOWNLOAD_EXTRA_ERROR holding the
        // finer-grained download codes.
        DOWNLOAD_ERROR = new HashMap<>();
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_NETWORK,"Network Error");
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_SETUP,"Setup Error");
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_LICENSE,"License Error");
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_CONTENT,"Content Error");
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_STORAGE_ACCESS,"Storage Access Error");
        DOWNLOAD_ERROR.put(OTVDownloadError.ERROR_UNKNOWN,"Unknown Error");

        DOWNLOAD_EXTRA_ERROR = new HashMap<>();
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_NETWORK_HTTP_403,"HTTP 403 Error");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_NETWORK_HTTP_404,"HTTP 404 Error");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_NETWORK_HTTP_UNREACHABLE,"Network Unreachable");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_INSUFFICIENT_DISK_SPACE,"InSufficient Disk space");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_MISSING_PERMISSION,"Missing Permission");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_FETCH_LICENSE_FAILURE, "License Fetch failure");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_STORE_LICENSE_FAILURE,"License store failure");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_MISFORMATTED_MANIFEST,"Misformatted Manifest");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST,"Unsupported Manifest");
        DOWNLOAD_EXTRA_ERROR.put(OTVDownloadError.ERROR_PATH_IN_USE," PATH is already in USE");

    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ErrorCodeTranslator(){}


    /**
     * Method used for error message translation (formatting)
     * */
    public static String translate(int what, int extra){
        // Examples: translate(MEDIA_ERROR_PAK, MEDIA_ERROR_PAK_ACCESS_DENIED) gives "PAK Error:
        // Access denied"; translate(MEDIA_ERROR_PAK, 0) gives just "PAK Error".
        String message;
        if (GENERAL_ERRORS.containsKey(what)){

            message = GENERAL_ERRORS.get(what);

            // An extra of 0 means no detail, so nothing is appended; any table entry keyed 0 can
            // never be reached through translate.
            if(extra != 0) {

                switch (what){
                    case OTVMediaPlayer.MEDIA_ERROR_DECODER_ERROR:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, PLAYBACK_ERROR_TYPES);
                        break;
                    // All three SSM failure codes share the same table of SSM codes, so an extra
                    // of 1007 gives "SSM Renewal Failure: Max Active Sessions Exceeded" for the
                    // renewal code.
                    case OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE:
                    case OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE:
                    case OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, SSM_ERRORS);
                        break;
                    case OTVMediaPlayer.MEDIA_ERROR_PAK:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, PAK_ERRORS);
                        break;
                    case OTVMediaPlayer.MEDIA_ERROR_CONNECT:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, CONNECT_ERRORS);
                        break;
                    case OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE:
                        message += ERROR_MSG_SEPARATOR + translateExtra (extra, CRYPTO_ERRORS);
                        break;
                    // Covers the remaining general codes, such as MEDIA_ERROR_UNKNOWN and the
                    // license codes, and reads their extras as MediaPlayer extras.
                    default:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, MEDIAPLAYER_EXTRA_ERRORS);
                        break;
                }
            }
        }else {
            // An unknown `what` also discards the extra, so its value is lost from the message.
            message = "Unknown error";
        }

        return message;
    }

    /**
     * Uses containsKey before get so that a missing code gives a readable fallback instead of
     * null; for example, extra 1002 with SSM_ERRORS returns "extra: 1002", and translate then
     * builds "SSM Setup Failure: extra: 1002".
     */
    private static String translateExtra( int extra,  Map<Integer, String> translationMap){

        if(translationMap.containsKey(extra)) {
            return translationMap.get(extra);
        }else{
            return  "extra: "+extra;
        }

    }
}
