/*
 * An IOException subtype that carries only a message and logs entry and exit when constructed.
 */
package dorsafen.otv.sdk.drm;

import java.io.IOException;

import dorsafen.otv.sdk.OTVLog;

public class ProvisionException extends IOException {
    private static final String TAG = "ProvisionException";

    public ProvisionException(String message) {
        super(message);
        OTVLog.i(TAG, "Enter");
        OTVLog.i(TAG, "Leave");
    }
}
