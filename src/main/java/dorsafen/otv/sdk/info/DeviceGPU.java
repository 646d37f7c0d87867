package dorsafen.otv.sdk.info;

public class DeviceGPU {

    /**
     * Always 0; GPU details are not collected.
     */
    public final int cores;
    public final float frequency;

    public DeviceGPU(){
        this.cores = 0;
        this.frequency = 0;
    }

    @Override
    public String toString() {
        String retStr = "DeviceGPU : \n"
        + "cores : '" + cores + "'\n"
        + "frequency : '" + frequency + "'";
        return retStr;
    }

    /**
     * Always writes null for both values, not the 0 held in the fields.
     */
    public String toJSONString() {
        String retStr = "{\"cores\": null"
        + ",\"frequency\":null}";
        return retStr;
    }
}
