/*
 * Maps player and TV-input error codes to a fixed set of Reason constants, and wraps one in a
 * checked exception that carries a code, an optional extra code and a translation key. Player code
 * passes a raw int reason, plus an optional Integer extra code, to Reason.createFromErrorReason
 * and builds a PlaybackException from the result. Callers then read getErrorCode,
 * getErrorExtraInfo and getTranslationKey to log or show the error. Some mapping branches write
 * the extra code onto the shared enum constant, so building the exception right after the mapping
 * call keeps its copy in line with that call. A free-text constructor covers failures that have no
 * code and gives them the UNKNOWN reason.
 */
package tv.caldelio.threeready.player.exceptions;

import android.media.MediaPlayer;
import android.media.tv.TvInputManager;

import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.ErrorDetail;
import tv.caldelio.threeready.player.PlayerErrors;

/**
 * Generic exception to indicate that an error occurred while starting or during playback.
 */
public class PlaybackException extends Exception {
    /**
     * Translation key of UNKNOWN. Every exception built from a plain message reports this key, and
     * so does every code that neither mapping switch recognises.
     */
    public static final String ERR_PLAYER_GENERIC_MESSAGE = "ERR_PLAYER_GENERIC_MESSAGE";

    /**
     * The string constructor always sets UNKNOWN here. The Reason constructor stores whatever it
     * is given, and a null there fails before this assignment is reached.
     */
    private final Reason reason;
    /**
     * The reason's extra code when this exception was made, so a later mapping that writes the
     * shared Reason constant does not change what this exception reports.
     */
    private final String extraInfo;


    /**
     * Uses the constant's name as the detail message, so TIMEOUT gives getMessage() equal to
     * "TIMEOUT". A null reason throws NullPointerException at reason.name(), before any field is
     * set. The extra code is read only once, here, so construct the exception right after the
     * mapping call that produced the reason, before another call can write a different value onto
     * the same constant.
     */
    public PlaybackException(Reason reason) {
        super(reason.name());
        this.reason = reason;
        this.extraInfo = reason.getExtraInfo();
    }

    /**
     * For failures without a code, the given text becomes the message and everything else comes
     * from UNKNOWN. getErrorCode() returns "P000", getTranslationKey() returns
     * ERR_PLAYER_GENERIC_MESSAGE and getErrorExtraInfo() returns null, whatever the text says.
     */
    public PlaybackException(String detailMessage) {
        super(detailMessage);
        this.reason = Reason.UNKNOWN;
        this.extraInfo = null;
    }

    /**
     * Reads the code from the reason each time it is called. Many constants share one code: every
     * SSM setup detail constant carries the setup failure code, and the MediaPlayer IO, malformed,
     * unsupported, timeout and system constants all carry MEDIA_ERROR_UNKNOWN's code. The code
     * alone therefore does not identify the reason; pair it with getErrorExtraInfo() or
     * getTranslationKey() when the exact case matters.
     */
    public String getErrorCode() {
        return reason.getCode();
    }

    /**
     * May be null. Most constants are built with null, and only some mapping branches assign a
     * value. This is the value the reason held when this exception was made.
     */
    public String getErrorExtraInfo() {
        return extraInfo;
    }

    /**
     * Delegates to the Reason. Keys are shared across reasons: ERR_SOMETHING_WENT_WRONG covers the
     * DRM decryption, decoder and license reasons, and ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG
     * covers most SSM details. A key therefore selects the text to look up, not a single cause.
     */
    public String getTranslationKey() {
        return reason.translationKey();
    }

    /**
     * Each constant bundles a code, an optional extra code, a translation key and an English
     * description. The first group uses fixed P-prefixed codes. The rest take the decimal text of
     * an int from PlayerErrors or MediaPlayer, so a constant built from the int -7 would store
     * "-7". Implementing ErrorDetail lets a constant be handed to the logging API as it is.
     */
    public enum Reason implements ErrorDetail {
        /**
         * Fallback of both mapping methods. It is returned for TvInputManager's unknown reason,
         * for any int the one-argument switch does not list, for unlisted MEDIA_ERROR_CONNECT
         * extra codes, and by the two-argument default. Its extra info is never written, so it
         * stays null.
         */
        UNKNOWN("P000", null, ERR_PLAYER_GENERIC_MESSAGE, "Unknown"),
        /**
         * Neither mapping method returns TIMEOUT, DISCONNECTED or SESSION_OPEN_FAILED. These reach
         * a PlaybackException only when passed to it directly, and their extra info is always
         * null.
         */
        TIMEOUT("P001", null, "ERR_PLAYER_001_PLAYBACK_TIMEOUT", "Playback start timeout"),
        END_REACHED("P004", null, "ERR_PLAYER_004_END_REACHED", "End reached"),
        DISCONNECTED("P006", null, "ERR_PLAYER_006_PLAYBACK_DISCONNECTED", "Playback disconnected"),
        SESSION_OPEN_FAILED("P007", null, "ERR_PLAYER_007_SESSION_OPEN_FAILED", "Session open failed"),
        /**
         * Its key is the unsubscribed info-text key rather than an ERR_PLAYER_ key, so a
         * translation lookup for this reason gets that text. The one-argument mapping returns it
         * for PlayerErrors.CHANNEL_NOT_ENTITLED.
         */
        CHANNEL_NOT_ENTITLED("P008", null, "UNSUBSCRIBED_PLAYER_INFO_TEXT", "Channel is not entitled"),
        PARENTAL_CONTROLLED_ASSET("P6000", null, "OFFLINE_MODE_PARENTAL_CONTROL_NOTIFICATION_DESCRIPTION", "Parental controlled asset."),

        /**
         * WEAK_SIGNAL through INSUFFICIENT_RESOURCE are returned for the matching TvInputManager
         * VIDEO_UNAVAILABLE_REASON values. They come only from the one-argument mapping, or from
         * the two-argument one when its extra code is null.
         */
        WEAK_SIGNAL("P002", null, "ERR_PLAYER_002_WEAK_SIGNAL", "Weak Signal"),
        AUDIO_ONLY("P003", null, "ERR_PLAYER_003_AUDIO_ONLY", "Audio only"),
        NOT_CONNECTED("P009", null, "ERR_PLAYER_009_NOT_CONNECTED", "Video is unavailable because the source is not physically connected, for example the HDMI cable is not connected."),
        INSUFFICIENT_RESOURCE("P010", null, "ERR_PLAYER_010_INSUFFICIENT_RESOURCE", "Video is unavailable because the resource is not enough to meet requirement."),
        /**
         * No mapping branch returns this constant; it is reached only by constructing the
         * exception with it directly.
         */
        STB_VIEW_CONNECTION_FAILED("P011", null, "ERR_PLAYER_011_CONNECTION_FAILED", "Unfortunately, this video cannot be played at the moment."),

        /* PLAYER_CAS_EXTENSION error states. */

        CAS_KEY_STATUS_VALID(String.valueOf(PlayerErrors.CAS_KEY_STATUS_VALID), null, "ERR_CAS_KEY_STATUS_VALID", "Key status valid"),
        /**
         * Each CAS code is the decimal text of a PlayerErrors int. The one-argument mapping
         * returns each CAS constant for that same int, CAS_KEY_STATUS_VALID included, so a valid
         * key status also comes back as a reason. None of these constants ever gets an extra code.
         */
        CAS_KEY_STATUS_INVALID(String.valueOf(PlayerErrors.CAS_KEY_STATUS_INVALID), null, "ERR_CAS_KEY_STATUS_INVALID", "Key status invalid"),
        CAS_KEY_STATUS_BLACKOUT(String.valueOf(PlayerErrors.CAS_KEY_STATUS_BLACKOUT), null, "ERR_CAS_KEY_STATUS_BLACKOUT", "Key status blackout"),
        CAS_KEY_STATUS_NEED_ACTIVATION(String.valueOf(PlayerErrors.CAS_KEY_STATUS_NEED_ACTIVATION), null, "ERR_CAS_KEY_STATUS_NEED_ACTIVATION", "Key status need activation"),
        CAS_KEY_STATUS_BAD_HDCP_LEVEL(String.valueOf(PlayerErrors.CAS_KEY_STATUS_BAD_HDCP_LEVEL), null, "ERR_CAS_KEY_STATUS_BAD_HDCP_LEVEL", "Key status bad hdcp level"),
        CAS_KEY_STATUS_PVR_NOT_ALLOWED(String.valueOf(PlayerErrors.CAS_KEY_STATUS_PVR_NOT_ALLOWED), null, "ERR_CAS_KEY_STATUS_PVR_NOT_ALLOWED", "Key status pvr not allowed"),
        CAS_KEY_STATUS_USAGE_RULES_VIOLATION(String.valueOf(PlayerErrors.CAS_KEY_STATUS_USAGE_RULES_VIOLATION), null, "ERR_CAS_KEY_STATUS_USAGE_RULES_VIOLATION", "Key status usage rules violation"),
        CAS_KEY_STATUS_NEED_HARDWARE_RESET(String.valueOf(PlayerErrors.CAS_KEY_STATUS_NEED_HARDWARE_RESET), null, "ERR_CAS_KEY_STATUS_NEED_HARDWARE_RESET", "Key status need hardware reset"),
        CAS_KEY_STATUS_HDCP_NOT_ALLOWED(String.valueOf(PlayerErrors.CAS_KEY_STATUS_HDCP_NOT_ALLOWED), null, "ERR_CAS_KEY_STATUS_HDCP_NOT_ALLOWED", "Key status hdcp not allowed"),
        CAS_KEY_STATUS_DENIED(String.valueOf(PlayerErrors.CAS_KEY_STATUS_DENIED), null, "ERR_CAS_KEY_STATUS_DENIED", "Key status denied"),
        CAS_KEY_STATUS_CARD_INVALID(String.valueOf(PlayerErrors.CAS_KEY_STATUS_CARD_INVALID), null, "ERR_CAS_KEY_STATUS_CARD_INVALID", "Key status card invalid"),

        /* PLAYER_MEDIA_ERROR_EXTENSION error states. */

        MEDIA_PLAYER_ERROR_UNKNOWN(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN_WITH_ERROR_UNKNOWN), "ERR_PLAYER_213_UNEXPECTED", "Manifest segment not found"),
        /**
         * MEDIA_PLAYER_ERROR_UNKNOWN through MEDIA_PLAYER_SYSTEM_ERROR share MEDIA_ERROR_UNKNOWN's
         * code and differ only in the extra code fixed here. That extra code equals the value the
         * mapping matches under MEDIA_ERROR_UNKNOWN. Their extraInfo is never written while the
         * program runs, so an exception built from them always reports the constructor value.
         */
        MEDIA_PLAYER_ERROR_IO(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(MediaPlayer.MEDIA_ERROR_IO), "ERR_MEDIA_PLAYER_IO_EXCEPTION", "Manifest segment not found"),
        /**
         * Returned only when MEDIA_ERROR_UNKNOWN arrives with MediaPlayer.MEDIA_ERROR_MALFORMED as
         * its extra code. Its extra info is always that constant's decimal text.
         */
        MEDIA_PLAYER_MALFORMED(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(MediaPlayer.MEDIA_ERROR_MALFORMED), "ERR_MEDIA_PLAYER_MALFORMED_EXCEPTION", "Manifest or stream is corrupted or invalid."),
        MEDIA_PLAYER_UNSUPPORTED(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(MediaPlayer.MEDIA_ERROR_UNSUPPORTED), "ERR_MEDIA_PLAYER_UNSUPPORTED_EXCEPTION", "The device does not support the input stream codec."),
        MEDIA_PLAYER_TIMEOUT(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(MediaPlayer.MEDIA_ERROR_TIMED_OUT), "ERR_MEDIA_PLAYER_TIMEOUT_EXCEPTION", "Some operations took a long time (connect, download)."),
        /**
         * Integer.MIN_VALUE is stored as text, so the extra info reads "-2147483648". The mapping
         * matches the same int literal at its MIN_VALUE case.
         */
        MEDIA_PLAYER_SYSTEM_ERROR(String.valueOf(PlayerErrors.MEDIA_ERROR_UNKNOWN), String.valueOf(Integer.MIN_VALUE), "ERR_MEDIA_PLAYER_SYSTEM_ERROR", "Unspecified system error."),

        /**
         * Its code is MediaPlayer.MEDIA_ERROR_SERVER_DIED, not MEDIA_ERROR_UNKNOWN, and its
         * extraInfo stays null. When the MEDIA_ERROR_UNKNOWN fallback returns this constant, the
         * exception therefore keeps neither the incoming code nor the incoming extra code.
         */
        MEDIA_PLAYER_SERVER_DIED(String.valueOf(MediaPlayer.MEDIA_ERROR_SERVER_DIED), null, "ERR_MEDIA_PLAYER_SERVER_DIED", "The media server died."),
        /**
         * Returned whenever errorReason is
         * MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK. Any extra code is ignored.
         */
        MEDIA_PLAYER_NOT_VALID_PROGRESSIVE_PLAYBACK(String.valueOf(MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK), null, "ERR_MEDIA_PLAYER_PROGRESSIVE_PLAYBACK_ERROR", "Stream container not valid for progressive playback."),

        /* MEDIA_ERROR_OPY_SSM error extra codes. */

        MEDIA_ERROR_OPY_SSM_SETUP_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_OPY_SSM_SETUP_FAILURE", "Secure Session Management (SSM) session setup failed."),
        /**
         * The three generic SSM failure constants are what setup, renewal and teardown return for
         * a null or unlisted extra code. No branch writes their extraInfo, so it is always null.
         */
        MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE", "Licence renewal for SSM failed."),
        MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE", "Secure Session Management(SSM) session teardown failed."),

        /* SSM setup, renewal and teardown error extra codes. */

        MEDIA_ERROR_SSM_SETUP_INVALID_REQUEST_FORMAT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        /**
         * Setup detail constants. All of them carry the setup failure code, and most share the
         * SOMETHING_WENT_WRONG key, so a caller tells them apart mainly by the extra code the
         * mapping writes onto them.
         */
        MEDIA_ERROR_SSM_SETUP_DEVICE_UID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_INVALID_EXPIRATION_TIME(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_TENANT_ID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_INVALID_TOKEN(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_SESSION_MANAGEMENT_DISABLED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_BAD_REQUEST(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_CREDENTIAL_KEY_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_INVALID_EXTERNAL_SESSION_ID_LENGTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_EXTERNAL_SESSION_ID_ALREADY_IN_USE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_INTERNAL_ERROR(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_SETUP_SOMETHING_WENT_WRONG_WITH_AUTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG_WITH_AUTH", "Something with your authentication went wrong."),
        /**
         * One of the few setup details with its own key, so the message differs from the generic
         * SSM text. The mapping selects it for
         * PlayerErrors.MEDIA_ERROR_SSM_MAX_ACTIVE_SESSION_EXCEEDED.
         */
        MEDIA_ERROR_SSM_SETUP_MAX_ACTIVE_SESSION_EXCEEDED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_MAX_ACTIVE_SESSIONS_EXCEEDED", "Maximum number of active sessions are exceeded."),
        /**
         * Has its own key, like the unknown-account and unknown-device constants below, so it does
         * not show the generic SSM text.
         */
        MEDIA_ERROR_SSM_SETUP_DEVICE_ACCOUNT_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH", "There is a mismatch between your device and the account."),
        MEDIA_ERROR_SSM_SETUP_UNKNOWN_ACCOUNT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT", "Unknown account."),
        MEDIA_ERROR_SSM_SETUP_UNKNOWN_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_DEVICE", "Unknown device."),

        /**
         * Renewal detail constants. They mirror the setup list one for one but carry the renewal
         * failure code. The mapping picks one of the three lists by errorReason, then one constant
         * within the list by the same PlayerErrors.MEDIA_ERROR_SSM_* extra codes.
         */
        MEDIA_ERROR_SSM_RENEWAL_INVALID_REQUEST_FORMAT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_DEVICE_UID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_INVALID_EXPIRATION_TIME(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_TENANT_ID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_INVALID_TOKEN(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_SESSION_MANAGEMENT_DISABLED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_BAD_REQUEST(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_CREDENTIAL_KEY_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_INVALID_EXTERNAL_SESSION_ID_LENGTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_EXTERNAL_SESSION_ID_ALREADY_IN_USE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_INTERNAL_ERROR(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_SOMETHING_WENT_WRONG_WITH_AUTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG_WITH_AUTH", "Something with your authentication went wrong."),
        MEDIA_ERROR_SSM_RENEWAL_MAX_ACTIVE_SESSION_EXCEEDED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_MAX_ACTIVE_SESSIONS_EXCEEDED", "Maximum number of active sessions are exceeded."),
        MEDIA_ERROR_SSM_RENEWAL_DEVICE_ACCOUNT_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH", "There is a mismatch between your device and the account."),
        MEDIA_ERROR_SSM_RENEWAL_UNKNOWN_ACCOUNT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT", "Unknown account."),
        MEDIA_ERROR_SSM_RENEWAL_UNKNOWN_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_DEVICE", "Unknown device."),

        /**
         * Teardown detail constants. They mirror the setup and renewal lists but carry the
         * teardown failure code.
         */
        MEDIA_ERROR_SSM_TEARDOWN_INVALID_REQUEST_FORMAT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_DEVICE_UID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_INVALID_EXPIRATION_TIME(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_TENANT_ID_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_INVALID_TOKEN(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_SESSION_MANAGEMENT_DISABLED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_BAD_REQUEST(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_CREDENTIAL_KEY_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_INVALID_EXTERNAL_SESSION_ID_LENGTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_EXTERNAL_SESSION_ID_ALREADY_IN_USE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_INTERNAL_ERROR(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_UNAVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG", "Something went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_SOMETHING_WENT_WRONG_WITH_AUTH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG_WITH_AUTH", "Something with your authentication went wrong."),
        MEDIA_ERROR_SSM_TEARDOWN_MAX_ACTIVE_SESSION_EXCEEDED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_MAX_ACTIVE_SESSIONS_EXCEEDED", "Maximum number of active sessions are exceeded."),
        MEDIA_ERROR_SSM_TEARDOWN_DEVICE_ACCOUNT_MISMATCH(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH", "There is a mismatch between your device and the account."),
        MEDIA_ERROR_SSM_TEARDOWN_UNKNOWN_ACCOUNT(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT", "Unknown account."),
        MEDIA_ERROR_SSM_TEARDOWN_UNKNOWN_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE), null, "ERR_MEDIA_ERROR_SSM_UNKNOWN_DEVICE", "Unknown device."),

        /* SSP error extra codes. */

        MEDIA_ERROR_SSP_REMAINING(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), null, "ERR_MEDIA_ERROR_SSP", "Something went wrong in the communication between your end device and our systems."),
        /**
         * The literal 4006 appears twice: here as the fixed extra code, and as a case label in the
         * SSP switch. If only one of them changes, the reported extra info no longer matches the
         * code that was matched.
         */
        MEDIA_ERROR_SSP_COMMUNICATION_DEVICE_SYSTEM(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(4006), "ERR_MEDIA_ERROR_SSP_COMMUNICATION_DEVICE_SYSTEM", "Token already played."),
        /**
         * Like most SSP detail constants, this one fixes as its extra code the same PlayerErrors
         * value the mapping matches. The exception therefore reports the incoming extra code
         * without anything being written onto the constant.
         */
        MEDIA_ERROR_SSP_ACTIVATION_MISSING(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_ACTIVATION_MISSING), "ERR_MEDIA_ERROR_SSP_ACTIVATION_MISSING", "An activation is missing in order to be able to carry out this action."),
        MEDIA_ERROR_SSP_DEACTIVATED_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_DEACTIVATED_DEVICE), "ERR_MEDIA_ERROR_SSP_DEACTIVATED_DEVICE", "Your device is deactivated in our systems."),
        /**
         * Built with no extra code because two incoming codes, the FIRST and SECOND
         * account-not-activated values, both map here. The mapping writes whichever one matched,
         * so the exception can tell them apart.
         */
        MEDIA_ERROR_SSP_ACCOUNT_NOT_ACTIVATED(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), null, "ERR_SOMETHING_WENT_WRONG_CUSTOMER_ACCOUNT", "Something seems to be wrong with your customer account."),
        MEDIA_ERROR_SSP_EXPIRED_PRODUCT(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_EXPIRED_PRODUCT), "ERR_MEDIA_ERROR_SSP_EXPIRED_PRODUCT", "The term of the requested product has expired."),
        MEDIA_ERROR_SSP_NOT_BOOKED_PRODUCT(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_NOT_BOOKED_PRODUCT), "ERR_MEDIA_ERROR_SSP_NOT_BOOKED_PRODUCT", "You have not currently booked this product."),
        MEDIA_ERROR_SSP_NOT_AVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_NOT_AVAILABLE), "ERR_MEDIA_ERROR_SSP_NOT_AVAILABLE", "Sorry, this content is no longer available."),
        MEDIA_ERROR_SSP_UNKNOWN_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_UNKNOWN_DEVICE), "ERR_MEDIA_ERROR_SSP_UNKNOWN_DEVICE", "Your device is unknown to us."),
        MEDIA_ERROR_SSP_RE_REGISTER_DEVICE(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_RE_REGISTER_DEVICE), "ERR_MEDIA_ERROR_SSP_RE_REGISTER_DEVICE", "Your device must be re-registered with us."),
        MEDIA_ERROR_SSP_NOT_ACTIVATED_FOR_REG(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_NOT_ACTIVATED_FOR_REG), "ERR_MEDIA_ERROR_SSP_NOT_ACTIVATED_FOR_REG", "We have not activated this device for the requested action."),
        MEDIA_ERROR_SSP_AIRPLAY_RESTRICTION(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_AIRPLAY_RESTRICTION), "ERR_MEDIA_ERROR_SSP_AIRPLAY_RESTRICTION", "The requested content must not be played via Apple AirPlay."),
        MEDIA_ERROR_SSP_NOT_BE_PLAYED(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_NOT_BE_PLAYED), "ERR_MEDIA_ERROR_SSP_NOT_BE_PLAYED", "The requested content must not be played back via digital outputs."),
        MEDIA_ERROR_SSP_ACTION_NOT_AUTHORIZED(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), String.valueOf(PlayerErrors.MEDIA_ERROR_SSP_ACTION_NOT_AUTHORIZED), "ERR_MEDIA_ERROR_SSP_ACTION_NOT_AUTHORIZED", "Your customer account is not authorized for the requested action."),
        /**
         * Built with no extra code for the same reason as the account constant above. The FIRST
         * and SECOND content-not-available codes share it, and the mapping writes the one that
         * matched.
         */
        MEDIA_ERROR_SSP_CONTENT_NOT_AVAILABLE(String.valueOf(PlayerErrors.MEDIA_ERROR_SSP), null, "ERR_MEDIA_ERROR_SSP_CONTENT_NOT_AVAILABLE", "This content is currently unavailable."),

        /* PLAYER_DRM_ERROR_EXTENSION error states. */

        MEDIA_ERROR_PROVISION(String.valueOf(PlayerErrors.MEDIA_ERROR_PROVISION), null, "ERR_MEDIA_ERROR_PROVISION", "The device is not provisioned."),

        /* PLAYER_OPY_DRM_EXTENSION error states. */

        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_GENERIC(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        /**
         * The decryption detail constants share the decryption failure code and key. They differ
         * by the fixed extra code, which equals the case label that returns each one. The generic
         * constant above, returned for a null extra code, has no extra code.
         */
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_NO_KEY(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_NO_KEY), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_KEY_EXPIRED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_KEY_EXPIRED), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_RESOURCE_BUSY(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_RESOURCE_BUSY), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_OUTPUT_PROTECTION(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_OUTPUT_PROTECTION), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_SESSION_NOT_OPENED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_SESSION_NOT_OPENED), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_UNSUPPORTED_OPERATION(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_UNSUPPORTED_OPERATION), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_SECURITY(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_SECURITY), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_FRAME_TOO_LARGE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_FRAME_TOO_LARGE), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_LOST_STATE(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE), String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_LOST_STATE), "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),
        /**
         * Returned for its own code, and also as the fallback for unlisted decryption extra codes.
         * In the fallback case its code differs from the incoming errorReason and no extra code is
         * kept.
         */
        MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED(String.valueOf(PlayerErrors.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_DECODER_ERROR_EXTENSION error states. */

        MEDIA_ERROR_DECODER_ERROR(String.valueOf(PlayerErrors.MEDIA_ERROR_DECODER_ERROR), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_KEY_ERROR_EXTENSION error states. */

        MEDIA_ERROR_LICENSE_KEY_EXPIRED(String.valueOf(PlayerErrors.MEDIA_ERROR_LICENSE_KEY_EXPIRED), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_LICENSE_ERROR_EXTENSION error states. */

        MEDIA_ERROR_LICENSE_SESSION_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_LICENSE_SESSION_FAILURE), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_SCHEME_DATA_ERROR_EXTENSION error states. */

        MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_TOKEN_ERROR_EXTENSION error states. */

        MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE), null, "ERR_SOMETHING_WENT_WRONG", "Something went wrong with the description of your video."),

        /* PLAYER_PLAYBACK_AUTHENTICATION_EXTENSION error states. */

        MEDIA_ERROR_PAK_GENERIC(String.valueOf(PlayerErrors.MEDIA_ERROR_PAK), null, "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        /**
         * The PAK detail constants share the MEDIA_ERROR_PAK code and have fixed extra codes. The
         * generic PAK constant, returned for a null extra code, has none.
         */
        MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_UNKNOWN(String.valueOf(PlayerErrors.MEDIA_ERROR_PAK), String.valueOf(PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_UNKNOWN), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_PAK), String.valueOf(PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_ACCESS_DENIED(String.valueOf(PlayerErrors.MEDIA_ERROR_PAK), String.valueOf(PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_ACCESS_DENIED), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),

        /* PLAYER_DRM_TOKEN_REQUEST_ERROR_EXTENSION error state. */

        DRM_ERROR_TOKEN_REQUEST_FAILED(String.valueOf(PlayerErrors.DRM_ERROR_TOKEN_REQUEST_FAILED), null, "ERR_DRM_ERROR_TOKEN_REQUEST_FAILED", ""),

        /* PLAYER_CONNECT_EXTENSION error states. */

        MEDIA_ERROR_CONNECT_GENERIC(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), null, "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        /**
         * The CONNECT detail constants follow the PAK pattern with the MEDIA_ERROR_CONNECT code,
         * and reuse the PAK decryption key.
         */
        MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_UNKNOWN(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_UNKNOWN), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_NOT_PROVISIONED(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_NOT_PROVISIONED), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),
        MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE(String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT), String.valueOf(PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE), "ERR_SOMETHING_WENT_WRONG_VIDEO_DECRYPTION", "Something went wrong with the decryption of your video."),

        /**
         * Ends the constant list. The enum's fields, constructor and methods must come after this
         * semicolon.
         */
        ;

        /**
         * Handed out by translationKey(). It is set once per constant and never changed.
         */
        private final String mTranslationKey;
        /**
         * English description taken from the fourth constructor argument. It is fixed per
         * constant.
         */
        private final String mMessage;

        /**
         * P-prefixed or decimal-text code returned by getCode(). It is fixed per constant and
         * often shared.
         */
        private final String code;
        /**
         * Not final, unlike the other fields. Some mapping branches overwrite it on the shared
         * enum constant, so the value stays on that constant for every later reader until the next
         * assignment. A PlaybackException copies it when it is made.
         */
        private String extraInfo;

        /**
         * Runs once per constant when the enum class is initialised. extraInfo set here is only a
         * starting value, which some mapping branches may later replace on that single shared
         * instance.
         */
        Reason(String code, String extraInfo, String translationKey, String message) {
            this.code = code;
            this.extraInfo = extraInfo;
            this.mTranslationKey = translationKey;
            this.mMessage = message;
        }

        /**
         * Maps one int reason that has no extra code. Standard TvInputManager values and
         * PlayerErrors codes share this switch, so Java requires them to be distinct compile-time
         * constants, and a clash fails to compile. The method never returns null. Every constant
         * it can return is built with a null extra code and is never written, so an exception
         * built from the result has null extra info.
         */
        public static Reason createFromErrorReason(int errorReason) {
            // Case order does not affect the result, because each label is a distinct constant and
            // each case returns at once.
            switch (errorReason) {
                // Example: VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL gives WEAK_SIGNAL, with code
                // "P002" and key ERR_PLAYER_002_WEAK_SIGNAL.
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL:
                    return WEAK_SIGNAL;

                case TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY:
                    return Reason.AUDIO_ONLY;

                case TvInputManager.VIDEO_UNAVAILABLE_REASON_NOT_CONNECTED:
                    return Reason.NOT_CONNECTED;

                case TvInputManager.VIDEO_UNAVAILABLE_REASON_INSUFFICIENT_RESOURCE:
                    return Reason.INSUFFICIENT_RESOURCE;

                // PlayerErrors.CHANNEL_NOT_ENTITLED gives code "P008" and the unsubscribed
                // info-text key.
                case PlayerErrors.CHANNEL_NOT_ENTITLED:
                    return Reason.CHANNEL_NOT_ENTITLED;

                case PlayerErrors.VIDEO_UNAVAILABLE_REASON_ENDED:
                    return Reason.END_REACHED;

                // CAS_KEY_STATUS_VALID maps like the other CAS cases, so a caller that treats any
                // returned reason as a failure will treat this one as a failure too.
                case PlayerErrors.CAS_KEY_STATUS_VALID:
                    return Reason.CAS_KEY_STATUS_VALID;

                case PlayerErrors.CAS_KEY_STATUS_INVALID:
                    return Reason.CAS_KEY_STATUS_INVALID;

                case PlayerErrors.CAS_KEY_STATUS_BLACKOUT:
                    return Reason.CAS_KEY_STATUS_BLACKOUT;

                case PlayerErrors.CAS_KEY_STATUS_NEED_ACTIVATION:
                    return Reason.CAS_KEY_STATUS_NEED_ACTIVATION;

                case PlayerErrors.CAS_KEY_STATUS_BAD_HDCP_LEVEL:
                    return Reason.CAS_KEY_STATUS_BAD_HDCP_LEVEL;

                case PlayerErrors.CAS_KEY_STATUS_PVR_NOT_ALLOWED:
                    return Reason.CAS_KEY_STATUS_PVR_NOT_ALLOWED;

                case PlayerErrors.CAS_KEY_STATUS_USAGE_RULES_VIOLATION:
                    return Reason.CAS_KEY_STATUS_USAGE_RULES_VIOLATION;

                case PlayerErrors.CAS_KEY_STATUS_NEED_HARDWARE_RESET:
                    return Reason.CAS_KEY_STATUS_NEED_HARDWARE_RESET;

                case PlayerErrors.CAS_KEY_STATUS_HDCP_NOT_ALLOWED:
                    return Reason.CAS_KEY_STATUS_HDCP_NOT_ALLOWED;

                case PlayerErrors.CAS_KEY_STATUS_DENIED:
                    return Reason.CAS_KEY_STATUS_DENIED;

                case PlayerErrors.CAS_KEY_STATUS_CARD_INVALID:
                    return Reason.CAS_KEY_STATUS_CARD_INVALID;

                case PlayerErrors.PARENTAL_CONTROLLED_ASSET:
                    return Reason.PARENTAL_CONTROLLED_ASSET;

                // The platform's unknown reason and every unlisted int both land here. That
                // includes codes only the two-argument method knows, such as the SSM and SSP
                // codes. The two-argument method relies on this UNKNOWN result to move on to its
                // own switch.
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN:
                default:
                    return Reason.UNKNOWN;
            }
        }

        /**
         * Maps an error code plus an optional extra code. With a null extra code, the one-argument
         * mapping runs first and its answer wins unless it is UNKNOWN. With any extra code that
         * step is skipped, so TV-input and CAS codes reach the default below and give UNKNOWN,
         * unless they equal one of its labels. Some branches write onto the returned shared
         * constant, so build the PlaybackException before the next call to this method.
         */
        public static Reason createFromErrorReason(int errorReason, Integer extraInfo) {
            // Starts as UNKNOWN. When the first step is skipped, the check below then falls
            // through to the switch, and the switch's default returns UNKNOWN.
            Reason mptReason = Reason.UNKNOWN;
            if (extraInfo == null) {
                mptReason = Reason.createFromErrorReason(errorReason);
            }

            // Non-UNKNOWN only when extraInfo was null and the first mapping recognised the code.
            // Example: (CAS_KEY_STATUS_DENIED, null) returns CAS_KEY_STATUS_DENIED here, while
            // (CAS_KEY_STATUS_DENIED, 5) skips this and ends at the default as UNKNOWN.
            if (mptReason != Reason.UNKNOWN) {
                return mptReason;
            }

            // Every branch that switches on extraInfo checks for null first. Switching on a null
            // Integer unboxes it and throws NullPointerException, so those checks must stay ahead
            // of each inner switch.
            switch (errorReason) {
                // Returned whatever the extra code is. The extra code is not stored, so the
                // exception's extra info is null.
                case PlayerErrors.DRM_ERROR_TOKEN_REQUEST_FAILED:
                    return Reason.DRM_ERROR_TOKEN_REQUEST_FAILED;

                // A null extra code gives the generic setup constant. A listed extra code picks
                // the matching setup detail constant and writes the code's decimal text onto it.
                // An unlisted extra code falls back to the generic constant and is not kept.
                case PlayerErrors.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_REQUEST_FORMAT:
                            // The local is declared in the first case and reused by the later
                            // ones, because a declaration in a switch block stays in scope for the
                            // rest of that block; each case assigns it before use. Example: extra
                            // code MEDIA_ERROR_SSM_INVALID_REQUEST_FORMAT returns
                            // MEDIA_ERROR_SSM_SETUP_INVALID_REQUEST_FORMAT, whose getExtraInfo()
                            // is the decimal text of that value and whose key is
                            // ERR_MEDIA_ERROR_SSM_SOMETHING_WENT_WRONG.
                            Reason reason = Reason.MEDIA_ERROR_SSM_SETUP_INVALID_REQUEST_FORMAT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_UID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_DEVICE_UID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // The auth-token extra code maps to the WITH_AUTH constant rather than to
                        // a constant named after the token, so its key differs from the generic
                        // SSM key.
                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_AUTH_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_SOMETHING_WENT_WRONG_WITH_AUTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXPIRATION_TIME:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_INVALID_EXPIRATION_TIME;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_TENANT_ID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_TENANT_ID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_INVALID_TOKEN;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_MAX_ACTIVE_SESSION_EXCEEDED:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_MAX_ACTIVE_SESSION_EXCEEDED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // Setup writes the extra code here as in the other setup cases, so the
                        // session-management-disabled extra code is kept for setup.
                        case PlayerErrors.MEDIA_ERROR_SSM_SESSION_MANAGEMENT_DISABLED:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_SESSION_MANAGEMENT_DISABLED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_DEVICE_ACCOUNT_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_BAD_REQUEST:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_BAD_REQUEST;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_CREDENTIAL_KEY_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_CREDENTIAL_KEY_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXTERNAL_SESSION_ID_LENGTH:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_INVALID_EXTERNAL_SESSION_ID_LENGTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_EXTERNAL_SESSION_ID_ALREADY_IN_USE:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_EXTERNAL_SESSION_ID_ALREADY_IN_USE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_UNKNOWN_ACCOUNT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_DEVICE:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_UNKNOWN_DEVICE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INTERNAL_ERROR:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_INTERNAL_ERROR;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_SETUP_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // An unlisted extra code returns the generic setup constant unchanged, so
                        // the exception reports null extra info and the code is lost.
                        default:
                            return Reason.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE;
                    }

                // Same shape as the setup branch, but it chooses among the renewal constants using
                // the same PlayerErrors extra codes.
                case PlayerErrors.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_REQUEST_FORMAT:
                            // This inner switch is a separate block from the setup one, so the
                            // local is declared again here and reused by the cases that follow.
                            Reason reason = Reason.MEDIA_ERROR_SSM_RENEWAL_INVALID_REQUEST_FORMAT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_UID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_DEVICE_UID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_AUTH_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_SOMETHING_WENT_WRONG_WITH_AUTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXPIRATION_TIME:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_INVALID_EXPIRATION_TIME;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_TENANT_ID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_TENANT_ID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_INVALID_TOKEN;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_MAX_ACTIVE_SESSION_EXCEEDED:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_MAX_ACTIVE_SESSION_EXCEEDED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_SESSION_MANAGEMENT_DISABLED:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_SESSION_MANAGEMENT_DISABLED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_DEVICE_ACCOUNT_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_BAD_REQUEST:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_BAD_REQUEST;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_CREDENTIAL_KEY_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_CREDENTIAL_KEY_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXTERNAL_SESSION_ID_LENGTH:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_INVALID_EXTERNAL_SESSION_ID_LENGTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_EXTERNAL_SESSION_ID_ALREADY_IN_USE:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_EXTERNAL_SESSION_ID_ALREADY_IN_USE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_UNKNOWN_ACCOUNT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_DEVICE:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_UNKNOWN_DEVICE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INTERNAL_ERROR:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_INTERNAL_ERROR;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_RENEWAL_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // Unlisted renewal extra codes return the generic renewal constant, with
                        // null extra info.
                        default:
                            return Reason.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE;
                    }

                // Same shape as setup and renewal, but it chooses among the teardown constants.
                case PlayerErrors.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_REQUEST_FORMAT:
                            // The local is declared again here for this block, and the later
                            // teardown cases reuse it.
                            Reason reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_INVALID_REQUEST_FORMAT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_UID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_DEVICE_UID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_AUTH_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_SOMETHING_WENT_WRONG_WITH_AUTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXPIRATION_TIME:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_INVALID_EXPIRATION_TIME;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_TENANT_ID_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_TENANT_ID_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_TOKEN:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_INVALID_TOKEN;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_MAX_ACTIVE_SESSION_EXCEEDED:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_MAX_ACTIVE_SESSION_EXCEEDED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // Unlike its neighbours, this case returns the constant without writing
                        // extraInfo. No branch writes that constant's field, so an exception built
                        // from it reports null rather than the extra code.
                        case PlayerErrors.MEDIA_ERROR_SSM_SESSION_MANAGEMENT_DISABLED:
                            return Reason.MEDIA_ERROR_SSM_TEARDOWN_SESSION_MANAGEMENT_DISABLED;

                        case PlayerErrors.MEDIA_ERROR_SSM_DEVICE_ACCOUNT_MISMATCH:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_DEVICE_ACCOUNT_MISMATCH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_BAD_REQUEST:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_BAD_REQUEST;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_CREDENTIAL_KEY_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_CREDENTIAL_KEY_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INVALID_EXTERNAL_SESSION_ID_LENGTH:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_INVALID_EXTERNAL_SESSION_ID_LENGTH;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_EXTERNAL_SESSION_ID_ALREADY_IN_USE:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_EXTERNAL_SESSION_ID_ALREADY_IN_USE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_ACCOUNT:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_UNKNOWN_ACCOUNT;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNKNOWN_DEVICE:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_UNKNOWN_DEVICE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_INTERNAL_ERROR:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_INTERNAL_ERROR;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSM_UNAVAILABLE:
                            reason = Reason.MEDIA_ERROR_SSM_TEARDOWN_UNAVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        // Unlisted teardown extra codes return the generic teardown constant, with
                        // null extra info.
                        default:
                            return Reason.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE;
                    }

                // The provisioning, progressive-playback and server-died codes map directly. Any
                // extra code is ignored and not stored.
                case PlayerErrors.MEDIA_ERROR_PROVISION:
                    return Reason.MEDIA_ERROR_PROVISION;

                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    return Reason.MEDIA_PLAYER_NOT_VALID_PROGRESSIVE_PLAYBACK;

                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    return Reason.MEDIA_PLAYER_SERVER_DIED;

                // MediaPlayer errors that arrive as MEDIA_ERROR_UNKNOWN are split by their extra
                // code into the IO, malformed, unsupported, timeout and system constants. Each of
                // these already holds its matched extra code.
                case PlayerErrors.MEDIA_ERROR_UNKNOWN:
                    if (extraInfo == null) {
                        // With no extra code, the result still reports the decimal text of
                        // MEDIA_ERROR_UNKNOWN_WITH_ERROR_UNKNOWN as its extra info, because that
                        // value is fixed on the constant.
                        return Reason.MEDIA_PLAYER_ERROR_UNKNOWN;
                    }

                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_UNKNOWN_WITH_ERROR_UNKNOWN:
                            // The explicit unknown extra code and the null case give the same
                            // constant, so an exception cannot tell whether an extra code was
                            // present.
                            return Reason.MEDIA_PLAYER_ERROR_UNKNOWN;

                        case MediaPlayer.MEDIA_ERROR_IO:
                            return Reason.MEDIA_PLAYER_ERROR_IO;

                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            return Reason.MEDIA_PLAYER_MALFORMED;

                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            return Reason.MEDIA_PLAYER_UNSUPPORTED;

                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            return Reason.MEDIA_PLAYER_TIMEOUT;

                        // Matched against the int's lowest value exactly. The returned constant
                        // stores the same value as text.
                        case Integer.MIN_VALUE: // MediaPlayer.MEDIA_ERROR_SYSTEM
                            return Reason.MEDIA_PLAYER_SYSTEM_ERROR;

                        default:
                            // Other extra codes are reported as a died media server.
                            return Reason.MEDIA_PLAYER_SERVER_DIED;
                    }

                // A null extra code gives the generic PAK constant. The three listed extra codes
                // give their detail constants, each of which already holds that code as its extra
                // info.
                case PlayerErrors.MEDIA_ERROR_PAK:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_PAK_GENERIC;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_UNKNOWN:
                            return Reason.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_UNKNOWN;

                        case PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE:
                            return Reason.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_LICENSE_FETCH_FAILURE;

                        case PlayerErrors.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_ACCESS_DENIED:
                            return Reason.MEDIA_ERROR_PAK_WITH_MEDIA_ERROR_PAK_ACCESS_DENIED;

                        default:
                            // Other extra codes are reported as a failed token request.
                            return Reason.DRM_ERROR_TOKEN_REQUEST_FAILED;
                    }

                // Same pattern for MEDIA_ERROR_CONNECT, except that an unlisted extra code yields
                // UNKNOWN with code "P000" and key ERR_PLAYER_GENERIC_MESSAGE, so both incoming
                // values are dropped.
                case PlayerErrors.MEDIA_ERROR_CONNECT:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_CONNECT_GENERIC;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_UNKNOWN:
                            return Reason.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_UNKNOWN;

                        case PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE:
                            return Reason.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_LICENSE_FETCH_FAILURE;

                        case PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID:
                            return Reason.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_KEY_STATUS_INVALID;

                        case PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_NOT_PROVISIONED:
                            return Reason.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_NOT_PROVISIONED;

                        case PlayerErrors.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE:
                            return Reason.MEDIA_ERROR_CONNECT_WITH_MEDIA_ERROR_CONNECT_DECRYPTION_FAILURE;

                        // Returns UNKNOWN directly rather than mptReason; both are UNKNOWN at this
                        // point.
                        default:
                            return Reason.UNKNOWN;
                    }

                // The license, decoder and DRM-not-supported codes map one to one and ignore the
                // extra code, so their exceptions carry null extra info.
                case PlayerErrors.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE:
                    return Reason.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE;

                case PlayerErrors.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE:
                    return Reason.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE;

                case PlayerErrors.MEDIA_ERROR_LICENSE_SESSION_FAILURE:
                    return Reason.MEDIA_ERROR_LICENSE_SESSION_FAILURE;

                case PlayerErrors.MEDIA_ERROR_LICENSE_KEY_EXPIRED:
                    return Reason.MEDIA_ERROR_LICENSE_KEY_EXPIRED;

                case PlayerErrors.MEDIA_ERROR_DECODER_ERROR:
                    return Reason.MEDIA_ERROR_DECODER_ERROR;

                case PlayerErrors.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED:
                    return Reason.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED;

                // A null extra code gives the generic decryption constant. Each listed extra code
                // returns the constant that already stores it, so nothing is written.
                case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE:
                    if (extraInfo == null) {
                        return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_GENERIC;
                    }
                    switch (extraInfo) {
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_NO_KEY:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_NO_KEY;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_KEY_EXPIRED:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_KEY_EXPIRED;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_RESOURCE_BUSY:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_RESOURCE_BUSY;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_OUTPUT_PROTECTION;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_SESSION_NOT_OPENED:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_SESSION_NOT_OPENED;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_UNSUPPORTED_OPERATION:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_UNSUPPORTED_OPERATION;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_SECURITY:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_INSUFFICIENT_SECURITY;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_FRAME_TOO_LARGE:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_FRAME_TOO_LARGE;
                        case PlayerErrors.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_LOST_STATE:
                            return Reason.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE_WITH_ERROR_LOST_STATE;
                        // Unlisted decryption extra codes return the DRM-not-supported constant.
                        // Its code is MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED and its extra info is
                        // null.
                        default:
                            return Reason.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED;
                    }
                // A null extra code gives MEDIA_ERROR_SSP_REMAINING with its extraInfo cleared.
                // An unlisted extra code gives the same constant but stores the code in extraInfo.
                // Example: (-3100, 4999) leaves "4999" as the extra info.
                case PlayerErrors.MEDIA_ERROR_SSP:
                    if (extraInfo == null) {
                        // Clearing is needed because the default case below may have left an
                        // earlier unlisted code on this shared constant. Without it, a later call
                        // with no extra code would report that earlier value.
                        Reason.MEDIA_ERROR_SSP_REMAINING.extraInfo = null;
                        return Reason.MEDIA_ERROR_SSP_REMAINING;
                    }

                    switch (extraInfo) {
                        // Matched as a bare literal. The constant stores the same number, so its
                        // extra info reads "4006".
                        case 4006:
                            return Reason.MEDIA_ERROR_SSP_COMMUNICATION_DEVICE_SYSTEM;

                        case PlayerErrors.MEDIA_ERROR_SSP_ACTIVATION_MISSING:
                            return Reason.MEDIA_ERROR_SSP_ACTIVATION_MISSING;

                        case PlayerErrors.MEDIA_ERROR_SSP_DEACTIVATED_DEVICE:
                            return Reason.MEDIA_ERROR_SSP_DEACTIVATED_DEVICE;

                        // Two incoming codes share one constant, so the code that matched is
                        // written onto it and the exception reports which one arrived.
                        case PlayerErrors.MEDIA_ERROR_SSP_ACCOUNT_NOT_ACTIVATED_FIRST:
                        case PlayerErrors.MEDIA_ERROR_SSP_ACCOUNT_NOT_ACTIVATED_SECOND:
                            Reason reason = Reason.MEDIA_ERROR_SSP_ACCOUNT_NOT_ACTIVATED;
                            reason.extraInfo = extraInfo.toString();
                            return reason;

                        case PlayerErrors.MEDIA_ERROR_SSP_EXPIRED_PRODUCT:
                            return Reason.MEDIA_ERROR_SSP_EXPIRED_PRODUCT;

                        case PlayerErrors.MEDIA_ERROR_SSP_NOT_BOOKED_PRODUCT:
                            return Reason.MEDIA_ERROR_SSP_NOT_BOOKED_PRODUCT;

                        case PlayerErrors.MEDIA_ERROR_SSP_NOT_AVAILABLE:
                            return Reason.MEDIA_ERROR_SSP_NOT_AVAILABLE;

                        case PlayerErrors.MEDIA_ERROR_SSP_UNKNOWN_DEVICE:
                            return Reason.MEDIA_ERROR_SSP_UNKNOWN_DEVICE;

                        case PlayerErrors.MEDIA_ERROR_SSP_RE_REGISTER_DEVICE:
                            return Reason.MEDIA_ERROR_SSP_RE_REGISTER_DEVICE;

                        case PlayerErrors.MEDIA_ERROR_SSP_NOT_ACTIVATED_FOR_REG:
                            return Reason.MEDIA_ERROR_SSP_NOT_ACTIVATED_FOR_REG;

                        case PlayerErrors.MEDIA_ERROR_SSP_AIRPLAY_RESTRICTION:
                            return Reason.MEDIA_ERROR_SSP_AIRPLAY_RESTRICTION;

                        case PlayerErrors.MEDIA_ERROR_SSP_NOT_BE_PLAYED:
                            return Reason.MEDIA_ERROR_SSP_NOT_BE_PLAYED;

                        case PlayerErrors.MEDIA_ERROR_SSP_ACTION_NOT_AUTHORIZED:
                            return Reason.MEDIA_ERROR_SSP_ACTION_NOT_AUTHORIZED;

                        case PlayerErrors.MEDIA_ERROR_SSP_CONTENT_NOT_AVAILABLE_FIRST:
                        case PlayerErrors.MEDIA_ERROR_SSP_CONTENT_NOT_AVAILABLE_SECOND:
                            // As in the account case, the matched code is written so FIRST and
                            // SECOND stay distinguishable. The local declared in the account case
                            // above is reused here and in the default.
                            reason = Reason.MEDIA_ERROR_SSP_CONTENT_NOT_AVAILABLE;
                            reason.extraInfo = extraInfo.toString();
                            return reason;
                        default:
                            reason = Reason.MEDIA_ERROR_SSP_REMAINING;
                            reason.extraInfo = extraInfo.toString();
                            return reason;
                    }

                // Reached for codes that neither switch lists, and for TV-input or CAS codes that
                // came with an extra code. mptReason is always UNKNOWN here, because any other
                // value was returned earlier.
                default:
                    return mptReason;
            }
        }

        /**
         * Returns the fixed code: P-prefixed for the first group, the decimal text of an int for
         * the rest.
         */
        public String getCode() {
            return code;
        }

        /**
         * Null for every constant that was built with null and is never written, for example
         * WEAK_SIGNAL. For the SSM detail constants and some SSP constants it returns the value
         * the mapping wrote most recently, whichever call wrote it.
         */
        public String getExtraInfo() {
            return extraInfo;
        }

        /**
         * Fixed at construction. Several constants share a key, so the key names the text to look
         * up rather than the exact reason.
         */
        @Override
        public String translationKey() {
            return mTranslationKey;
        }

        /**
         * No constant sets an error type; this returns null for every constant, so ErrorDetail
         * callers get null here.
         */
        @Override
        public ErrorType errorType() {
            return null;
        }
    }
}
