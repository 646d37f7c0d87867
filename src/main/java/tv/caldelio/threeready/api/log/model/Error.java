/*
 * Holds one immutable error report, built through the nested Builder, which Log.error logs,
 * broadcasts to the UI when the handler is not NONE, and turns into an analytics event. It is
 * Serializable because Log puts it in an Intent extra, so every field type must serialize too. The
 * Builder seeds defaults from an ErrorType or an ErrorDetail, later setters overwrite them, and
 * build copies the current values into a new Error.
 */
package tv.caldelio.threeready.api.log.model;

import android.text.TextUtils;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Error model that contains error data for analytics.
 */
public class Error implements Serializable {
    private final ErrorType errorType;
    private final String customCode;
    private final String extraInfo;
    private final String customMessage;
    private final String translationKey;
    /**
     * NONE stops Log.notifyUI from broadcasting this error; the Builder defaults it to GENERIC.
     */
    private final ErrorHandler errorHandler;
    /**
     * Set only when the Builder was created from an ErrorDetail; null otherwise.
     */
    private final ErrorDetail errorDetail;
    private final ContentSource contentSource;
    private final ContentType contentType;
    private final String editorialId;


    private Error(ErrorType type,
                  ErrorDetail detail,
                  String customCode,
                  String extraInfo,
                  String customMessage,
                  String translationKey,
                  ErrorHandler errorHandler,
                  ContentSource contentSource,
                  ContentType contentType,
                  String editorialId) {
        errorType = type;
        errorDetail = detail;
        this.customCode = customCode;
        this.extraInfo = extraInfo;
        this.customMessage = customMessage;
        this.translationKey = translationKey;
        this.errorHandler = errorHandler;
        this.contentSource = contentSource;
        this.contentType = contentType;
        this.editorialId = editorialId;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /**
     * @return the custom code if available,
     * otherwise returns the code from the error type.
     */
    public String getErrorCode() {
        // TextUtils.isEmpty treats both null and an empty string as missing, so customCode("")
        // falls back to the type's own code, which may itself be null for types such as APP.
        if (!TextUtils.isEmpty(customCode)) {
            return customCode;
        }
        return errorType.getCode();
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public ErrorType.Domain getDomain() {
        return errorType.getDomain();
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    public ContentSource getContentSource() {
        return contentSource;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getEditorialId() {
        return editorialId;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorType=" + errorType +
                ", customCode='" + customCode + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", customMessage='" + customMessage + '\'' +
                ", translationKey='" + translationKey + '\'' +
                ", errorHandler=" + errorHandler +
                ", errorDetail=" + errorDetail +
                ", contentSource=" + contentSource +
                ", contentType=" + contentType +
                ", editorialId='" + editorialId + '\'' +
                '}';
    }

    public static class Builder {
        private final ErrorType mErrorType;
        private String mCustomCode;
        private String extraInfo;
        private String mCustomMessage;
        private String mTranslationKey;
        private ErrorHandler mErrorHandler;
        private ErrorDetail mErrorDetail;
        private ContentSource mContentSource;
        private ContentType mContentType;
        private String mEditorialId;


        /**
         * Seeds the custom code from the type, so new
         * Builder(ErrorType.LOGIN_REQUIRED).build().getErrorCode() returns E001 with no setter
         * called; a null type leaves the code null.
         */
        public Builder(ErrorType errorType) {
            mErrorType = errorType;
            mErrorHandler = ErrorHandler.GENERIC;
            mCustomCode = mErrorType == null ? null : mErrorType.getCode();
        }

        /**
         * Delegates first so the type's defaults are set, then adds the detail's translation key;
         * for DeviceRegistrationError.InvalidAccount that gives code E004 and key
         * FTI_LINE_NUMBER_ERROR_TITLE.
         */
        public Builder(ErrorDetail detail) {
            this(detail.errorType());
            mTranslationKey = detail.translationKey();
            mErrorDetail = detail;
        }

        /**
         * Replaces the seeded code with the exception's status code as text and sets the message;
         * a later customCode or customMessage call overwrites these again, since the last setter
         * wins.
         */
        public Builder backendException(BackendException be) {
            mCustomCode = String.valueOf(be.getStatusCode());
            mCustomMessage = be.getStatusMessage();
            return this;
        }

        public Builder translationKey(String translationKey) {
            mTranslationKey = translationKey;
            return this;
        }

        public Builder customCode(String customCode) {
            mCustomCode = customCode;
            return this;
        }

        /**
         * Log.event appends this to the code after a slash, so code E002 with extra info X is
         * reported as E002/X.
         */
        public Builder customErrorExtraInfo(String customErrorInfo) {
            extraInfo = customErrorInfo;
            return this;
        }

        public Builder customMessage(String customMessage) {
            mCustomMessage = customMessage;
            return this;
        }

        public Builder errorHandler(ErrorHandler handler) {
            mErrorHandler = handler;
            return this;
        }

        public Builder contentSource(ContentSource contentSource) {
            mContentSource = contentSource;
            return this;
        }

        public Builder contentType(ContentType contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder editorialId(String editorialId) {
            mEditorialId = editorialId;
            return this;
        }

        /**
         * Each call creates a new Error from the current values, so one Builder can produce
         * several errors that differ only by the setters called in between.
         */
        public Error build() {
            return new Error(mErrorType,
                    mErrorDetail,
                    mCustomCode,
                    extraInfo,
                    mCustomMessage,
                    mTranslationKey,
                    mErrorHandler,
                    mContentSource,
                    mContentType,
                    mEditorialId);
        }
    }

}
