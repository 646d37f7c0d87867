package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.SeriesRecordingDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.TvSeriesDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.pvr.fragment.RecordingPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.ReplayPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.TrailerPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;

/**
 * Component to handle the state management of the player and navigation between player views.
 */
public class PlayerStateManager implements Component {
    static final String TAG = LogTag.makeTag(PlayerStateManager.class);

    private final Navigator mNavigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    /**
     * Holds only the next-replay lookup, so cancelling it drops any earlier lookup before a new
     * one starts.
     */
    private List<Disposable> mDisposables = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops all running data requests.
     */
    private void cancelDisposables() {
        RxUtils.disposeSilently(mDisposables);
        mDisposables.clear();
    }

    /**
     * Check if after the replay a next one exists and start it otherwise
     * jump to live.
     * @param eventId ID of the replay to start next after it.
     */
    private void loadNextReplay(String eventId) {
        // Cancel first so that a slower earlier lookup cannot start a replay after this one has
        // been requested.
        cancelDisposables();
        mDisposables.add(Components.get(TvHandler.class).getNextReplayBroadcast(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcast -> {
                    // A next broadcast without replay cannot be played from here, so the channel
                    // is tuned back to live instead.
                    if (broadcast.isReplayEnabled()) {
                        // A broadcast running now is started as a live replay, while an already
                        // finished one is played as a normal replay.
                        if (broadcast.isNow()) {
                            playbackDetailsManager.startLiveReplay(PlaybackEventAction.PROGRAM_CHANGED, playbackDetailsManager.getChannelData(), broadcast, true, true);
                        } else {
                            playbackDetailsManager.startReplay(PlaybackEventAction.PROGRAM_CHANGED, broadcast, playbackDetailsManager.getChannelData(), true, true);
                        }
                    } else {
                        // A failed lookup also falls back to live, but reports UNDEFINED rather
                        // than PROGRAM_CHANGED as the reason.
                        jumpToLive(PlaybackEventAction.PROGRAM_CHANGED);
                    }
                }, e -> jumpToLive(PlaybackEventAction.UNDEFINED)));
    }

    /**
     * Go back from replay to channel.
     */
    private void jumpToLive(PlaybackEventAction playbackEventAction) {
        finishPlayerUI(mClosePlayerUI, playbackEventAction, true);
    }

    /**
     * Finish player UI and run the given command.
     *
     * @param runnable     Runnable command to run after the player UI was closed.
     * @param eventAction  Reason of playback stop.
     * @param reopenPlayer True if the player must reopen the previous channel.
     */
    private void finishPlayerUI(Runnable runnable, PlaybackEventAction eventAction, boolean reopenPlayer) {
        // Tuning happens before the UI command, and it happens even when there is no activity to
        // run that command on.
        playbackDetailsManager.tuneToLastChannel(eventAction, reopenPlayer, false);
        if (mNavigator.getActivity() != null) {
            // Runs the UI step on the main thread, because this method can be reached
            // from the Rx main-thread callback or from other callers.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mHandler.post(runnable);
            }
        }
    }

    /**
     * Handle end of player action to return to the parent detail page or open a new detail page.
     */
    private final Runnable handleStreamReachedEnd = () -> {
        // With no content fragment on screen, there is no parent page to return to, so a new
        // detail page is opened.
        BaseFragment contentFragment = mNavigator.getContentFragment();
        if (contentFragment == null) {
            openNewDetailPage();
            return;
        }

        // Player and its possible parent pages.
        Map<String, List<String>> viewExitMap = new HashMap<>();
        viewExitMap.put(
                BaseFragment.buildTransactionTag(VodPlayerFragment.class),
                BaseFragment.buildTransactionTags(Arrays.asList(MovieDetailsFragment.class, VodSeriesDetailsFragment.class))
        );
        viewExitMap.put(
                BaseFragment.buildTransactionTag(RecordingPlayerFragment.class),
                BaseFragment.buildTransactionTags(Arrays.asList(SeriesRecordingDetailsFragment.class, BroadcastDetailsFragment.class))
        );
        viewExitMap.put(
                BaseFragment.buildTransactionTag(TrailerPlayerFragment.class),
                BaseFragment.buildTransactionTags(Arrays.asList(MovieDetailsFragment.class, VodSeriesDetailsFragment.class, HomeFragment.class))
        );
        viewExitMap.put(
                BaseFragment.buildTransactionTag(ReplayPlayerFragment.class),
                BaseFragment.buildTransactionTags(Arrays.asList(BroadcastDetailsFragment.class, TvSeriesDetailsFragment.class))
        );

        // Show the details page based on the exit view map.
        // preferred way: Navigate to parent view.
        if (viewExitMap.containsKey(contentFragment.getTransactionTag())) {
            List<String> moviePagePredecessors = viewExitMap.get(contentFragment.getTransactionTag());

            FragmentManager fragmentManager = mNavigator.getActivity().getSupportFragmentManager();

            int count = fragmentManager.getBackStackEntryCount();
            // The entry just below the player is the candidate parent; for example, with 3 entries
            // the entry at index 1 is checked.
            int index = count - 2; // the detail page is a parent of the player.

            if (count >= 2) { // This is just a safety so we don't get ArrayIndexOutOf...
                BaseFragment lastFragment = (BaseFragment) fragmentManager
                        .findFragmentByTag(fragmentManager.getBackStackEntryAt(index).getName());

                if (lastFragment != null
                        && moviePagePredecessors != null
                        && moviePagePredecessors.contains(lastFragment.getTransactionTag())) {
                    // remove the player view from backstack.
                    fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(index).getId(), 0);

                    mNavigator.showContentOverlay();
                    return;
                }
            }

            // Fallback: open a new detail page for the currently playing program.
            openNewDetailPage();
        }
    };

    private final Runnable mClosePlayerUI = () -> {
        // Stops fragment transactions after onSaveInstanceState, where they would throw; the
        // player UI then stays open.
        if (mNavigator.getActivity().isInstanceStateSaved()) {
            return;
        }

        BaseFragment contentFragment = mNavigator.getContentFragment();
        if (contentFragment != null) {
            // VOD and trailer players return to the previous page, while replay clears the whole
            // stack and hides the overlay; other fragments are left unchanged.
            if (contentFragment.equalsByTransactionTag(VodPlayerFragment.class) ||
                    contentFragment.equalsByTransactionTag(TrailerPlayerFragment.class)) {
                mNavigator.getActivity().getSupportFragmentManager().popBackStackImmediate();
                mNavigator.showContentOverlay();
            } else if (contentFragment.equalsByTransactionTag(ReplayPlayerFragment.class)) {
                mNavigator.clearBackStackImmediate();
                mNavigator.hideContentOverlay();
            }
        }
    };

    /**
     * Open a new details page for a program after the player has ended.
     */
    private void openNewDetailPage() {
        mNavigator.showNewDetailPageByPlayer();
    }

    /**
     * Function to handle what is shown after the playback reached the end.
     */
    public void handleEndReachedAction() {
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();

        switch (playerType) {
            case LIVE_REPLAY_PLAYER:
                // Falls through to the break below, so only the next-replay lookup runs for a live
                // replay.
                loadNextReplay(playbackDetailsManager.getStartedDetails().getEventId());
            case LIVE_PLAYER:
            case RADIO_PLAYER:
                break;
            case REPLAY_PLAYER:
            case VOD_PLAYER:
            case TRAILER_PLAYER:
            case RECORDING_PLAYER:
            case TUTORIAL_PLAYER:
                finishPlayerUI(handleStreamReachedEnd, PlaybackEventAction.ENDED, true);
                break;
            default:
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.ENDED);
                break;
        }
    }

    /**
     * Removes runnable actions from the message queue.
     */
    public void removeRunnables() {
        // Removes the callbacks posted to the main looper's queue only; a runnable started
        // while on the UI thread has run at once and cannot be removed.
        mHandler.removeCallbacks(handleStreamReachedEnd);
        mHandler.removeCallbacks(mClosePlayerUI);
    }

    /**
     * Tunes to the last channel and closes the player UI.
     */
    public void closePlayerUI(PlaybackEventAction eventAction) {
        finishPlayerUI(mClosePlayerUI, eventAction, false);
    }

    /**
     * Handles the end of the pause duration by starting the next replay or closing the player UI.
     *
     * @param result Expired Pause Result.
     */
    public void handlePauseDurationEnd(PlaybackDetails result) {
        // Only the App domain is skipped here; every other domain goes on to the state and
        // position checks.
        if (result.getDomain() == PlaybackDomain.App) {
            Log.v(TAG, "Skipping EndReached synth on domain App");
            return;
        }

        PlaybackState state = result.getState();
        if (!state.active) {
            Log.v(TAG, "Skipping EndReached synth on inactive state [" + state + "]");
            return;
        }

        // The end is reached only when the position is at or past the duration, for example
        // position 3600 with duration 3600.
        if (result.getDuration() > result.getPosition()) {
            Log.v(TAG, "Skipping EndReached synth on position[" + result.getPosition() + "],duration[" + result.getDuration() + "]");
            return;
        }


        // A live replay that ended while not paused is tuned back to the channel first, before the
        // player UI is closed below.
        if (state != PlaybackState.Paused &&
                playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.UNDEFINED, true, false);
        }

        // Only REPLAY_PLAYER moves on to the next replay; every other type, including
        // LIVE_REPLAY_PLAYER, closes the player UI.
        if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER) {
            loadNextReplay(playbackDetailsManager.getStartedDetails().getEventId());
        } else {
            closePlayerUI(PlaybackEventAction.UNDEFINED);
        }
    }

    /**
     * Handles STOP action during playback.
     */
    public void handleStopButton() {
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();

        // If the player UI is not on top while the content overlay is displayed, tune to last channel.
        if (!mNavigator.isPlayerUIOnTop() && mNavigator.isContentOverlayDisplayed()) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.STOP, true, true);
            return;
        }

        // RADIO_PLAYER, TUTORIAL_PLAYER and any other type have no case here, so STOP does nothing
        // for them.
        switch (playerType) {
            case LIVE_PLAYER:
                // Show the player UI and the live notification.
                mNavigator.showPlayerUI();
                mNavigator.showLiveNotification();
                break;
            case LIVE_REPLAY_PLAYER:
                // Tune back to the live channel.
                mNavigator.showPlayerUI();
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.STOP, true, false);
                mNavigator.showLiveNotification();
                break;
            case REPLAY_PLAYER:
            case VOD_PLAYER:
            case TRAILER_PLAYER:
            case RECORDING_PLAYER:
                // Close the player UI and show the previous page or a new detail page.
                finishPlayerUI(handleStreamReachedEnd, PlaybackEventAction.STOP, true);
                break;
        }
    }
}
