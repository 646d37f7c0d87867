/*
 * Reads the default display's full pixel size and density through DisplayManager during
 * construction and stores them in public fields for text and JSON reporting. When there is no
 * default display, all three fields become -1.
 */
package dorsafen.otv.sdk.info;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import dorsafen.otv.sdk.OTVLog;

/**
 *
 * This class defines the reporting device screen information.
 *
 */
public class DeviceScreen {

    private static final String TAG = "DeviceScreen";

    public int width;
    public int height;
    public int density;

    public DeviceScreen(final Context xContext){

        getNMPDeviceScreen(xContext);
    }

    @Override
    public String toString() {
        return "DeviceScreen : \n"
        + "size : '" + width +"x"+height +"'\n"
        + "density : '" + density + "'\n";
    }

    public String toJSONString() {

        // A density of 0 is written as JSON null, while the -1 used when no display exists is
        // written as -1.
        String densityStr = (density==0) ? "null" : String.valueOf(density);
        String retStr = "{\"width\":" + width;
        retStr += ",\"height\":" + height;
        retStr += ",\"density\":" + densityStr+ "}";
        return retStr;
    }

    private void getNMPDeviceScreen(final Context xContext) {

        OTVLog.v(TAG,"Enter");
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayManager displayManager = (DisplayManager) xContext
                .getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager
                .getDisplay(Display.DEFAULT_DISPLAY);

        if (display != null) {
            // getRealMetrics reports the whole display, including areas such as system bars,
            // giving for example 1080x2400 at 420 dpi.
            display.getRealMetrics(metrics);
            Point displaySize = new Point(metrics.widthPixels, metrics.heightPixels);
            this.width = displaySize.x;
            this.height = displaySize.y;
            this.density = metrics.densityDpi;

        } else {

            OTVLog.w(TAG, "The device doesn't have default display.");
            // -1 marks the missing display and stays distinct from the 0 that toJSONString turns
            // into null.
            this.width = -1;
            this.height = -1;
            this.density = -1;
        }

        OTVLog.v(TAG,"Leave");
    }
}
