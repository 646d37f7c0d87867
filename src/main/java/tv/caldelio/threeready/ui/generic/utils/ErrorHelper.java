package tv.caldelio.threeready.ui.generic.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;

/**
 * Utility class to resolve the error domain, code, message and header
 * from the configuration and localized string translations.
 */
public class ErrorHelper implements Component {
    private final static String TAG = ErrorHelper.class.getName();
    private static final String ERROR_KEY_PREFIX = "ERR";
    private static final String ERROR_KEY_SEPARATOR = "_";
    private static final String GENERIC_ERROR_HEADER_SUFFIX = "GENERIC_HEADER";
    private static final String GENERIC_ERROR_MESSAGE_SUFFIX = "GENERIC_MESSAGE";
    private static final String ERROR_HEADER_KEY_SUFFIX = "HEADER";
    private static final String ERROR_MESSAGE_KEY_SUFFIX = "MESSAGE";
    private Map<String, ErrorConfig> mErrorConfigTypeMap = new HashMap<>();
    private Translator mTranslator = Components.get(Translator.class);

    enum KeyType {
        HEADER,
        MESSAGE
    }

    public ErrorHelper(List<ErrorConfig> errorConfigs) {
        for (ErrorConfig errorConfig : errorConfigs) {
            // Types are lowercased as keys, so lookups must use lowercase too.
            mErrorConfigTypeMap.put(errorConfig.getType().toLowerCase(), errorConfig);
        }
    }

    /**
     * Method which will return the correct error configuration for the given error.
     * After checking against the complete error code, the tools checks against the error domain.
     *
     * @param error the error which should be matched.
     * @return the found error configuration, null otherwise.
     */
    public ErrorConfig getErrorConfig(Error error) {
        // The error code is looked up as is, so only lowercase codes match the lowercased keys;
        // otherwise the lowercase domain name is tried.
        ErrorConfig errorConfig = mErrorConfigTypeMap.get(error.getErrorCode());
        if (errorConfig != null) {
            return errorConfig;
        }

        return mErrorConfigTypeMap.get(error.getDomain().name().toLowerCase());
    }

    /**
     * Method which returns the custom message of the given error from the localized language.
     *
     * @param error the error which should be matched.
     * @return the localized error message
     */
    public String getErrorMessage(Error error) {
        if (!TextUtils.isEmpty(error.getCustomMessage())) {
            // Custom message for the error is already provided. Return it instead of getting one from the resources.
            return error.getCustomMessage();
        }

        // Get error message translation based on the error code.
        String key = buildSpecificErrorKey(error, KeyType.MESSAGE);
        // An empty default lets a missing specific translation fall through to the generic key.
        String message = mTranslator.get(key, "", LocaleUtils.getApplicationLanguage());
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        // Get generic error message based on the error domain.
        key = buildGenericErrorKey(error.getDomain(), KeyType.MESSAGE);
        // If the generic key has no translation either, the key itself is returned.
        return mTranslator.get(key);
    }

    /**
     * Method which returns the custom header of the given error from the localized language.
     *
     * @param error the error which should be matched.
     * @return the localized error header
     */
    public String getErrorHeader(Error error) {
        // Get error header translation based on the error code.
        String key = buildSpecificErrorKey(error, KeyType.HEADER);
        String message = mTranslator.get(key, "", LocaleUtils.getApplicationLanguage());
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        // Get generic error header based on the error domain.
        key = buildGenericErrorKey(error.getDomain(), KeyType.HEADER);
        return mTranslator.get(key);
    }

    /**
     * Builds a key like ERR_<DOMAIN>_<CODE>_MESSAGE; with no code it is ERR_<DOMAIN>_MESSAGE.
     */
    private String buildSpecificErrorKey(Error error, KeyType keyType) {
        StringBuilder builder = new StringBuilder();
        {
            builder.append(ERROR_KEY_PREFIX);
            builder.append(ERROR_KEY_SEPARATOR);
            builder.append(error.getDomain().name().toUpperCase());

            String errorCode = error.getErrorCode();
            if (!TextUtils.isEmpty(errorCode)) {
                builder.append(ERROR_KEY_SEPARATOR);
                builder.append(errorCode.toUpperCase());
            }

            builder.append(ERROR_KEY_SEPARATOR);
            builder.append(keyType == KeyType.HEADER ? ERROR_HEADER_KEY_SUFFIX : ERROR_MESSAGE_KEY_SUFFIX);
        }
        return builder.toString();
    }

    /**
     * Builds a key like ERR_<DOMAIN>_GENERIC_HEADER.
     */
    private String buildGenericErrorKey(ErrorType.Domain domain, KeyType keyType) {
        StringBuilder builder = new StringBuilder();
        {
            builder.append(ERROR_KEY_PREFIX);
            builder.append(ERROR_KEY_SEPARATOR);
            builder.append(domain.name().toUpperCase());
            builder.append(ERROR_KEY_SEPARATOR);
            builder.append(keyType == KeyType.HEADER ? GENERIC_ERROR_HEADER_SUFFIX : GENERIC_ERROR_MESSAGE_SUFFIX);
        }
        return builder.toString();
    }
}
