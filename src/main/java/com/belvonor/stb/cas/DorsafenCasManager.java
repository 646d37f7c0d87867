/*
 * There are two setConfig overloads: one takes the CA system id, client version, key and value,
 * the other takes only a client version. getCaSystemId has no counterpart among the
 * IDorsafenCasManager methods.
 */
package com.belvonor.stb.cas;

/**
 * Wraps an IDorsafenCasManager binder; its methods declare no RemoteException. Every method throws
 * RuntimeException("Stub!").
 */
public class DorsafenCasManager {
    public DorsafenCasManager(IDorsafenCasManager service) {
        throw new RuntimeException("Stub!");
    }

    public String getConfig() {
        throw new RuntimeException("Stub!");
    }

    public int getCaSystemId() {
        throw new RuntimeException("Stub!");
    }

    public void setConfig(int caSystemId, String clientVersion, String key, String value) {
        throw new RuntimeException("Stub!");
    }

    public void setConfig(String clientVersion) {
        throw new RuntimeException("Stub!");
    }
}
