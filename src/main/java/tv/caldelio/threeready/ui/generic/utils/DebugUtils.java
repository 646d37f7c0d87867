package tv.caldelio.threeready.ui.generic.utils;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * Utility methods which can be used to debug the inner/hidden UI state.
 */
public class DebugUtils {

    private static final String TAG = LogTag.makeTag(DebugUtils.class);

    public static void debugVideoView(OTVVideoView videoView) {
    }

}
