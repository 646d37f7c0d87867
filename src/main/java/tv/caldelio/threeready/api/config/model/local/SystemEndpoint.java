/*
 * Holds one endpoint entry that Gson reads from keys such as name, url, config_path, type, serial
 * and login_url; it can also be built directly from a url, or from a name and url. Only the url
 * and serial have setters; every other field is filled by Gson.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Representation of system endpoint configuration
 */

public class SystemEndpoint implements Serializable {

    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "url")
    private String mUrl;

    @SerializedName(value = "config_path")
    private String mConfigPath;

    @SerializedName(value = "type")
    private String mType;

    @SerializedName(value = "serial")
    private String mSerial;

    @SerializedName(value = "login_url")
    private String mLoginUrl;

    @SerializedName(value = "facebook_client_token")
    private String mClientToken;

    @SerializedName(value = "facebook_app_id")
    private String mFacebookAppId;

    public SystemEndpoint() {
    }

    public SystemEndpoint(String url) {
        this.mUrl = url;
    }

    public SystemEndpoint(String name, String url) {
        this.mName = name;
        this.mUrl = url;
    }

    public String getType() {
        return mType;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    /**
     * With no serial this shows the name alone; otherwise a name "Main" and serial "42" give "Main
     * - 42". A null name prints as "null".
     */
    public String toString() {
        return mSerial == null ? mName : mName + " - " + mSerial;
    }

    public void setSerial(String serial) {
        this.mSerial = serial;
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getClientToken() {
        return mClientToken;
    }

    public String getFacebookAppId() {
        return mFacebookAppId;
    }
}
