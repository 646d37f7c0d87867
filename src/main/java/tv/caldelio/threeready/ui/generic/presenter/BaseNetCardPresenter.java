/*
 * Adds internet connectivity updates to the base card binding. On bind it registers an
 * InternetStateChangedListener for the holder and item and stores it on the holder. On unbind it
 * removes that listener before the base class unregisters its own callbacks. The listener passes
 * each state change to the onInternetStateChanged hook, unless the hosting activity has already
 * saved its state. A second listener type forwards a state change to onCableConnectivityChanged
 * without passing on the connected flag.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;

/**
 * Generic base card presenter.
 */
public abstract class BaseNetCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem> extends BaseCardPresenter<THolder, TItem> {
    protected InternetChecker internetChecker = Components.get(InternetChecker.class);

    public BaseNetCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder holder, TItem item) {
        // Base listeners are registered first, then the connectivity listener for this holder and
        // item.
        super.onBindHolder(holder, item);

        holder.onInternetStateChangedListener = new InternetStateChangedListener(holder, item);
        internetChecker.addStateChangedListener(holder.onInternetStateChangedListener);
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        // Skipped when the holder has no stored listener, so an unbind without a matching bind
        // does not try to remove anything.
        if(holder.onInternetStateChangedListener != null) {
            internetChecker.removeStateChangedListener(holder.onInternetStateChangedListener);
        }

        super.onUnbindHolder(holder);
    }

    /**
     * Hook for subclasses that redraw a card when connectivity changes; the default does nothing.
     */
    protected void onInternetStateChanged(THolder holder, TItem item, boolean connected) {}

    protected void onCableConnectivityChanged(THolder holder, TItem item) {}

    private class InternetStateChangedListener implements ConnectivityStateChangeReceiver.OnStateChangedListener {

        private final TItem item;
        private final THolder holder;

        InternetStateChangedListener(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onStateChanged(boolean connected) {
            // Same saved-state check as the parental listener: once the activity's instance state
            // is saved, the change is dropped rather than used to update views.
            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) holder.view.getContext();
                if (baseActivity == null || baseActivity.isInstanceStateSaved()) {
                    return;
                }
            }

            onInternetStateChanged(holder, item, connected);
        }
    }

    private class CableConnectivityStateObserver implements ConnectivityStateChangeReceiver.OnStateChangedListener {

        private final TItem item;
        private final THolder holder;

        CableConnectivityStateObserver(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        /**
         * Passes on only the fact that something changed; the connected flag is not forwarded to
         * the hook.
         */
        @Override
        public void onStateChanged(boolean connected) {
            onCableConnectivityChanged(holder, item);
        }
    }
}
