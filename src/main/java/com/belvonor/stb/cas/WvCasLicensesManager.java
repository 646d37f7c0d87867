/*
 * getRequestData takes a key id and returns an int, while addLicense and closeRequest take an int
 * named reqId, the same name the EventListener callbacks carry. Stored licences are listed and
 * removed by string id. Every body throws RuntimeException("Stub!").
 */
package com.belvonor.stb.cas;

import java.util.List;

public class WvCasLicensesManager {
    WvCasLicensesManager() {
        throw new RuntimeException("Stub!");
    }

    public int getRequestData(byte[] kid) {
        throw new RuntimeException("Stub!");
    }

    public int addLicense(int reqId, byte[] response) {
        throw new RuntimeException("Stub!");
    }

    public void closeRequest(int reqId) {
        throw new RuntimeException("Stub!");
    }

    public void removeLicense(String licenseId) {
        throw new RuntimeException("Stub!");
    }

    public List<String> getStoredLicenseList() {
        throw new RuntimeException("Stub!");
    }

    public void registerCallback(EventListener listener) {
        throw new RuntimeException("Stub!");
    }

    /**
     * onEventListener extends EventListener, so passing an onEventListener selects this deprecated
     * overload at compile time, because Java picks the most specific parameter type.
     */
    @Deprecated
    public void registerCallback(onEventListener listener) {
        throw new RuntimeException("Stub!");
    }

    public void unregisterCallback(EventListener listener) {
        throw new RuntimeException("Stub!");
    }

    @Deprecated
    public void unregisterCallback(onEventListener listener) {
        throw new RuntimeException("Stub!");
    }

    /**
     * This is a non-static inner class, so creating a WvCasEvent needs an enclosing
     * WvCasLicensesManager instance. Its constructor takes an int event, while getCode returns the
     * Event enum.
     */
    public class WvCasEvent {
        public WvCasEvent(int event, int wvCode, String message) {
            throw new RuntimeException("Stub!");
        }

        public Event getCode() {
            throw new RuntimeException("Stub!");
        }

        public int getWvCode() {
            throw new RuntimeException("Stub!");
        }

        public String getDescription() {
            throw new RuntimeException("Stub!");
        }
    }

    public enum Event {
        INTERNAL_ERROR,
        LICENSE_EXPIRED,
        LICENSE_MISSING,
        LICENSE_RENEWAL,
        SUCCESS,
        WIDEVINE_PLUGIN_ERROR;

        public int getCode() {
            throw new RuntimeException("Stub!");
        }

        public String getDescription() {
            throw new RuntimeException("Stub!");
        }
    }

    @Deprecated
    public interface onEventListener extends EventListener {
    }

    /**
     * The three abstract methods mean this interface cannot be used as a lambda target. The three
     * default methods throw, so an implementer that receives those callbacks must override them.
     */
    public interface EventListener {
        void onAddLicense(WvCasEvent event, int reqId, String licenseId);

        void onRequestData(WvCasEvent event, int reqId, byte[] requestData);

        void onRemoveLicense(WvCasEvent event, String licenseId);

        default void onNeedLicense(WvCasEvent event, byte[] keyId, byte[] providerSessionToken) {
            throw new RuntimeException("Stub!");
        }

        /**
         * This is the overload above plus an int reqId. Each default throws on its own, so
         * overriding one leaves the other still throwing.
         */
        default void onNeedLicense(WvCasEvent event, int reqId, byte[] keyId, byte[] providerSessionToken) {
            throw new RuntimeException("Stub!");
        }

        default void onUseGroupLicense(byte[] kid, String provider, String host) {
            throw new RuntimeException("Stub!");
        }
    }
}
