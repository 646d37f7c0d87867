/*
 * Gson maps the response envelope of the config call onto this class: a transaction id, a success
 * flag, an untyped error, the configuration tree parsed from "data", and the server time.
 */
package tv.caldelio.threeready.api.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.generic.Config;

/**
 * Response to the config API call.
 */

public class ConfigResponse implements Serializable {

    @SerializedName("transaction_id")
    protected String mTransactionId;

    @SerializedName("success")
    protected boolean mSuccess;

    /**
     * Because this is typed Object, Gson keeps whatever JSON shape arrives: a map, a list, a
     * string, a number or a boolean.
     */
    @SerializedName("err")
    protected Object mError;

    @SerializedName("data")
    protected Config mConfig;

    /**
     * Stays 0 when "servertime" is missing from the JSON.
     */
    @SerializedName("servertime")
    protected long mServerTime;

    public String getTransactionId() {
        return mTransactionId;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Object getError() {
        return mError;
    }

    public Config getConfig() {
        return mConfig;
    }

    public long getServerTime() {
        return mServerTime;
    }
}
