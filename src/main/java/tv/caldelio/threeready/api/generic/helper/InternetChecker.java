package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;

import tv.caldelio.lib.di.Component;

/**
 * Checks whether the internet can be reached and notifies the listeners when that changes.
 */
public abstract class InternetChecker extends ConnectivityStateChangeReceiver implements Component {

    /**
     * Kept for the subclasses. The checker holds it for as long as the checker itself lives.
     */
    protected final Context context;

    /**
     * The context is stored as given.
     */
    public InternetChecker(Context context) {
        this.context = context;
    }

    /**
     * Check the internet now and notify the listeners about the result, changed or not.
     */
    public abstract void checkInternetForced();

    /**
     * Check the internet now and notify the listeners only when it is available.
     */
    public abstract void checkInternetSilently();

    /**
     * @return The result of the last check.
     */
    public abstract boolean isInternetAvailable();

    /**
     * Blocking check of the internet connection.
     *
     * @return True if the internet can be reached.
     */
    public abstract boolean checkInternetConnection();
}
