/*
 * Hosts a MiniEpgView for one channel as a content overlay and hides that overlay after user
 * inactivity. newInstance packs the channel, the start time and the expand flag into arguments.
 * onCreateView reads and removes them once, builds the view and attaches the guide listener. A
 * UserInactivityDetector created in onCreate runs while the fragment is resumed and the guide is
 * collapsed: opening the guide stops it, closing the guide restarts it, and onPause stops it. Its
 * listener fades the overlay out only if a MiniEpgFragment is still the navigator's content.
 */
package tv.caldelio.threeready.ui.miniepg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragmentWHints;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;
import tv.caldelio.threeready.ui.miniepg.view.MiniEpgView;
import tv.caldelio.threeready.ui.miniepg.view.MiniExpandableProgramGuideView;

/**
 * Shows a mini EPG for the given channel.
 */
public class MiniEpgFragment extends BaseFragmentWHints {

    private static final String TAG = LogTag.makeTag(MiniEpgFragment.class);

    protected static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    protected static final String EXTRA_EXPAND_PROGRAM_GUIDE = "EXTRA_EXPAND_PROGRAM_GUIDE";
    protected static final String EXTRA_PROGRAM_START_TIME = "EXTRA_PROGRAM_START_TIME";

    private final Navigator navigator = Components.get(Navigator.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);

    /**
     * Created in onCreate; the guide listener and the lifecycle methods use it, so they must not
     * run before then.
     */
    UserInactivityDetector userInactivityDetector;

    /**
     * Built once in onCreateView and kept when the view is recreated; later methods assume it
     * exists.
     */
    private MiniEpgView miniEpgView;


    /**
     * Listener for handling Mini EPG overlay dismiss.
     */
    private final UserInactivityDetector.InteractionListener interactionListener = () -> {
        // if we are still in the Mini EPG fragment then hide the overlay
        if (navigator.getContentFragment() instanceof MiniEpgFragment) {
            // The instanceof check skips the fade-out when navigation has already replaced the
            // content with another fragment type.
            navigator.hideContentOverlayWithFadeOut();
        }
    };

    /**
     * Pauses inactivity timing while the expanded guide is open, so the guide is not hidden while
     * in use, and resumes timing when it closes.
     */
    private final MiniExpandableProgramGuideView.TvGuideStateChangeListener tvGuideStateChangeListener = new MiniExpandableProgramGuideView.TvGuideStateChangeListener() {
        @Override
        public void onTvGuideClosed() {
            userInactivityDetector.start();
        }
        @Override
        public void onTvGuideOpened() {
            userInactivityDetector.stop();
        }
    };

    /**
     * @param channelId             Id of channel for which Mini EPG needs to be shown.
     * @param programStartTime      Timestamp of the program that is focused in the mini epg.
     * @param expandProgramGuide    If mini epg should be expanded by default.
     */
    public static MiniEpgFragment newInstance(String channelId, long programStartTime,
                                              boolean expandProgramGuide) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CHANNEL_ID, channelId);
        bundle.putBoolean(EXTRA_EXPAND_PROGRAM_GUIDE, expandProgramGuide);

        // A start time of 0 is left out, so onCreateView falls back to LIVE_PROGRAM_TIMESTAMP. For
        // example, newInstance(id, 0, false) opens at the live program.
        if (programStartTime != 0) {
            bundle.putLong(EXTRA_PROGRAM_START_TIME, programStartTime);
        }

        MiniEpgFragment miniEpgFragment = new MiniEpgFragment();
        miniEpgFragment.setArguments(bundle);
        return miniEpgFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The zapper timeout, read in milliseconds, serves as the inactivity limit.
        userInactivityDetector = new UserInactivityDetector(localConfig.getAppSettings()
                .getZapperTimeout(TimeUnit.MILLISECONDS), interactionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only the first time. Each extra is removed once read, so later reads
        // would yield null or the defaults.
        if (miniEpgView == null) {
            String channelId = getArguments().getString(EXTRA_CHANNEL_ID);
            getArguments().remove(EXTRA_CHANNEL_ID);
            long programStartTime = getArguments().getLong(EXTRA_PROGRAM_START_TIME, MiniExpandableProgramGuideView.LIVE_PROGRAM_TIMESTAMP);
            getArguments().remove(EXTRA_PROGRAM_START_TIME);
            boolean expandProgramGuide = getArguments().getBoolean(EXTRA_EXPAND_PROGRAM_GUIDE, false);
            getArguments().remove(EXTRA_EXPAND_PROGRAM_GUIDE);

            miniEpgView = new MiniEpgView(container.getContext());
            miniEpgView.initialize(channelId, programStartTime, expandProgramGuide);
            miniEpgView.setTvGuideStateChangeListener(tvGuideStateChangeListener);
        }
        return miniEpgView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously focused view or focus the mini EPG.
        if (focusedView != null) {
            // focusedView comes from the base fragment; when none was kept, the whole mini EPG
            // takes focus.
            focusedView.requestFocus();
        } else {
            miniEpgView.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");

        // start inactivity detection only if mini EPG is not expanded
        if (!miniEpgView.isProgramGuideExpanded()) {
            // Mirrors the guide listener: if the guide is already expanded on resume, the detector
            // stays stopped.
            userInactivityDetector.start();
        }
    }

    @Override
    public void onUserInteraction() {
        Log.d(TAG, "onUserInteraction() called");
        // Each interaction is reported to the detector and, once the view exists, to the view.
        userInactivityDetector.onInteraction();

        if (miniEpgView != null) {
            miniEpgView.onUserInteraction();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
        // Stopped on pause and restarted in onResume unless the guide is expanded.
        userInactivityDetector.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView has run, since miniEpgView is used without a null check.
        miniEpgView.onDestroy();
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
        miniEpgView.onContentShown();
    }

    public void onChannelSwitch(String channelId) {
        miniEpgView.onChannelSwitched(channelId);
    }

    public void openTvGuide(boolean show) {
        miniEpgView.openTvGuide(show);
    }

    @Override
    public String getPageId() {
        // Fixed page id for this screen.
        return "MINI_EPG";
    }
}
