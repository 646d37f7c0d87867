/*
 * Shared player-screen behaviour: it inflates a layout chosen by the subclass, binds the
 * played-time label, the remaining-time label and the seek bar, and keeps them in step with the
 * shared PlaybackDetailsManager. Between onStart and onStop the fragment is registered as the
 * playback callback and runs a one-second refresh loop posted on the seek bar, so those two
 * methods must stay paired. Seek gestures become relative jumps. Playback events and command
 * results are posted to the UI thread before any view is touched. An inactivity detector, armed
 * while resumed and while playing, clears button states and fades out the overlay when its
 * listener fires.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.callback.SeekBarListener;
import tv.caldelio.threeready.ui.tv.view.SeekBarView;
import tv.caldelio.threeready.ui.tv.view.SeekDirection;

/**
 * Base class for player fragments.
 */
public abstract class BasePlayerFragment extends BaseFragment implements SeekBarListener, IPlaybackDetailsCallback {
    static final String TAG = LogTag.makeTag(BasePlayerFragment.class);

    /**
     * Argument key read in onCreate; the value must be a serialized PlaybackEventAction, and a
     * missing or null value leaves startAction as UNDEFINED.
     */
    public static final String EXTRA_ARG_ACTION = "tv.3ss.extra.PLAYBACK_EVENT_ACTION";

    /**
     * Durations in milliseconds are formatted with these patterns in the UTC zone, so each sign is
     * a literal prefix rather than something computed; the H variants are picked once a span
     * reaches one hour.
     */
    protected final DateTimeFormatter TIME_NEUTRAL_H = DateTimeFormatter.ofPattern("h:mm:ss", LocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEUTRAL_M = DateTimeFormatter.ofPattern("mm:ss", LocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEGATIVE_H = DateTimeFormatter.ofPattern("-h:mm:ss", LocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEGATIVE_M = DateTimeFormatter.ofPattern("-mm:ss", LocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_POSITIVE_M = DateTimeFormatter.ofPattern("+mm:ss", LocaleUtils.getApplicationLocale());

    /**
     * Replaced in onCreate by the action passed in the arguments, and never left null.
     */
    protected PlaybackEventAction startAction = PlaybackEventAction.UNDEFINED;
    /**
     * Handle returned by registerCallback in onStart and handed back to unregisterCallback in
     * onStop.
     */
    private int mCallbackId;
    /**
     * View that held focus before DPAD_UP moved focus towards the seek bar; DPAD_DOWN sends focus
     * back to it.
     */
    private View mPrevFocusedView;
    View rootView;

    /**
     * These are looked up from the component registry at construction, so they are available
     * before onCreate.
     */
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    protected FontTextView playedTimeView;
    protected SeekBarView seekBarView;
    protected FontTextView remainingTimeView;

    /**
     * Absolute seek-bar progress captured when a seek gesture begins; onStopSeeking jumps by the
     * distance from this point.
     */
    long seekStartPosition;
    protected UserInactivityDetector userInactivityDetector;

    /**
     * Acts only while a player fragment is the displayed content, so that a callback arriving
     * after navigation away does not close another screen's overlay.
     */
    private final UserInactivityDetector.InteractionListener mInteractionListener = () -> {
        // Check what fragment is displayed.
        if (navigator.getContentFragment() instanceof BasePlayerFragment) {
            // Clear player button states.
            clearPlayerButtonStates();
            // Close the content overlay.
            navigator.hideContentOverlayWithFadeOut();
        }
    };

    /**
     * Self-rescheduling refresh loop: onStart calls it once, every run posts the next one, and
     * onStop cancels it with removeCallbacks.
     */
    protected final Runnable mAutoUpdateRunnable = new Runnable() {
        public final long AUTO_UPDATE_PERIOD = TimeUnit.SECONDS.toMillis(1);

        @Override
        public void run() {
            // The next run is scheduled before any early return, so the loop keeps ticking while
            // the fragment is inactive or seeking.
            seekBarView.postDelayed(this, AUTO_UPDATE_PERIOD);
            
            if (!isForActivePlayback()) {
                Log.d(TAG, "isForActivePlayback - return");

                return;
            }

            // While the user drags, the primary progress belongs to the gesture, so only the
            // buffered end is refreshed.
            if (seekBarView.isSeekingInProgress()) {
                PlaybackDetails playbackDetails = playbackDetailsManager.getExclusiveDetails();

                // Update the secondary progress during a seek operation.
                seekBarView.setSecondaryProgress(playbackDetails.getBufferEnd());
                Log.d(TAG, "isSeekingInProgress - return");

                return;
            }

            // A pending jump or start would make the reported position stale, so this tick is
            // skipped rather than letting the thumb snap back.
            if (playbackDetailsManager.isCommandStarting(JumpCommand.class, StartCommand.class)) {
                Log.d(TAG, "isCommandStarting - return");
                return;
            }

            // Check if the player is currently in one of the specified states.
            boolean isPlaybackActive = playbackDetailsManager.inPlaybackState(PlaybackState.Started, PlaybackState.Paused);

            // When playback is neither started nor paused, live players still clamp the bar to the
            // broadcast's start and end and show buffering up to the current wall-clock time;
            // every other player type leaves the bar untouched.
            if (!isPlaybackActive) {
                switch (playbackDetailsManager.getPlayerType()) {
                    case LIVE_PLAYER:
                    case LIVE_REPLAY_PLAYER:
                        // Get the start ui limit from the broadcast.
                        Broadcast broadcast = (Broadcast) PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
                        if (broadcast != null) {
                            // Make sure that the player bounds stays in the broadcast range.
                            seekBarView.setBounds(broadcast.getStart(), broadcast.getEnd());
                        }

                        // Show the buffering on the seekbar starting from the actual time.
                        seekBarView.setSecondaryProgress(System.currentTimeMillis());
                        break;
                }

                Log.d(TAG, "inPlaybackState - return");
                return;
            }

            updateSeekBar();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long playerUiDisappearTimeout = appSettings.getPlayerUiDisappearTimeout(TimeUnit.MILLISECONDS);
        // The detector is built with the configured player UI disappear timeout in milliseconds
        // and reports to mInteractionListener.
        userInactivityDetector = new UserInactivityDetector(playerUiDisappearTimeout, mInteractionListener);

        // Read the start action from the arguments.
        if (getArguments() != null) {
            // The cast yields null when the key is absent, which the check below turns into
            // UNDEFINED.
            startAction = (PlaybackEventAction) getArguments().getSerializable(EXTRA_ARG_ACTION);
        }

        if (startAction == null) {
            startAction = PlaybackEventAction.UNDEFINED;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that findViewById, post and findFocus can use it later; it is not
        // attached to the container here.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclass layout must contain these three ids, otherwise the seek-bar calls below
        // fail.
        playedTimeView = rootView.findViewById(R.id.player_played_time);
        seekBarView = rootView.findViewById(R.id.player_seek_bar);
        remainingTimeView = rootView.findViewById(R.id.player_left_time);
        // Routes the seek bar's progress and seeking callbacks to this fragment's SeekBarListener
        // methods.
        seekBarView.setProgressBarListener(this);
    }

    /**
     * Set the default focused view.
     */
    protected void requestDefaultFocus() {
        seekBarView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The detector runs only while the fragment is resumed; onPause stops it.
        userInactivityDetector.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        userInactivityDetector.stop();
    }

    @Override
    public void onUserInteraction() {
        userInactivityDetector.onInteraction();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open overlay and consumes the key; only then does the default back
        // handling apply.
        if (navigator.isContentOverlayDisplayed()) {
            navigator.hideContentOverlay();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPrimaryProgressChanged(long progress, long start, long end) {
        // Progress callbacks can arrive while the fragment is detached or leaving, when the labels
        // must not be updated.
        if (!isAdded() || isRemoving()) {
            return;
        }

        // Example: start 0, progress 125000 and end 3850000 give played 125000, shown as 02:05,
        // and left 3725000, which is one hour or more, so it is shown as -1:02:05.
        long playedTime = progress - start;
        long leftTime = end - progress;

        // Time played
        if (TimeUnit.MILLISECONDS.toHours(playedTime) == 0) {
            playedTimeView.setText(TimeUtils.getTimeFormat(TIME_NEUTRAL_M, playedTime, TimeUtils.UTC.toZoneId()));
        } else {
            playedTimeView.setText(TimeUtils.getTimeFormat(TIME_NEUTRAL_H, playedTime, TimeUtils.UTC.toZoneId()));
        }

        // Time left
        if (TimeUnit.MILLISECONDS.toHours(leftTime) == 0) {
            remainingTimeView.setText(TimeUtils.getTimeFormat(TIME_NEGATIVE_M, leftTime, TimeUtils.UTC.toZoneId()));
        } else {
            remainingTimeView.setText(TimeUtils.getTimeFormat(TIME_NEGATIVE_H, leftTime, TimeUtils.UTC.toZoneId()));
        }
    }

    @Override
    public void onSecondaryProgressChanged(long progress, long start, long end) {
    }

    @Override
    public void onStartSeeking(SeekDirection direction) {
        // Stored so that onStopSeeking can turn the final position into a relative offset.
        seekStartPosition = seekBarView.getProgress();
    }

    @Override
    public void onStopSeeking(long seekDelta) {
        // The jump is relative: a seek from 60000 to 90000 calls jump(30000). Content without a
        // positive duration does not jump, but the buttons are refreshed either way.
        if (playbackDetailsManager.getExclusiveDetails().getDuration() > 0) {
            long seekEndPosition = seekBarView.getProgress();
            Log.d(TAG, "onStopTrackingTouch: start[" + seekStartPosition + "], end[" + seekEndPosition + "]");

            playbackDetailsManager.jump(seekEndPosition - seekStartPosition);
        }
        updatePlayPausePlayerButtons();
    }

    @Override
    public void onSeekingOverflow(SeekDirection direction, long bounds, boolean start, boolean end) {
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
        // Callbacks may come from the player's thread, so the work is posted through the root view
        // onto the UI thread.
        rootView.post(() -> {
            Log.all(TAG, "onPlaybackEvent: " + event);

            // When the tracks changes show the audio subtitle button to allow the user change the selected tracks.
            if (event == PlaybackEvent.TracksChanged) {
                updateAudioSubtitleButton(false);
            }

            // When buffer end reached make sure to show again the pause button.
            if (event == PlaybackEvent.BufferEndReached) {
                updatePlayPausePlayerButtons();
                userInactivityDetector.start();
            }
        });
    }

    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails playbackDetails) {
        if (!isInputSafe()) {
            return;
        }

        rootView.post(() -> {
            // The seek bar or player UI is refreshed only when this start command is the one that
            // settled playback, not when an older start finishes behind a newer one.
            if (command instanceof StartCommand && isPlaybackChanged(command)) {
                onPlaybackChanged();
            }

            if (playbackDetails == null) {
                return;
            }

            // Pausing stops the inactivity detector so the controls stay visible; resuming
            // playback re-arms it.
            switch (playbackDetails.getState()) {
                case Paused:
                    userInactivityDetector.stop();
                    break;
                case Started:
                    userInactivityDetector.start();
                    break;
            }

            updatePlayPausePlayerButtons();
            updateAudioSubtitleButton(false);
            displayNoDataAvailableInfo();
        });
    }

    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails playbackDetails, FailureReason failureReason, Throwable throwable) {
        rootView.post(() -> {
            // A failed start still changes which playback is current, so the UI is refreshed and
            // the no-data feedback is offered.
            if (command instanceof StartCommand && isPlaybackChanged(command)) {
                onPlaybackChanged();
                displayNoDataAvailableInfo();
            }
        });
    }

    /**
     * Check if we have a new playback after command is finished.
     * This means that no other Start commands are queued, and either no Start command is dispatching
     * or the dispatching Start command is the current command.
     */
    protected boolean isPlaybackChanged(PlaybackCommand command) {
        // Any queued StartCommand means a newer start is coming, so this command cannot be the
        // final one.
        boolean notQueued = !playbackDetailsManager.isCommandQueued(StartCommand.class);
        if (!notQueued) {
            return false;
        }

        boolean notDispatching = true;
        PlaybackCommand dispatchingCommand = playbackDetailsManager.getDispatchingCommand();

        if (dispatchingCommand instanceof StartCommand) {
            // A dispatching StartCommand counts only when it is this same command, compared by id;
            // a dispatching command of another type does not block the result.
            notDispatching = command.getId() == dispatchingCommand.getId();
        }

        return notDispatching;
    }

    /**
     * Update the seek bar controller based on current playback position and mode.
     */
    protected void updateSeekBar() {
        // Bounds default to the details' own range. The branches below replace them per domain,
        // and a later matching branch overrides an earlier one.
        PlaybackDetails playbackDetails = playbackDetailsManager.getExclusiveDetails();
        if (playbackDetails == null) {
            return;
        }

        long start = playbackDetails.getStart();
        long end = playbackDetails.getEnd();
        long bufferStart = playbackDetails.getBufferStart();
        long bufferEnd = playbackDetails.getBufferEnd();
        // Position is relative to start, so the primary progress is an absolute value on the same
        // scale as the bounds.
        long progress = playbackDetails.getStart() + playbackDetails.getPosition();

        // Update UI bounds.
        if (playbackDetailsManager.inPlaybackDomain(PlaybackDomain.LiveTvOtt, PlaybackDomain.LiveTvDvbC)) {
            // Get the broadcast which the details was created for.
            Broadcast broadcast = (Broadcast) PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
            if (broadcast != null) {
                // Make sure that the player bounds stays in the broadcast range.
                bufferStart = playbackDetailsManager.canStartOver() ? broadcast.getStart() : bufferStart;
                start = broadcast.getStart();
                end = broadcast.getEnd();
            }
        }

        // Update timeshift recording details
        if (playbackDetailsManager.inPlaybackDomain(PlaybackDomain.Recording)) {
            Recording recording = playbackDetailsManager.getRecordingPlayerData();
            // A recording that is still being made uses the recording window as its bounds.
            if (recording != null && recording.isLiveRecording()) {
                start = recording.getRecordingStart();
                end = recording.getRecordingEnd();
            }
        }

        if (playbackDetailsManager.inPlaybackDomain(PlaybackDomain.Demo)) {
            // Demo content is shown on a zero-based scale whose end and buffer end both equal the
            // duration.
            end = bufferEnd = playbackDetails.getDuration();
            start = 0;
        }

        seekBarView.setBounds(start, end, bufferStart, bufferEnd);
        seekBarView.setPrimaryProgress(progress);
        seekBarView.setSecondaryProgress(bufferEnd);
        // The buffer-start marker is shown only for live OTT and replay playback.
        seekBarView.setShowBufferStartMarker(playbackDetailsManager.inPlaybackDomain(PlaybackDomain.LiveTvOtt, PlaybackDomain.Replay));

        // Only allow to edit progress if we can seek
        seekBarView.setFocusable(playbackDetailsManager.canSeek());
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            default:
                return super.onKeyDown(event);
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (!seekBarView.hasFocus()) {
                    // Focus is remembered before leaving a non-seek-bar view, so that DPAD_DOWN
                    // can return to it.
                    mPrevFocusedView = rootView.findFocus();
                }
                return super.onKeyDown(event);
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Returns whether the remembered view actually took focus.
                if (seekBarView.hasFocus() && mPrevFocusedView != null) {
                    return mPrevFocusedView.requestFocus();
                }
                return super.onKeyDown(event);
            }
            // Refresh restarts from the beginning, with force and a loader, but only while the
            // stream is on top; otherwise the key is left unhandled.
            case KeyEvent.KEYCODE_REFRESH: {
                if (!navigator.isStreamDisplayedOnTop()) {
                    return false;
                }

                startPlayback(PlaybackEventAction.START_OVER, true, true);
                return true;
            }
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // While a start is pending, or playback is neither started nor paused, every key release
        // is left unhandled, including those the default branch would pass up.
        if (playbackDetailsManager.isCommandStarting(StartCommand.class)
                || !playbackDetailsManager.inPlaybackState(PlaybackState.Started, PlaybackState.Paused)) {
            return false;
        }

        switch (event.getKeyCode()) {
            default:
                return super.onKeyUp(event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Centre toggles pause only with the overlay open, the seek bar focused and pause
                // or restart allowed; otherwise a notification is shown. The key is consumed in
                // both cases.
                if (navigator.isContentOverlayDisplayed()
                        && seekBarView.isFocused()
                        && playbackDetailsManager.canPauseOrRestart()) {
                    playbackDetailsManager.resumePause();
                } else {
                    navigator.showNoPauseStartOverFunctionalityNotification();
                }
                return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is tied to onStart so that callbacks, which post through rootView, arrive
        // only after the view exists.
        mCallbackId = playbackDetailsManager.registerCallback(this);

        // Calling run directly gives an immediate refresh and schedules the first repeat.
        mAutoUpdateRunnable.run();
    }

    @Override
    public void onStop() {
        super.onStop();

        playbackDetailsManager.unregisterCallback(mCallbackId);
        // Cancels the pending refresh; without this the loop would keep reposting after the
        // fragment stops.
        seekBarView.removeCallbacks(mAutoUpdateRunnable);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();

        updatePlayPausePlayerButtons();
        // Buttons are brought up to date before the default focus goes to the seek bar.
        requestDefaultFocus();
    }

    protected void onPlaybackChanged() {
        // The inactive player's fragment cannot show this playback, so the navigator is asked to
        // show the player UI instead.
        if (isForActivePlayback()) {
            updateSeekBar();
        } else {
            navigator.showPlayerUI();
        }
    }

    @Override
    public String getPageId() {
        // Fixed identifier used for every player fragment built on this class.
        return "PLAYER_UI";
    }

    /**
     * Request playback start.
     * @param action The action to start with.
     */
    protected abstract void startPlayback(PlaybackEventAction action, boolean force, boolean showLoader);

    /**
     * Checks whether current displayed player is for the active player or not.
     * @return True if the current player is the one that has the exclusive stream, false otherwise.
     */
    protected abstract boolean isForActivePlayback();

    /**
     * Checks whether no data available feedback is displayed or not and show the no data view.
     */
    protected abstract void displayNoDataAvailableInfo();

    /**
     * Update the audio subtitle button and menu.
     */
    protected abstract void updateAudioSubtitleButton(boolean isLivePlayer);

    /**
     * Update the state of the play/pause button.
     */
    protected abstract void updatePlayPausePlayerButtons();

    /**
     * Restore the player buttons states.
     */
    protected abstract void clearPlayerButtonStates();

    /**
     * Get the layout id for the fragment.
     */
    protected abstract int getLayoutId();

}
