/*
 * Captures the model and manufacturer strings from android.os.Build together with a fixed
 * "Handheld" type, and renders them as text or as a JSON object.
 */
package dorsafen.otv.sdk.info;

import android.os.Build;

/**
 *
 * This class defines the reporting device hardware information.
 *
 */
public class DeviceHardware {

    public final String type;
    public final String model;
    public final String manufacturer;

    //Device type, default is Handheld
    public DeviceHardware(){

        this.type = "Handheld";
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
    }

    @Override
    public String toString() {
        return "Device : \n"
        + "type : '" + type + "'\n"
        + "model : '" + model + "'\n"
        + "manufacturer : '" + manufacturer + "'\n";
    }

    public String toJSONString() {
        // Each value is placed between quotes as it is, giving for example
        // {"type":"Handheld","model":"X","manufacturer":"Y"}.
        String retStr = "{\"type\":\"" +type;
        retStr += "\",\"model\":\"" + model;
        retStr += "\",\"manufacturer\":\"" + manufacturer + "\"}";
        return retStr;
    }
}
