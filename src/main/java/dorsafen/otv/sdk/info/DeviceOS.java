/*
 * Records the OS as "Android" with the platform release string from Build, and formats both as
 * text or JSON.
 */
package dorsafen.otv.sdk.info;

import android.os.Build;

/**
 *
 * This class defines the reporting device OS information.
 *
 */
public class DeviceOS {

    public String type;
    public String version;

    public DeviceOS(){
        this.type = "Android";       //default as Android
        this.version = Build.VERSION.RELEASE;
    }

    @Override
    public String toString() {
        return "DeviceOS : \n"
        + "type : '" + type + "'\n"
        + "version : '" + version + "'\n";
    }

    public String toJSONString() {
        String retStr = "{\"type\":\"" +type;
        retStr += "\",\"version\":\"" + version + "\"}";
        return retStr;
    }

    /**
     * Replaces the release string read at construction, so later toString and toJSONString calls
     * report the injected value.
     */
    public void injectVersion(final String xVersion){
        this.version = xVersion;
    }
}
