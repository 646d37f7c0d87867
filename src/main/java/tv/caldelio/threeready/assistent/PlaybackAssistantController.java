/*
 * Connects Android's MediaSession transport controls, such as media buttons and remote or
 * assistant commands, to the app's player and navigator. createMediaSession builds an active
 * session and attaches a MediaController to the activity. It also registers a playback callback,
 * and releaseSession undoes all three. Incoming commands are ignored while a modal dialog is
 * visible. Otherwise they go to the PlaybackDetailsManager, the PlayerStateManager or the player
 * fragment. Player state changes come back through PlaybackCallback and are written into the
 * session, so createMediaSession must run before any state update arrives, because mediaSession is
 * null until then.
 */
package tv.caldelio.threeready.assistent;

import android.app.Activity;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class PlaybackAssistantController {
    private final Activity activity;
    final PlaybackDetailsManager playbackManager;
    private final Navigator navigator = Components.get(Navigator.class);
    private final PlayerStateManager playerStateManager = Components.get(PlayerStateManager.class);
    static final String TAG = LogTag.makeTag(PlaybackAssistantController.class);

    /**
     * Stays -1 until createMediaSession registers the callback. releaseSession passes it to
     * unregisterCallback in either case.
     */
    private int playbackCallbackId = -1;

    private MediaSession mediaSession;
    private MediaSessionCallback mediaSessionCallback;

    public PlaybackAssistantController(Activity activity, PlaybackDetailsManager playbackManager) {
        this.activity = activity;
        this.playbackManager = playbackManager;
    }

    /**
     * Create the MediaSession object which will handle the remote playback commands.
     */
    public void createMediaSession() {
        // The session is tied to the activity and named with this class's log tag.
        mediaSession = new MediaSession(activity, TAG);

        mediaSessionCallback = new MediaSessionCallback();
        mediaSession.setCallback(mediaSessionCallback);

        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Activated before the first state is published. That first state lists only the supported
        // actions and sets no playing state or position.
        mediaSession.setActive(true);
        mediaSession.setPlaybackState(new PlaybackState.Builder().setActions(mediaSessionCallback.getAvailableActions()).build());

        // This controller only logs the session events it receives.
        MediaController mediaController = new MediaController(activity, mediaSession.getSessionToken());
        mediaController.registerCallback(new MediaController.Callback() {
            @Override
            public void onSessionEvent(String event, Bundle extras) {
                Log.d(TAG, "onSessionEvent(event[" + event + "],extras[" + extras + "])");
                super.onSessionEvent(event, extras);
            }
        });
        // Sets this controller on the activity, so media keys the activity receives go to this
        // session.
        activity.setMediaController(mediaController);

        // The id is kept so releaseSession can remove exactly this callback.
        playbackCallbackId = playbackManager.registerCallback(new PlaybackCallback());
    }

    /**
     * Safe to call without createMediaSession having run, because the null check skips release.
     * The fields are not cleared, so calling it again releases the same session and id.
     */
    public void releaseSession() {
        if (mediaSession != null) {
            mediaSession.release();
        }
        activity.setMediaController(null);

        playbackManager.unregisterCallback(playbackCallbackId);
    }

    /**
     * Updates the playback state of the media session.
     *
     * @param state The state to update.
     * @param time  The current position of the channel.
     * @param speed Play speed.
     */
    void updatePlaybackState(int state, long time, float speed) {
        // Time is taken and stored in milliseconds, for example 90000 stays 90000.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(mediaSessionCallback.getAvailableActions())
                .setState(state, time, speed).build());
    }

    /**
     * Each handler calls the super method first and then drops the command if a modal dialog is on
     * screen.
     */
    private final class MediaSessionCallback extends MediaSession.Callback {
        @Override
        public void onSkipToNext() {
            super.onSkipToNext();

            if (navigator.isModalDialogVisible()) {
                return;
            }

            Log.d(TAG, "MediaSessionCallback -> onSkipToNext");
            // Switches channel through the channel info view of the current player fragment.
            // Navigator is looked up again here rather than read from the field.
            Components.get(Navigator.class).getPlayerFragment().getChannelInfoView().zapToNextChannel();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();

            if (navigator.isModalDialogVisible()) {
                return;
            }

            Log.d(TAG, "MediaSessionCallback -> onSkipToPrevious");
            Components.get(Navigator.class).getPlayerFragment().getChannelInfoView().zapToPreviousChannel();
        }

        @Override
        public void onStop() {
            super.onStop();

            if (navigator.isModalDialogVisible()) {
                return;
            }

            // Open dialogs are closed before the stop is handled, so the player is not left behind
            // a dialog.
            navigator.clearAllDialogs();

            Log.d(TAG, "MediaSessionCallback -> onStop");
            playerStateManager.handleStopButton();
        }

        @Override
        public void onPlay() {
            super.onPlay();

            if (navigator.isModalDialogVisible()) {
                return;
            }

            navigator.clearAllDialogs();

            Log.d(TAG, "MediaSessionCallback -> onPlay");
            // Playback resumes first and the player UI is shown afterwards.
            playbackManager.resume();
            navigator.showPlayerUI();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Unlike the other handlers, this one logs before the modal check, so ignored pauses
            // still show up in the log.
            Log.d(TAG, "MediaSessionCallback -> onPause");

            if (navigator.isModalDialogVisible()) {
                return;
            }

            // Ignore pause requests that don't arrive shortly after the activity was resumed.
            if (!wasAssistantCommand()) {
                return;
            }

            navigator.clearAllDialogs();
            // Runs only for pauses accepted by wasAssistantCommand.
            playbackManager.resumePause();
            // Skip showing the player UI when it's already on top of the content overlay.
            if (!navigator.isPlayerUIOnTop() || !navigator.isContentOverlayDisplayed()) {
                // Skipped only when the player UI is on top and the content overlay is displayed
                // at the same time. If either one is false, the player UI is shown.
                navigator.showPlayerUI();
            }
        }

        private boolean wasAssistantCommand() {
            // The activity must be a BaseActivity, otherwise the cast throws ClassCastException.
            long lastResumedTime = ((BaseActivity) activity).lastResumedTime;
            // A zero time counts as accepted. For example, if the activity resumed at 10,000 ms, a
            // pause at 10,300 ms (300 ≤ 500) is handled and one at 10,600 ms is ignored.
            return lastResumedTime == 0 || (System.currentTimeMillis() - lastResumedTime) <= 500;
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);

            if (navigator.isModalDialogVisible()) {
                return;
            }

            Log.d(TAG, "onSeekTo(pos[" + pos + "])");

            // The session gives an absolute position, but the player jumps by an offset. A target
            // of 120,000 ms with the player at 90,000 ms gives jump(30000), and an earlier target
            // gives a negative jump.
            if (playbackManager.canSeek()) {
                long position = playbackManager.getExclusiveDetails().getPosition();
                playbackManager.jump(pos - position);
            }
        }

        /**
         * This bitmask goes into the first state and into every later update, so the session
         * always advertises the same actions.
         */
        public long getAvailableActions() {
            return PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE |
                    PlaybackState.ACTION_STOP | PlaybackState.ACTION_SEEK_TO |
                    PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH;
        }
    }

    /**
     * Turns each successful player command into a session state. Speed is 1 only while Started,
     * and any state not listed leaves the session unchanged.
     */
    private class PlaybackCallback implements IPlaybackCallback {

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            // Fully qualified because it clashes with android.media.session.PlaybackState, which
            // is used in the cases below.
            tv.caldelio.threeready.player.contract.PlaybackState state = details.getState();
            switch (state) {
                case Started:
                    updatePlaybackState(PlaybackState.STATE_PLAYING, details.getPosition(), 1f);
                    break;

                case Paused:
                    updatePlaybackState(PlaybackState.STATE_PAUSED, details.getPosition(), 0f);
                    break;

                case Inactive:
                case Blanked:
                case Released:
                    updatePlaybackState(PlaybackState.STATE_NONE, details.getPosition(), 0f);
                    break;

                case Stopped:
                    updatePlaybackState(PlaybackState.STATE_STOPPED, details.getPosition(), 0f);
                    break;
            }
        }
    }
}
