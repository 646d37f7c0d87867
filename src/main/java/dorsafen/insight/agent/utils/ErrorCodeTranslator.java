package dorsafen.insight.agent.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class used for translating error codes into readable messages.
 */
public class ErrorCodeTranslator {

    /**
     * Each map turns a numeric code into text; GENERAL_ERRORS is keyed by the main code, and the
     * others by the extra code, chosen from the main code in translate.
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

    private static final String ERROR_MSG_SEPARATOR = ": ";

    static
    {
        GENERAL_ERRORS = new HashMap<>();
        GENERAL_ERRORS.put(1, "Unknown media error");
        GENERAL_ERRORS.put(-1350, "License Invalid");
        GENERAL_ERRORS.put(-1351, "License Expired");
        GENERAL_ERRORS.put(-1352, "SSM Setup Failure");
        GENERAL_ERRORS.put(-1353, "SSM Renewal Failure");
        GENERAL_ERRORS.put(-1354, "SSM Teardown Failure");
        GENERAL_ERRORS.put(-1355, "DRM Decryption Failure");
        GENERAL_ERRORS.put(-1356, "DRM type not supported");
        GENERAL_ERRORS.put(-1357, "Decoder error");
        GENERAL_ERRORS.put(-1358, "Licence keys expired");
        GENERAL_ERRORS.put(-1359, "DRM Session Exception");
        GENERAL_ERRORS.put(-1360, "Missing Scheme data for DRM session");
        GENERAL_ERRORS.put(-1361, "Non-specified DRM session manager error");
        GENERAL_ERRORS.put(-2000, "PAK Error");
        GENERAL_ERRORS.put(-3000, "Connect Error");
        GENERAL_ERRORS.put(-3100, "SSP Server Error");
        GENERAL_ERRORS.put(-3200, "Provisioning Error");

        SSM_ERRORS = new HashMap<>();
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
        PAK_ERRORS.put(-2001, "Unknown PAK error");
        PAK_ERRORS.put(-2002, "Could not fetch licence");
        PAK_ERRORS.put(-2003, "Access denied");

        CONNECT_ERRORS = new HashMap<>();
        CONNECT_ERRORS.put(-3001, "Unknown Connect error");
        CONNECT_ERRORS.put(-3002, "Could not fetch licence");
        CONNECT_ERRORS.put(-3003, "Invalid key");
        CONNECT_ERRORS.put(-3004, "Device not provisioned");
        CONNECT_ERRORS.put(-3005, "Decryption failure");

        CRYPTO_ERRORS = new HashMap<>();
        CRYPTO_ERRORS.put(1, "Crypto key not available");
        CRYPTO_ERRORS.put(2, "Key's licence expired");
        CRYPTO_ERRORS.put(3, "Required crypto resource was not allocated");
        CRYPTO_ERRORS.put(4, "Required output protections are not active");
        // Codes 5 and 6 are added only on API levels M and N or later, so on older devices those
        // extra codes fall back to the raw "extra: n" form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            CRYPTO_ERRORS.put(5, "Decryption attempted on a session not opened");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            CRYPTO_ERRORS.put(6, "Unsupported Operation");

        PLAYBACK_ERROR_TYPES = new HashMap<>();
        PLAYBACK_ERROR_TYPES.put(0, "Source error");
        PLAYBACK_ERROR_TYPES.put(1, "Renderer error");
        PLAYBACK_ERROR_TYPES.put(2, "Unexpected error");
        PLAYBACK_ERROR_TYPES.put(3, "Remote error");

        MEDIAPLAYER_EXTRA_ERRORS = new HashMap<>();
        MEDIAPLAYER_EXTRA_ERRORS.put(-1004, "IO error");
        MEDIAPLAYER_EXTRA_ERRORS.put(-1007, "Malformed content");
        MEDIAPLAYER_EXTRA_ERRORS.put(-1010, "Content not Supported");
        MEDIAPLAYER_EXTRA_ERRORS.put(-110, "Time out error");

        // These two download maps are not consulted by translate, so download codes passed to it
        // only resolve where they also appear in GENERAL_ERRORS.
        DOWNLOAD_ERROR = new HashMap<>();
        DOWNLOAD_ERROR.put(-1000,"Network Error");
        DOWNLOAD_ERROR.put(-2000,"Setup Error");
        DOWNLOAD_ERROR.put(-3000,"License Error");
        DOWNLOAD_ERROR.put(-4000,"Content Error");
        DOWNLOAD_ERROR.put(-5000,"Storage Access Error");
        DOWNLOAD_ERROR.put(-10000,"Unknown Error");

        DOWNLOAD_EXTRA_ERROR = new HashMap<>();
        DOWNLOAD_EXTRA_ERROR.put(-1001,"HTTP 403 Error");
        DOWNLOAD_EXTRA_ERROR.put(-1002,"HTTP 404 Error");
        DOWNLOAD_EXTRA_ERROR.put(-1003,"Network Unreachable");
        DOWNLOAD_EXTRA_ERROR.put(-2001,"InSufficient Disk space");
        DOWNLOAD_EXTRA_ERROR.put(-2002,"Missing Permission");
        DOWNLOAD_EXTRA_ERROR.put(-3001, "License Fetch failure");
        DOWNLOAD_EXTRA_ERROR.put(-3002,"License store failure");
        DOWNLOAD_EXTRA_ERROR.put(-4001,"Misformatted Manifest");
        DOWNLOAD_EXTRA_ERROR.put(-4002,"Unsupported Manifest");
        DOWNLOAD_EXTRA_ERROR.put(-5001," PATH is already in USE");

    }

    /**
     * Static-only utility; the private constructor prevents instances.
     */
    private ErrorCodeTranslator(){}


    /**
     * Method used for error message translation (formatting)
     * */
    public static String translate(int what, int extra){
        String message;
        // A main code not in GENERAL_ERRORS gives "Unknown error" and its extra code is ignored
        // entirely.
        if (GENERAL_ERRORS.containsKey(what)){

            message = GENERAL_ERRORS.get(what);

            // An extra of zero means no detail, so only the general message is returned.
            if(extra != 0) {

                // The map for the extra depends on the main code; the three SSM codes share
                // SSM_ERRORS, and any other listed code falls through to the media player extras.
                switch (what){
                    case -1357:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, PLAYBACK_ERROR_TYPES);
                        break;
                    case -1352:
                    case -1353:
                    case -1354:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, SSM_ERRORS);
                        break;
                    case -2000:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, PAK_ERRORS);
                        break;
                    case -3000:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, CONNECT_ERRORS);
                        break;
                    case -1355:
                        message += ERROR_MSG_SEPARATOR + translateExtra (extra, CRYPTO_ERRORS);
                        break;
                    default:
                        message += ERROR_MSG_SEPARATOR+ translateExtra (extra, MEDIAPLAYER_EXTRA_ERRORS);
                        break;
                }
            }
        }else {
            message = "Unknown error";
        }

        return message;
    }

    /**
     * An extra missing from the chosen map is still reported as its raw number, for example 42
     * becomes "extra: 42", so no detail is lost.
     */
    private static String translateExtra( int extra,  Map<Integer, String> translationMap){

        if(translationMap.containsKey(extra)) {
            return translationMap.get(extra);
        }else{
            return  "extra: "+extra;
        }

    }
}
