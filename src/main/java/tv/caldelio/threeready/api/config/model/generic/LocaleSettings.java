/*
 * Holds locale formatting values that Gson fills from configuration JSON by the annotated keys,
 * and each getter returns its field unchanged. Unset strings therefore come back as null. The
 * class is Serializable, so the whole object can be written out through Java serialization.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

/**
 * Locale settings from the configuration.
 */
public class LocaleSettings implements Serializable, Component {

    @SerializedName("currency")
    protected String mCurrency;

    @SerializedName("currency_sign")
    protected String mCurrencySign;

    /**
     * The serialized names must match the configuration keys exactly as they are spelled here, or
     * Gson leaves the field null.
     */
    @SerializedName("decimal_seperator")
    protected String mDecimalSeparator;

    @SerializedName("number_seperator")
    protected String mNumberSeperator;

    @SerializedName("date_format")
    protected String mDateFormat;

    @SerializedName("time_format")
    protected String mTimeFormat;

    /**
     * As a primitive long it stays 0 when the key is missing, so callers receive 0 rather than
     * null. No unit is stated in this class.
     */
    @SerializedName("transaction_notification_duration")
    protected long transactionNotificationDuration;

    public long getTransactionNotificationDuration() {
        return transactionNotificationDuration;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCurrencySign() {
        return mCurrencySign;
    }

    public String getDecimalSeparator() {
        return mDecimalSeparator;
    }

    public String getNumberSeperator() {
        return mNumberSeperator;
    }

    public String getDateFormat() {
        return mDateFormat;
    }

    public String getTimeFormat() {
        return mTimeFormat;
    }
}
