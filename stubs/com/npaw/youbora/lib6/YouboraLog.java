// Stand-in for com.npaw.youbora.lib6.YouboraLog (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6;

import android.util.Log;

/**
 * The Youbora log, written to the Android log under the "Youbora" tag.
 */
public final class YouboraLog {

    private static final String TAG = "Youbora";

    private YouboraLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
