// Stand-in for dorsafen.cpak.api.PakCoreAndroidPlatformParameters (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * What the agent needs from the Android platform before PakCore.start: a context, the operator
 * vault and a directory for its user store.
 */
public final class PakCoreAndroidPlatformParameters {

    private Context context;
    private byte[] operatorVault;
    private String userStoreFilePath;

    PakCoreAndroidPlatformParameters() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Takes a copy of the vault; an empty or missing vault is refused.
     */
    public boolean setOperatorVaultBuffer(byte[] operatorVault) {
        if (operatorVault == null || operatorVault.length == 0) {
            return false;
        }
        this.operatorVault = Arrays.copyOf(operatorVault, operatorVault.length);
        return true;
    }

    /**
     * The path must name an existing directory.
     */
    public boolean setUserStoreFilePath(String path) {
        if (path == null || !new File(path).isDirectory()) {
            return false;
        }
        this.userStoreFilePath = path;
        return true;
    }

    boolean isComplete() {
        return context != null && operatorVault != null && userStoreFilePath != null;
    }

    /**
     * The platform's id of this device (ANDROID_ID).
     */
    String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device id scoped to the operator: a name-based UUID of the device id and the vault.
     */
    String getDeviceUniqueId() {
        byte[] id = String.valueOf(getDeviceId()).getBytes(StandardCharsets.UTF_8);
        byte[] seed = Arrays.copyOf(id, id.length + operatorVault.length);
        System.arraycopy(operatorVault, 0, seed, id.length, operatorVault.length);
        return UUID.nameUUIDFromBytes(seed).toString();
    }
}
