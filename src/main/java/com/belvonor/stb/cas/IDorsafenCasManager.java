package com.belvonor.stb.cas;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface; every call can fail with RemoteException across the process boundary.
 */
public interface IDorsafenCasManager extends IInterface {
    /**
     * The parameter order differs from DorsafenCasManager.setConfig, so map the arguments by name,
     * not by position.
     */
    void setConfig(int rating, String key, String value, String clientVersion) throws RemoteException;

    String getConfig() throws RemoteException;

    void setConfigJSON(String config) throws RemoteException;
}
