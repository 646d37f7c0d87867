/*
 * Shares one process-wide PRMDecryptor, reference-counted. createInstance builds it on the first
 * call, choosing ConnectDecryptor when the Connect manager exists and the device supports its DRM
 * scheme and PakDecryptor otherwise, and counts every call. getDecryptor throws until an instance
 * exists, and release frees it once the count returns to zero, so each createInstance should be
 * paired with one release.
 */
package dorsafen.otv.sdk.hls;

import android.media.MediaDrm;

import java.util.concurrent.atomic.AtomicInteger;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.connect.ConnectDecryptor;
import dorsafen.otv.sdk.connect.OTVConnectManager;
import dorsafen.otv.sdk.drm.OTVDRM;

public class PRMDecryptorFactory
{
    private static final String TAG = "PRMDecryptorFactory";
    private static final AtomicInteger gRefCount = new AtomicInteger();

    private static PRMDecryptor gDecryptor = null;

    public static void createInstance()
    {
        OTVLog.i(TAG, "Enter");

        // Later calls reuse the existing decryptor whatever the Connect state is then; only the
        // count grows.
        if(gDecryptor == null)
        {
            if (OTVConnectManager.getInstance() != null && MediaDrm.isCryptoSchemeSupported(OTVDRM.CONNECT_UUID)) {
                gDecryptor = new ConnectDecryptor();
                OTVLog.i(TAG, "ConnectDecryptor is created.");
            } else {
                gDecryptor = new PakDecryptor();
                OTVLog.i(TAG, "PakDecryptor is created.");
            }
        }

        OTVLog.i(TAG, "Leave with reference count is: " + gRefCount.incrementAndGet());
    }

    public static PRMDecryptor getDecryptor()
    {
        if(gDecryptor == null)
        {
            OTVLog.w(TAG, "Decryptor instance has not been created!");
            throw new NullPointerException("The decryptor instance is invalid.");
        }

        return gDecryptor;
    }

    public static void release()
    {
        OTVLog.i(TAG, "Enter");

        // Extra release calls cannot drive the count below zero; they only log.
        if(gRefCount.get() > 0)
        {
            // Only the call taking the count from 1 to 0 frees the decryptor, so the next
            // createInstance builds a fresh one.
            if(gRefCount.decrementAndGet() == 0)
            {
                if(gDecryptor != null) {
                    gDecryptor.release();
                    gDecryptor = null;
                    OTVLog.i(TAG, "Decryptor instance is released.");
                }
            }
        }

        OTVLog.i(TAG, "Level with Reference count is: " + gRefCount.get());
    }

    private PRMDecryptorFactory()
    {
        // A private constructor to prevent create an object of the class.
    }
}
