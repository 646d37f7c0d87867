package dorsafen.otv.sdk.utility;

/**
 * This class will hold the information about exception including error type,
 * code and detail message.
 */

public class ExceptionContent {
    /**
     * Values stored as the type. The constructors do not validate it, so any int is accepted.
     */
    public static final int EXCEPTION_TYPE_UNKNOWN = 0;
    public static final int EXCEPTION_TYPE_INVALID_RESPONSE = 1;
    public static final int EXCEPTION_TYPE_PARSER_ERROR = 2;
    public static final int EXCEPTION_TYPE_HTTP_DATA_SOURCE = 3;
    public static final int EXCEPTION_TYPE_INSUFFICIENT_DISK_SPACE = 4;
    public static final int EXCEPTION_TYPE_LIVE_CONTENT_UNSUPPORTED = 5;
    /**
     * Type is the exception type including invalid response, parser error,
     * HTTP data source exception and insufficient disk space.
     */
    private int mType = EXCEPTION_TYPE_UNKNOWN;
    /**
     * Error code, e.g. error number
     */
    private int mCode = 0;
    /**
     * Error message
     */
    private String mMessage = "";

    /**
     * ExceptionContent Constructor to create an exception content
     *
     * @param type error type
     */
    public ExceptionContent(int type) {
        // With this constructor the code stays 0 and the message stays "".
        mType = type;
    }

    /**
     * Constructor to create an exception content base on type, code and
     * detail message
     *
     * @param type    error type
     * @param code    error code
     * @param message error detail description
     */
    public ExceptionContent(int type, int code, String message) {
        mType = type;
        mCode = code;

        // Stored as given; a null message is returned unchanged by getMessage.
        mMessage = message;
    }

    /**
     * Get the type of exception
     */
    public int getType() {
        return mType;
    }

    /**
     * Get the code of exception
     */
    public int getCode() {
        return mCode;
    }

    /**
     * Get description of exception
     */
    public String getMessage() {
        return mMessage;
    }
}
