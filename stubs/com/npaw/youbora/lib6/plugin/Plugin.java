// Stand-in for com.npaw.youbora.lib6.plugin.Plugin (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6.plugin;

import android.content.Context;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

/**
 * Receives the view events of its adapter under its options. The NPAW service is not rebuilt, so
 * nothing is sent: while the options are enabled each event is written to the Youbora log.
 */
public class Plugin {

    private final Options options;
    private PlayerAdapter<?> adapter;

    /**
     * The context would serve the requests to the service; as none are sent, it is not kept.
     */
    public Plugin(Options options, Context context) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public PlayerAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Attaches the adapter whose events this plugin reports; an adapter attached before is removed
     * first.
     */
    public void setAdapter(PlayerAdapter<?> adapter) {
        if (this.adapter != null) {
            removeAdapter();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setPlugin(this);
        }
    }

    /**
     * Ends the adapter's view, stops its listeners and detaches it.
     */
    public void removeAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.fireStop();
        adapter.unregisterListeners();
        adapter.setPlugin(null);
        adapter = null;
    }

    /**
     * Called by the attached adapter for each view event it fires.
     */
    public void onAdapterEvent(String event, String details) {
        if (!options.isEnabled()) {
            return;
        }
        YouboraLog.debug("[" + options.getAccountCode() + "] " + event
                + " title=" + options.getContentTitle()
                + " live=" + options.getContentIsLive()
                + (details.isEmpty() ? "" : " " + details));
    }
}
