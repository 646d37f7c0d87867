/*
 * Plays a tutorial video inside the generic player fragment and hands control on when playback
 * reaches its end. The tutorial data travels in the fragment arguments from newInstance to
 * onCreate, and playback starts through the playback details manager with only that data. Seek bar
 * updates happen only while the manager is playing this fragment's tutorial, and the player is
 * stopped when the view is destroyed. Several player controls are overridden with empty bodies.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.os.Bundle;
import android.view.View;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.SeekBarView;
import tv.caldelio.threeready.ui.tv.view.SeekDirection;

/**
 * Fragment for playing back tutorial video assets.
 */

public class TutorialPlayerFragment extends BasePlayerFragment {

    /**
     * Bundle key for the serialized tutorial data; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String EXTRA_TRAILER_PLAYER_DATA = "EXTRA_TRAILER_PLAYER_DATA";

    private TutorialPlayerData mTutorialPlayerData;

    /**
     * Set from outside through setStepCallback; without it, reaching the end of playback does not
     * navigate anywhere.
     */
    private StepCallback mStepCallback;

    private static final String TAG = TutorialPlayerFragment.class.getName();

    protected FontTextView mPlayedTimeView;
    protected SeekBarView mSeekBarView;
    protected FontTextView mLeftTimeView;

    /**
     * Create fragment instance.
     *
     * @param tutorialPlayerData Player data used for tutorial playback.
     * @return                   Fragment instance.
     */
    public static TutorialPlayerFragment newInstance(TutorialPlayerData tutorialPlayerData) {
        Bundle args = new Bundle();
        // Putting the data in the arguments bundle keeps it with the fragment when the fragment is
        // recreated.
        args.putSerializable(EXTRA_TRAILER_PLAYER_DATA, tutorialPlayerData);
        TutorialPlayerFragment tutorialPlayerFragment = new TutorialPlayerFragment();
        tutorialPlayerFragment.setArguments(args);
        return tutorialPlayerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Reads the value written by newInstance, so the fragment has to be created through that
        // method.
        mTutorialPlayerData = (TutorialPlayerData) getArguments().getSerializable(EXTRA_TRAILER_PLAYER_DATA);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPlayedTimeView = view.findViewById(R.id.player_played_time);
        mSeekBarView = view.findViewById(R.id.player_seek_bar);
        mLeftTimeView = view.findViewById(R.id.player_left_time);

        // The seek bar is filled at once only when this fragment's tutorial is the one playing;
        // otherwise it waits for onPlayerDataUpdate.
        if (isForActivePlayback()) {
            updateSeekBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tutorial_player;
    }

    @Override
    public void onPlayerDataUpdate() {
        // Update the seekbar.
        if (isForActivePlayback()) {
            updateSeekBar();
        }
    }

    @Override
    protected void startPlayback(PlaybackEventAction action, boolean force, boolean showLoader) {
        // Tutorial data doesn't need stream parameters to be played back.
        playbackDetailsManager.startTutorial(mTutorialPlayerData);
    }

    @Override
    protected boolean isForActivePlayback() {
        TutorialPlayerData player = playbackDetailsManager.getTutorialPlayerData();
        // Both the player type and the data have to match, so a different tutorial playing in the
        // tutorial player, compared with equals, does not count.
        return playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.TUTORIAL_PLAYER && mTutorialPlayerData.equals(player);
    }

    @Override
    public void onSeekingOverflow(SeekDirection seekDirection, long seekPosition, boolean noMoreTrickPlay, boolean hasNextEvent) {
        super.onSeekingOverflow(seekDirection, seekPosition, noMoreTrickPlay, hasNextEvent);

        // noMoreTrickPlay marks the end of playback here: the base handling runs first, and then
        // the privacy settings info screen is opened and handed the step callback.
        if (noMoreTrickPlay) {
            Log.d(TAG, "Playback done, returning to info fragment.");
            if (mStepCallback != null) {
                navigator.showPrivacySettingsMoreInfoFragment(mStepCallback);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.all(TAG, "Offering StopCommand TutorialFragment#onDestroy playbackDetailsManager.stop()");

        // Stops playback whenever the view goes away, whether the video ended or the screen was
        // left early.
        playbackDetailsManager.stop();
    }
    public void setStepCallback(StepCallback stepCallback) {
        mStepCallback = stepCallback;
    }

    // Disable unnecessary player controls.
    @Override protected void clearPlayerButtonStates() { }
    @Override protected void updatePlayPausePlayerButtons() { }
    @Override protected void updateAudioSubtitleButton(boolean isLivePlayer) { }
    @Override protected void displayNoDataAvailableInfo() {}
}
