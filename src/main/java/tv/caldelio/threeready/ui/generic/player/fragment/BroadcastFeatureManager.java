package tv.caldelio.threeready.ui.generic.player.fragment;

import android.view.KeyEvent;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Manages the broadcast features the player fragment routes keys to, which is the teletext. The
 * teletext itself is drawn by the playback that carries it; this class keeps track of whether it is
 * shown and tells the player fragment what to do with each key.
 */
public class BroadcastFeatureManager implements Component {
    private static final String TAG = LogTag.makeTag(BroadcastFeatureManager.class);

    /**
     * What the player fragment does with a key event.
     */
    public enum KeyEventResult {
        /**
         * The key was handled here and is consumed.
         */
        ACCEPT,
        /**
         * The key belongs to the shown teletext; the player fragment leaves it to the playback
         * view.
         */
        IGNORE,
        /**
         * The key closes the shown teletext and is consumed, down and up.
         */
        DISMISS,
        /**
         * No feature is involved; the player fragment handles the key as usual.
         */
        UNKNOWN
    }

    private PlaybackDetailsManager playbackDetailsManager;
    /**
     * -1 means no callback is registered. It is set by onCreate and reset by onDestroy.
     */
    private int playbackCallbackId = -1;

    private boolean ttxDisplayed;
    /**
     * Set on the back key down that closed the teletext. Only setWasTtxDisplayed or onDestroy
     * clears it; until then every key up returns DISMISS.
     */
    private boolean wasTtxDisplayed;

    /**
     * A new tune ends the teletext of the previous content.
     */
    private final IPlaybackCallback playbackCallback = new IPlaybackCallback() {
        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
            if (event == PlaybackEvent.TuningToChannel || event == PlaybackEvent.TuningToCatchup
                    || event == PlaybackEvent.StartInitiated) {
                // Only the shown flag is cleared here. wasTtxDisplayed is left as it is, so no key
                // up is consumed because of a tune.
                dismissTeletext();
            }
        }
    };

    public void onCreate() {
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        playbackCallbackId = playbackDetailsManager.registerCallback(playbackCallback);
    }

    public void onDestroy() {
        if (playbackDetailsManager != null) {
            playbackDetailsManager.unregisterCallback(playbackCallbackId);
        }
        playbackCallbackId = -1;
        ttxDisplayed = false;
        wasTtxDisplayed = false;
    }

    /**
     * The teletext key shows the teletext of a content that has one and hides a shown teletext;
     * it is consumed in both cases. While the teletext is shown, back closes it (DISMISS on the
     * key down, and on the key up that follows) and every other key is left to the teletext
     * (IGNORE). Anything else is UNKNOWN.
     */
    public KeyEventResult dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_TV_TELETEXT) {
            // With no teletext to show, both the key down and the key up go on to the player
            // fragment.
            if (!ttxDisplayed && !hasTeletext()) {
                return KeyEventResult.UNKNOWN;
            }
            // The toggle happens on the key up only. The key down is consumed as well, so the down
            // and up stay together.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (ttxDisplayed) {
                    dismissTeletext();
                } else {
                    ttxDisplayed = true;
                    Log.d(TAG, "Teletext shown.");
                }
            }
            return KeyEventResult.ACCEPT;
        }

        // The key up of the key that closed the teletext is consumed as well; the player fragment
        // clears the flag then.
        if (wasTtxDisplayed && event.getAction() == KeyEvent.ACTION_UP) {
            return KeyEventResult.DISMISS;
        }

        if (!ttxDisplayed) {
            return KeyEventResult.UNKNOWN;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts on the key down; repeated downs only dismiss again.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissTeletext();
                wasTtxDisplayed = true;
            }
            return KeyEventResult.DISMISS;
        }
        return KeyEventResult.IGNORE;
    }

    /**
     * Hides the teletext, if shown.
     */
    public void dismissTeletext() {
        // Can be called any time; the log line is written only when the teletext was shown.
        if (ttxDisplayed) {
            Log.d(TAG, "Teletext dismissed.");
        }
        ttxDisplayed = false;
    }

    /**
     * @return True between a key that closed the teletext and the key up the player fragment
     * consumes after it.
     */
    public boolean getWasTtxDisplayed() {
        return wasTtxDisplayed;
    }

    public void setWasTtxDisplayed(boolean wasTtxDisplayed) {
        this.wasTtxDisplayed = wasTtxDisplayed;
    }

    private boolean hasTeletext() {
        // With no manager (before onCreate) or no exclusive playback, there is no teletext.
        return playbackDetailsManager != null
                && playbackDetailsManager.getExclusiveDetails() != null
                && playbackDetailsManager.getExclusiveDetails().hasTeletext();
    }
}
