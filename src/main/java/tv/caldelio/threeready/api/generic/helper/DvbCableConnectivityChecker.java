package tv.caldelio.threeready.api.generic.helper;

import tv.caldelio.lib.di.Component;

/**
 * Monitors whether the DVB cable is connected and notifies the listeners when that changes.
 */
public abstract class DvbCableConnectivityChecker extends ConnectivityStateChangeReceiver implements Component {

    /**
     * @return The last known state.
     */
    public abstract boolean isConnected();
}
