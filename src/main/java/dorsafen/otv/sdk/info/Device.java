/*
 * Gathers a snapshot of the device's OS, CPU, GPU, hardware and screen details once, at
 * construction, and exposes each part through a getter.
 */
package dorsafen.otv.sdk.info;

import android.content.Context;

public class Device {

    private DeviceOS mDeviceOS;
    private DeviceCPU mDeviceCPU;
    private DeviceGPU mDeviceGPU;
    private DeviceHardware mDeviceHardware;
    private DeviceScreen mDeviceScreen;

    public Device(Context xContext) {

        mDeviceOS = new DeviceOS();

        //CPU includes physical cores + frequency + neon
        mDeviceCPU = new DeviceCPU();
        // The CPU object starts with default values, so populateInfo must run here to read the
        // real ones from system files.
        mDeviceCPU.populateInfo();

        mDeviceGPU = new DeviceGPU();

        //Device hardware contains model + type + manufacturer, use presetting value here
        mDeviceHardware = new DeviceHardware();

        //Device screen
        mDeviceScreen = new DeviceScreen(xContext);
    }

    public DeviceOS getOS() {
        return mDeviceOS;
    }
    public DeviceCPU getCPU() {
        return mDeviceCPU;
    }
    public DeviceGPU getGPU() { return mDeviceGPU; }
    public DeviceHardware getHardware() { return mDeviceHardware; }
    public DeviceScreen getScreen() { return mDeviceScreen; }

}
