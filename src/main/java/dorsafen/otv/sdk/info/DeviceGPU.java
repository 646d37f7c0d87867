/*
 * Holds GPU values fixed at zero; its JSON form reports both fields as null rather than the stored
 * zeros.
 */
package dorsafen.otv.sdk.info;

public class DeviceGPU {

    public final int cores;
    public final float frequency;

    public DeviceGPU(){
        this.cores = 0;
        this.frequency = 0;
    }

    @Override
    public String toString() {
        return "DeviceGPU : \n"
        + "cores : '" + cores + "'\n"
        + "frequency : '" + frequency + "'";
    }

    public String toJSONString() {
        return "{\"cores\": null"
        + ",\"frequency\":null}";
    }
}
