/*
 * Hosts the video player and turns remote keys and playback results into on-screen feedback.
 * onCreateView builds the OTV video view, hands it to the control factory, and registers a veto
 * plugin and this fragment as callback with the playback details manager; onDestroyView undoes
 * each registration. onStart attaches internet and HDMI listeners, and onStop detaches them, stops
 * non-app playback and disposes pending lookups. Key handlers route each remote key to navigator
 * screens or playback commands. Command and playback-event callbacks drive the loading spinner,
 * error view, app channel view, radio background and screensaver state.
 */
package tv.caldelio.threeready.ui.generic.player.fragment;

import static tv.caldelio.threeready.api.log.model.PlaybackEventAction.START_OVER;
import static tv.caldelio.threeready.player.PlaybackDetailsManager.PlayerType.LIVE_PLAYER;
import static tv.caldelio.threeready.player.PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER;
import static tv.caldelio.threeready.player.contract.PlaybackState.Blanked;
import static tv.caldelio.threeready.player.contract.PlaybackState.Inactive;
import static tv.caldelio.threeready.player.contract.PlaybackState.Paused;
import static tv.caldelio.threeready.player.contract.PlaybackState.Released;
import static tv.caldelio.threeready.player.contract.PlaybackState.Started;
import static tv.caldelio.threeready.player.contract.PlaybackState.Stopped;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVPlayerConfiguration;
import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.HdmiConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.ContentSource;
import tv.caldelio.threeready.api.log.model.ContentType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.assistent.PlaybackAssistantController;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.exception.TuneFailedException;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.NotificationTimeoutLength;
import tv.caldelio.threeready.ui.generic.player.view.AppChannelView;
import tv.caldelio.threeready.ui.generic.player.view.JumpIndicatorView;
import tv.caldelio.threeready.ui.generic.player.view.PlayerErrorView;
import tv.caldelio.threeready.ui.generic.player.view.ZappingInfoView;
import tv.caldelio.threeready.ui.generic.utils.DebugUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.miniepg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.search.activity.BaseGlobalSearchHandlerActivity;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Fragment for video playback.
 */
public class PlayerFragment extends BaseFragment implements IPlaybackCallback, FlavoredNavigator.IContentChangeListener {
    /**
     * Tag built from the class and used by every log call in the fragment.
     */
    static final String TAG = LogTag.makeTag(PlayerFragment.class);

    /**
     * Subscriptions opened by channel-search tuning, including the nested app-channel lookup; all
     * are disposed in onStop so a lookup started in onResume cannot deliver after the fragment
     * stops.
     */
    protected List<Disposable> disposableList = new ArrayList<>();
    /**
     * Collaborators are resolved once from the Components registry when the fragment object is
     * constructed, not on each use.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final Translator translator = Components.get(Translator.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final StartupFlow startupFlow = Components.get(StartupFlow.class);
    private final PlayerStateManager playerStateManager = Components.get(PlayerStateManager.class);
    private final BackKeyHandler backKeyHandler = Components.get(BackKeyHandler.class);
    private final ControlFactory controlFactory = Components.get(ControlFactory.class);
    private final HdmiConnectivityChecker hdmiConnectivityChecker = Components.get(HdmiConnectivityChecker.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final BroadcastFeatureManager broadcastFeatureManager = Components.get(BroadcastFeatureManager.class);

    /**
     * Bound by ButterKnife in onCreateView, so these views are null until the view exists and must
     * not be touched before then.
     */
    @BindView(R.id.loading_spinner)
    protected ProgressBar loadingSpinner;

    @BindView(R.id.playback_lock_view)
    protected PlaybackLockView lockView;

    @BindView(R.id.error_view)
    protected PlayerErrorView playerErrorView;

    @BindView(R.id.channel_info)
    protected ZappingInfoView channelInfoView;

    @BindView(R.id.player_jump_indicator)
    protected JumpIndicatorView jumpIndicatorView;

    @BindView(R.id.app_channel_view)
    protected AppChannelView appChannelView;


    /**
     * Container handed to the control factory in onCreateView, next to the video view.
     */
    @BindView(R.id.player_view_container)
    protected FrameLayout playbackViewContainer;

    /**
     * Made visible after a start command succeeds on a DVB radio channel, and hidden again by the
     * plugin whenever a new StartCommand is offered.
     */
    @BindView(R.id.radio_channel_background)
    protected View radioChannelBackground;

    /**
     * Set only by newInstance and not stored in the argument Bundle, so a fragment the system
     * re-creates from its arguments has it null and onViewCreated skips the notification.
     */
    private StepCallback stepCallback;

    /**
     * Created anew on every onCreateView call and given to the control factory.
     */
    private OTVVideoView otvVideoView;
    /**
     * Host activity set in onAttach; used for foreground checks in key handling and in the plugin,
     * and for running screensaver changes on the UI thread.
     */
    private MainActivity activity;
    /**
     * Id returned by registerCallback in onCreateView; it is the only handle used to unregister in
     * onDestroyView.
     */
    private int callbackId;

    /**
     * Media session owner created in onCreateView and released in onDestroyView.
     */
    private PlaybackAssistantController playbackAssistantController;
    /**
     * Holds only the latest last-radio-channel lookup; goToLastRadioChannel disposes it before
     * starting a new one and onStop disposes it too.
     */
    private Disposable lastPlayedRadioChannelDisposable;

    /**
     * The Bundle is empty; the step callback goes straight onto the instance rather than into the
     * arguments.
     */
    static public PlayerFragment newInstance(StepCallback stepCallback) {
        final Bundle args = new Bundle();
        final PlayerFragment fragment = new PlayerFragment();

        fragment.setArguments(args);

        fragment.stepCallback = stepCallback;

        return fragment;
    }

    /**
     * Main-looper handler for the zapping fade and player-UI runnables; each is removed before
     * being posted so at most one copy is pending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.player, container, false);
        ButterKnife.bind(this, view);

        otvVideoView = new OTVVideoView(getContext());
        // The configuration is copied with buildUpon, so every setting of the view's default
        // configuration is kept and only the keep-screen-on override changes.
        OTVPlayerConfiguration playerConfiguration = otvVideoView.getPlayerConfiguration();
        otvVideoView.setPlayerConfiguration(playerConfiguration.buildUpon().setOverrideKeepScreenOn(true).build());
        DebugUtils.debugVideoView(otvVideoView);

        // The control factory receives the container and video view before the playback manager's
        // onCreate runs below.
        controlFactory.setPlaybackViewContainer(playbackViewContainer);
        controlFactory.setOTVView(otvVideoView);

        // Register plugins.
        playbackDetailsManager.registerPlugin(playbackPlugin);

        // Create media session
        playbackAssistantController = new PlaybackAssistantController(getActivity(), playbackDetailsManager);
        // The media session is created from the same playback details manager this fragment
        // registers with.
        playbackAssistantController.createMediaSession();

        // Initialize playback details manager.
        playbackDetailsManager.onCreate();
        // Registering this fragment routes command results and playback events to
        // onCommandSuccess, onCommandFailure and onPlaybackEvent.
        callbackId = playbackDetailsManager.registerCallback(this);

        // Paired with broadcastFeatureManager.onDestroy in onDestroyView; the manager also filters
        // every key in dispatchKeyEvent.
        broadcastFeatureManager.onCreate();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content change callbacks (onBackStackChanged, onContentShown, onContentHide) start here
        // and stop in onDestroyView.
        navigator.addContentChangeListener(this);

        // Reports to the startup flow that the player view is ready; a fragment not created
        // through newInstance with a callback skips this.
        if (stepCallback != null) {
            stepCallback.onFinished();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to any other host throws, because later code casts to and calls the main
        // activity directly.
        if (!(context instanceof MainActivity)) {
            throw new UnsupportedOperationException("Player fragment currently depends on " + MainActivity.class.getName());
        }

        activity = (MainActivity) context;
    }

    /**
     * Gives other code access to the zapping info view that performs channel zaps.
     */
    public ZappingInfoView getChannelInfoView() {
        return channelInfoView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop, so connectivity and HDMI reactions happen
        // only while the fragment is started.
        Log.all(TAG, "onStart");

        // Listen for internet connectivity changes.
        internetChecker.addStateChangedListener(onStateChangedListener);

        // Listen for HDMI hotplug event.
        hdmiConnectivityChecker.addStateChangedListener(hdmiStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Two tune paths on resume: a channel search result tunes to that channel; otherwise the
        // last channel is restored only when nothing streams, the app was not launched by the
        // radio key, startup is finished and the app is not offline without channels.
        Intent intent = getActivity().getIntent();

        boolean isTuneRequestForChannelSearchResult = false;
        String channelId = intent.getStringExtra(BaseGlobalSearchHandlerActivity.EXTRA_SEARCH_RESULT_ID);

        // Both the Channel result type and the search action are required; tuneToChannel resets
        // the action to MAIN, so resuming with the same intent later skips this branch.
        if (intent.getSerializableExtra(BaseGlobalSearchHandlerActivity.EXTRA_SEARCH_RESULT_TYPE) == GlobalSearchType.Channel &&
                BaseGlobalSearchHandlerActivity.ACTION_SEARCH_RESULT.equals(intent.getAction())) {
            isTuneRequestForChannelSearchResult = true;
        }

        if(isTuneRequestForChannelSearchResult) {
            // The error overlay is hidden before the channel lookup starts, not after it
            // completes.
            hideErrorView();
            tuneToChannel(intent, channelId);
        } else if (
            // Tune if not streaming and not on the startup no channel page and not started from the radio button.
            !playbackDetailsManager.isStreamActive()
                && !isStartedFromRadioButton(intent)
                    && navigator.isStartupFinished()
                        && !Components.get(FeatureControl.class).isOfflineWithoutChannels()
        ) {
            // Hide the error overlay if shown.
            hideErrorView();

            // Restore last state.
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.UNDEFINED, true, false);
        }


        // Audio focus is requested on every resume and abandoned in onStop.
        SystemUtils.requestAudioFocus(getActivity());
    }

    /**
     * Looks the channel up on the io scheduler and handles it on the main thread; an app channel
     * starts its application from the fetched app info, any other channel is zapped through
     * goToChannel with the SEARCH action, and lookup errors are only logged.
     */
    private void tuneToChannel(Intent intent, String channelId) {
        tvHandler.getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<tv.caldelio.threeready.api.tv.model.TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onStop can dispose the lookup if it is still running.
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(TvChannel channel) {
                        if (channel.getType() == ChannelType.APP) {
                            // The nested app-info subscription is tracked in the same list, so
                            // onStop disposes it as well.
                            disposableList.add(tvHandler.getAppChannelInfo(channel)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(playbackDetailsManager::startApplication));
                            intent.setAction(Intent.ACTION_MAIN);
                        } else {
                            goToChannel(PlaybackEventAction.SEARCH, channelId);
                            // Resetting the action to MAIN makes a later onResume with the same
                            // intent skip the search branch, so the channel is not zapped again.
                            // App channels get the same reset.
                            intent.setAction(Intent.ACTION_MAIN);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.all(TAG, "Could not handle tune to channel", t, Log.Level.Error);
                    }

                    @Override
                    public void onComplete() { }
                });

    }

    /**
     * True only when the launch intent carries a key event for the radio service key; a missing
     * extra yields false.
     */
    private boolean isStartedFromRadioButton(Intent intent) {
        final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_TV_RADIO_SERVICE;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.all(TAG, "onStop()");

        // When the player UI is on top it is hidden before the fragment stops.
        if (navigator.isPlayerUIOnTop()) {
            navigator.hideContentOverlay();
        }

        // Playback in the App domain keeps running while the fragment is stopped; any other domain
        // is force-stopped so no stream plays behind other screens.
        if (!playbackDetailsManager.inPlaybackDomain(PlaybackDomain.App)) {
            Log.all(TAG, "Offering StopCommand onStop#APP playbackDetailsManager.forceStop()");
            playbackDetailsManager.forceStop();
        }

        SystemUtils.abandonAudioFocus(getActivity());

        // Stop listening for internet connectivity changes.
        internetChecker.removeStateChangedListener(onStateChangedListener);

        // Stop listening for HDMI state changes.
        hdmiConnectivityChecker.removeStateChangedListener(hdmiStateListener);

        // Disposes both the radio lookup and all channel-search subscriptions so none of their
        // observers runs after stop.
        RxUtils.disposeSilently(lastPlayedRadioChannelDisposable);
        RxUtils.disposeSilently(disposableList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-enables the screensaver because this view no longer shows playback.
        keepScreenOn(false);

        // Unregister plugins.
        playbackDetailsManager.unregisterPlugin(playbackPlugin);

        playbackDetailsManager.unregisterCallback(callbackId);
        // Removes a spinner runnable that showLoadingIndicator may still have pending, so it does
        // not run against a destroyed view.
        loadingSpinner.removeCallbacks(mLoadingIndicatorRunnable);

        playbackAssistantController.releaseSession();
        playbackDetailsManager.onDestroy();

        navigator.removeContentChangeListener(this);

        broadcastFeatureManager.onDestroy();
        
        // Clears any runnables the player state manager still has queued.
        playerStateManager.removeRunnables();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Player type is read once before the switch; the TV key branch uses it to decide between
        // restarting the current live channel and retuning the last channel.
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_TV:
                // With the activity in the background the key only closes overlays and dialogs,
                // posted to the view's queue, and is consumed without tuning.
                if (!activity.isInForeGround() && getView() != null) {
                    getView().post(() -> {
                        Log.all(TAG, "TV button pressed. Hide content overlay. Show playback.");
                        navigator.hideContentOverlay();
                        navigator.clearAllDialogs();
                    });
                    return true;
                }

                BaseFragment contentFragment = navigator.getContentFragment();

                // Set only in the overlay branch below, so a fade-out is used only when an overlay
                // holding the mini EPG was open.
                boolean isMiniEpgFragment = false;
                navigator.clearAllDialogs();

                // No overlay on a live or live-replay player: a channel that is not playing is
                // restarted with RestartMode.Forced, one that is playing opens the EPG for
                // playback, and the method returns at once.
                if (!navigator.isContentOverlayDisplayed()) {
                    // Start playback if not playing anything
                    if (playerType == LIVE_PLAYER || playerType == LIVE_REPLAY_PLAYER) {
                        if (!playbackDetailsManager.isLiveChannelPlaying(playbackDetailsManager.getChannelId())) {
                            Log.all(TAG, "TV button pressed. Show start live playback for current channel.");
                            playbackDetailsManager.startChannel(PlaybackEventAction.BTN_TV, playbackDetailsManager.getChannelId(), RestartMode.Forced);
                        } else {
                            Log.all(TAG, "TV button pressed. Show start live playback for current channel.");
                            navigator.showEpgForPlayback(false);
                        }
                        return true;
                    }
                } else if (contentFragment != null) {
                    isMiniEpgFragment = contentFragment.equalsByTransactionTag(MiniEpgFragment.class);

                    if (playerType == LIVE_PLAYER || playerType == LIVE_REPLAY_PLAYER) {
                        if (!playbackDetailsManager.isLiveChannelPlaying(playbackDetailsManager.getChannelId())) {
                            Log.all(TAG, "TV button pressed. Show start live playback for current channel.");
                            playbackDetailsManager.startChannel(PlaybackEventAction.BTN_TV, playbackDetailsManager.getChannelId(), RestartMode.Forced);
                        }
                    }
                }

                // Retune happens with no overlay on a non-live player, or with any overlay on a
                // non-live player; for example, an overlay over a playing live channel reaches
                // neither this nor a restart, and the key just closes the overlay.
                if (!navigator.isContentOverlayDisplayed() || (playerType != LIVE_PLAYER && playerType != LIVE_REPLAY_PLAYER)) {
                    Log.all(TAG, "TV button pressed. Tune to last played channel.");
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.BTN_TV);
                }

                if(isMiniEpgFragment) {
                    navigator.hideContentOverlayWithFadeOut();
                } else {
                    navigator.hideContentOverlay();
                    navigator.clearAllDialogs();
                }
                return true;
            case KeyEvent.KEYCODE_GUIDE:
                // In offline-without-channels mode the guide key is not handled here and falls to
                // the base class.
                if (Components.get(FeatureControl.class).isOfflineWithoutChannels()) {
                    Log.all(TAG, "Ignoring KEYCODE_GUIDE because of offline mode");
                    break;
                }
                navigator.showEpgGrid();
                break;
            case KeyEvent.KEYCODE_TV_RADIO_SERVICE:
                // Any shown dialog fragment counts as a visible mini EPG and makes the radio
                // player UI appear after zapping.
                boolean isMiniEpgVisible = navigator.getDialogFragment() != null;
                goToLastRadioChannel(isMiniEpgVisible);
                navigator.clearAllDialogs();
                navigator.hideContentOverlay();
                break;
            case KeyEvent.KEYCODE_HOME:
                // Dismiss the teletext on home key.
                broadcastFeatureManager.dismissTeletext();
                return false;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The key is consumed even when ignored, such as with the lock view showing or
                // another screen on top.
                if (navigator.isStreamDisplayedOnTop()
                        && !isContentLocked()) {
                    handlePlayPauseButton();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // fall through
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Jumps are driven by key down; on key up an open overlay or an unhandled jump
                // opens the player UI, and the key is consumed either way.
                if (!navigator.isStreamDisplayedOnTop()) {
                    return false;
                }

                if (navigator.isContentOverlayDisplayed() || !jumpIndicatorView.onKeyUp(event.getKeyCode(), event)) {
                    // Not handled. Show player.
                    navigator.showPlayerUI();
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // With no overlay, the jump indicator alone decides whether the key is consumed;
                // with an overlay the key goes to the base class.
                if (!navigator.isContentOverlayDisplayed()) {
                    return jumpIndicatorView.onKeyUp(event.getKeyCode(), event);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // getStartedDetails() may be null when nothing has been started.
                PlaybackDetailsItem startedDetails = playbackDetailsManager.getStartedDetails();
                ContentItem contentItem = startedDetails == null ? null : PlaybackDetailsItem.getContentItem(startedDetails.get());
                // Order of precedence: parental PIN for restricted content first, then opening a
                // playing app channel, then showing the player UI.
                if (contentItem != null
                        && !Components.get(FeatureControl.class).isOfflineWithChannels()
                        && !navigator.isContentOverlayDisplayed()
                        && parentalControlManager.isRestricted(contentItem, true)) {
                    // The PIN dialog is skipped while a zap animation runs, but the key is still
                    // consumed.
                    if (channelInfoView.isZapAnimatorRunning()) {
                        Log.d(TAG, "Zap animation is running, skipping showing Pin dialog");
                        return true;
                    }

                    // On a correct PIN the error is hidden without animation, the item is unlocked
                    // and the last channel is retuned with the RESUME action.
                    navigator.showParentalControlPinDialog(result -> {
                        playerErrorView.hideErrorWithoutAnimation();
                        parentalControlManager.unlockContent(contentItem);
                        playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.RESUME);
                    }, true);

                    return true;
                }

                if (playbackDetailsManager.isAppChannelPlaying()) {
                    navigator.openApp(playbackDetailsManager.getChannelId());
                    return true;
                }

                if (!navigator.isContentOverlayDisplayed()) {
                    navigator.showPlayerUI();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_F11:
                // F11 acts as start-over, ignored with the lock view showing or another screen on
                // top but still consumed.
                if (navigator.isStreamDisplayedOnTop()
                        && !isContentLocked()) {
                    handleStartOverButton();
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                // Catch-up opens only when online and the "Menu" template has a "Catchup" child;
                // otherwise a notification is shown. Both paths also reach the base class.
                if (!Components.get(FeatureControl.class).isOffline()
                        && Components.get(TemplateHierarchy.class).getTemplateByName("Menu").hasChildTemplate("Catchup")) {
                    navigator.showCatchup();
                    break;
                }
                navigator.showNoCatchupNotification();
                break;
            case KeyEvent.KEYCODE_INFO:
                // Info toggles the player UI and overlay while the stream is on top; otherwise the
                // key goes to the base class.
                if (navigator.isStreamDisplayedOnTop()) {
                    if (navigator.isContentOverlayDisplayed() == false)
                        navigator.showPlayerUI();
                    else {
                        navigator.hideContentOverlay();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // Channel key up is forwarded to the zapping info view only for live or replay
                // playback; onKeyDown has already started the zap.
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()) {
                    channelInfoView.onKeyUp(event.getKeyCode(), event);
                    return true;
                }
                break;
        }

        return super.onKeyUp(event);
    }

    public PlaybackLockView getLockView() {
        return this.lockView;
    }

    /**
     * The lock counts as active exactly while its view is visible; it blocks play/pause and
     * start-over and makes onKeyDown pass false to showPlayerUI.
     */
    public boolean isContentLocked() {
        return lockView.getVisibility() == View.VISIBLE;
    }

    /**
     * Three outcomes: restart, a notification that pause and start-over are unavailable, or a
     * notification that the content has no start-over.
     */
    private void handleStartOverButton() {
        if (playbackDetailsManager.canStartOver()) {
            if (playbackDetailsManager.canPauseOrRestart()) {
                startoverPlayback();
            } else {
                navigator.showNoPauseStartOverFunctionalityNotification();
            }
        } else {
            navigator.showNotificationDialog(
                    translator.get("ALERT_NO_START_OVER_TITLE"),
                    translator.get("ALERT_NO_START_OVER_DESCRIPTION"),
                    R.drawable.ic_outline_info,
                    NotificationTimeoutLength.LENGTH_MEDIUM,
                    true
            );
        }
    }

    private void handlePlayPauseButton() {
        // A press while a start command is still running, or outside the Started and Paused
        // states, is dropped without any notification.
        if (!playbackDetailsManager.isCommandStarting(StartCommand.class)
                && playbackDetailsManager.inPlaybackState(Started, Paused)
        ) {
            if (playbackDetailsManager.canPause()) {
                if (playbackDetailsManager.canPauseOrRestart()) {
                    playPausePlayback();
                } else {
                    navigator.showNoPauseStartOverFunctionalityNotification();
                }
            } else {
                navigator.showNotificationDialog(
                        translator.get("ALERT_NO_TIMESHIFT_TITLE"),
                        translator.get("ALERT_NO_TIMESHIFT_DESCRIPTION"),
                        R.drawable.ic_outline_info,
                        NotificationTimeoutLength.LENGTH_MEDIUM,
                        true
                );
            }
        }
    }


    /**
     * Replay restarts as replay and the live types restart as live replay; note the broadcast and
     * channel arguments come in opposite order in the two calls.
     */
    private void startoverPlayback() {
        if (playbackDetailsManager.inPlaybackType(PlaybackType.Replay)) {
            playbackDetailsManager.startReplay(START_OVER,
                    playbackDetailsManager.getPlayerBroadcastData(),
                    playbackDetailsManager.getChannelData(),
                    true,
                    true
            );
        }

        if (playbackDetailsManager.inPlaybackType(PlaybackType.LiveReplay, PlaybackType.LiveTvOtt, PlaybackType.LiveTvDvbC)) {
            playbackDetailsManager.startLiveReplay(START_OVER,
                    playbackDetailsManager.getChannelData(),
                    playbackDetailsManager.getPlayerBroadcastData(),
                    true,
                    true
            );
        }
    }

    private void playPausePlayback() {
        // After resumePause the player UI is opened so the resulting state is visible.
        playbackDetailsManager.resumePause();
        navigator.showPlayerUI();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The broadcast feature manager sees every key first. ACCEPT consumes it, IGNORE returns
        // unconsumed without the base class, and DISMISS consumes key down and consumes a key up
        // only once after teletext was shown, clearing that flag.
        switch (broadcastFeatureManager.dispatchKeyEvent(event)) {
            case ACCEPT: {
                return true;
            }
            case IGNORE: {
                return false;
            }
            case DISMISS: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (broadcastFeatureManager.getWasTtxDisplayed()) {
                    broadcastFeatureManager.setWasTtxDisplayed(false);
                    return true;
                }
            }
            // A DISMISS key up with no teletext shown falls through to here and reaches the base
            // class.
            case UNKNOWN:
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up or down opens the player UI for live or replay; with the lock view showing it
                // passes false.
                if (!navigator.isContentOverlayDisplayed() && playbackDetailsManager.isLiveOrReplay()) {
                    navigator.showPlayerUI(!isContentLocked());
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!navigator.isContentOverlayDisplayed()) {
                    // A direction the stream supports starts a jump; otherwise, on live playback,
                    // the EPG for playback opens. For example, left on live content that cannot
                    // rewind opens the EPG.
                    if (playbackDetailsManager.isJumpAllowed()) {
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && playbackDetailsManager.canRewind()) ||
                                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && playbackDetailsManager.canFastForward())) {
                            jumpIndicatorView.onKeyDown(event.getKeyCode(), event);
                            return true;
                        }
                    }

                    if (playbackDetailsManager.isLive()) {
                        navigator.showEpgForPlayback(false);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // With another screen on top the media keys are not handled; otherwise a jump is
                // tried first and the player UI is the fallback, consumed either way.
                if (!navigator.isStreamDisplayedOnTop()) {
                    return false;
                }

                if (!navigator.isContentOverlayDisplayed() && jumpIndicatorView.onKeyDown(event.getKeyCode(), event)) {
                    return true;
                }

                navigator.showPlayerUI();
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()) {
                    // The overlay is closed first so the zapping info view handling the key is
                    // visible.
                    if (navigator.isContentOverlayDisplayed()) {
                        navigator.hideContentOverlay();
                    }
                    channelInfoView.onKeyDown(event.getKeyCode(), event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                // Record applies only to live playback types and passes the live player data with
                // a null second argument.
                if (navigator.isStreamDisplayedOnTop()
                        && playbackDetailsManager.isLivePlaybackType()) {
                    recordingActionHelper.handleRecKeyAction(playbackDetailsManager.getLivePlayerData(), null);
                    return true;
                }
                break;
        }
        return super.onKeyDown(event);
    }

    @Override
    public boolean onBackPressed() {
        // Back handling from the player is delegated entirely to the back key handler.
        return backKeyHandler.goBackFromPlayer();
    }

    @Override
    public void onCommandSuccess(PlaybackCommand cmd, PlaybackDetails details) {
        // Playback callbacks may arrive off the main thread, so all view work is posted to the UI
        // thread.
        postOnUiThread(() -> {
            //Hide loading spinner on pause cmd.
            if (cmd instanceof PauseCommand) {
                hideLoadingIndicator();
            }

            // The Started check reads the state in the callback's details, while the stopped check
            // reads the manager's current state.
            if (Started == details.getState()) {
                // Keep the screen awake as long as the playback is started.
                keepScreenOn(true);
            } else if (isPlaybackStopped()) {
                keepScreenOn(false);
            }

            if (details.getState() == PlaybackState.Started) {
                hideErrorView();
            }
            // A successful start always ends the spinner, and the radio background appears only
            // for a DVB radio channel.
            if (cmd instanceof StartCommand) {
                //kill spinner
                hideLoadingIndicator();

                if (playbackDetailsManager.isDvbRadioChannelPlaying()) {
                    radioChannelBackground.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCommandFailure(PlaybackCommand cmd, PlaybackDetails details, FailureReason reason, Throwable t) {
        // Only start command failures are handled; other command failures are only logged.
        postOnUiThread(() -> {
            Log.all(TAG, "onCommandFailure(cmd[" + cmd + "],details[" + details + "],reason[" + reason + "],throwable[" + t + "]");
            if (cmd instanceof StartCommand) {
                Log.all(TAG, "Command is startCommand.");
                Error playerError = getPlayerErrorFromThrowable(t, details);
                Log.all(TAG, "Error is: " + playerError);
                // The error is built and logged before this check, but a Cancelled failure shows
                // nothing and is not reported.
                if (FailureReason.Cancelled == reason) {
                    Log.all(TAG, "onCommandFailure with reason Cancelled. Ignore failure.", Log.Level.Warn);
                    return;
                }
                Log.all(TAG, "calling onStartCommandFailed");
                onStartCommandFailed((StartCommand) cmd, playerError);
            }
        });
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
        // Runs on the calling thread; several of the view helpers it calls post their work to the
        // view's queue.
        Log.all(TAG, "onPlaybackEvent(event[" + event + "]) ; Details:" + details, Log.Level.Verbose);
        switch (event) {
            case TracksChanged:
            case PlaybackStarted:
                hideLoadingIndicator();
                // Assumes started details exist when these events arrive, since get() is called on
                // them directly.
                ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());

                // Hide error view if content is not locked.
                if (!Components.get(FeatureControl.class).isOfflineWithChannels() || !parentalControlManager.isRestricted(contentItem)) {
                    hideErrorView();
                }
                break;

            case PlaybackBuffering:
                // Buffering schedules the delayed spinner only when the exclusive playback is in
                // the Started state.
                if (playbackDetailsManager.getExclusiveDetails().getState() == Started) {
                    showLoadingIndicator();
                }
                break;

            case PlaybackFailed:
            case BackendSessionInvalid:
                showErrorMessage(getPlayerErrorFromThrowable(throwable, details));
                hideLoadingIndicator();
                break;

            case PlaybackDisconnected:
                // A disconnect is wrapped in a PlaybackException so it goes through the same
                // translation-key path as other playback errors.
                showErrorMessage(getPlayerErrorFromThrowable(new PlaybackException(
                        PlaybackException.Reason.DISCONNECTED), details));
                break;

            case ChannelNotEntitled:
                // Leaving the App domain hides the app channel view, for both entitlement failures
                // and new starts.
                if (!PlaybackDomain.App.equals(details.getDomain())) {
                    Log.all(TAG, "hide app channel view." + details.getDomain());
                    hideAppChannelView();
                }

                if (navigator.isStreamDisplayedOnTop()) {
                    handlePlayerDisplay();
                }

                showErrorMessage(getPlayerErrorFromThrowable(throwable, details));
                break;
            case ParentalControlledAsset:
                showErrorMessage(getPlayerErrorFromThrowable(throwable, details));
                break;
            case StartInitiated:
                if (!PlaybackDomain.App.equals(details.getDomain())) {
                    Log.all(TAG, "hide app channel view." + details.getDomain());
                    hideAppChannelView();
                }

                if (navigator.isStreamDisplayedOnTop()) {
                    handlePlayerDisplay();
                }
                // A new start schedules the delayed spinner and clears any earlier error.
                showLoadingIndicator();
                hideErrorView();
                break;
            case AppChannelStarted:
                showAppChannelView();
                break;
            case EndReached:
                // End-of-content behaviour is left entirely to the player state manager.
                playerStateManager.handleEndReachedAction();
                break;
        }
    }

    /**
     * Player UI is shown only when the current broadcast is not restricted; the zapping fade runs
     * in every case.
     */
    private void handlePlayerDisplay() {
        if (!BroadcastUtils.isNowBroadcastRestricted(activity.getApplicationContext())) {
            showPlayerContent();
        }

        hideZappingAnimation();
    }

    private void hideErrorView() {
        // Skipped while a force stop is starting or the current item is restricted in offline
        // mode, so the restriction message stays visible.
        if (!playbackDetailsManager.isCommandStarting(ForceStopCommand.class)
                && !playbackDetailsManager.isCurrentItemRestrictedInOfflineMode()) {
            playerErrorView.post(() -> playerErrorView.hideError());
        }
    }

    void showErrorMessage(Error error) {
        // For an item restricted in offline mode only the offline parental control message gets
        // through; any other error is dropped, while a null error passes this check.
        boolean isRestrictedPlayback = playbackDetailsManager.isCurrentItemRestrictedInOfflineMode();
        // Skip error view display if current content is restricted in offline mode.
        if (isRestrictedPlayback && error != null) {
            // Except for offline parental control restriction error message.
            String translationKey = error.getTranslationKey();
            if (translationKey == null
                    || !translationKey.equals("OFFLINE_MODE_PARENTAL_CONTROL_NOTIFICATION_DESCRIPTION")){
                return;
            }
        }

        View view = getView();
        if (view != null) {
            // Inside the post the error shows only when no start command is starting or the item
            // is restricted, and the animated flag is off for restricted items.
            view.post(() -> {
                // Hide loading spinner.
                if (!playbackDetailsManager.isCommandStarting(StartCommand.class) || isRestrictedPlayback) {
                    hideLoadingIndicator();
                    playerErrorView.showError(error, !isRestrictedPlayback);
                }
            });

        }

        // Runs even when no view exists or the post does not show the error, enabling the
        // screensaver.
        keepScreenOn(false);
    }

    /**
     * Check if the command has a fallback. If the fallback is existing that a new command must
     * be triggered. Otherwise show the error message.
     *
     * @param cmd The start video command that failed to play.
     */
    private void onStartCommandFailed(StartCommand cmd, Error error) {
        // A command with a fallback produces neither an error display nor a crash report here.
        Log.all(TAG, "onStartCommandFailed() called with: cmd = [" + cmd + "], error = [" + error + "]");

        if (!cmd.hasFallback()) {
            Log.all(TAG, "Command doesnt have fallback " + cmd);

            showErrorMessage(error);

            logTuneError(error);
        }
    }

    /**
     * Returns a model that shows the translated message.
     * @param throwable The error thrown from play failed event.
     * @param details The playback details that failed.
     * @return Error model to be shown.
     */
    public Error getPlayerErrorFromThrowable(Throwable throwable, PlaybackDetails details) {
        // Starts from a PLAYER error. A BackendException adds backend details; a PlaybackException
        // adds code, extra info, translation key, translated message, source, type and editorial
        // id. The checks are independent, and any other or null throwable yields a bare PLAYER
        // error.
        Error.Builder builder = new Error.Builder(ErrorType.PLAYER);

        if (throwable instanceof BackendException) {
            builder.backendException((BackendException) throwable);
        }
        if (throwable instanceof PlaybackException) {
            PlaybackException playbackException = (PlaybackException) throwable;
            builder.customCode(playbackException.getErrorCode());
            builder.customErrorExtraInfo(playbackException.getErrorExtraInfo());
            builder.translationKey(playbackException.getTranslationKey());
            builder.customMessage(translator.get(playbackException.getTranslationKey()));
            // details is dereferenced only in this branch, so callers with other throwables may
            // pass details without content.
            builder.contentSource(getContentSource(details.getDomain()));
            builder.contentType(getContentType(details.getType()));
            builder.editorialId(getEditorialIdForStartedItem());
        }

        return builder.build();
    }

    private ContentSource getContentSource(PlaybackDomain domain) {
        return PlaybackDomain.getContentSourceFromDomain(domain);
    }

    private ContentType getContentType(PlaybackType playbackType) {
        return PlaybackType.getContentTypeFromPlaybackType(playbackType);
    }

    /**
     * Never returns null: no started item or an empty id gives an empty string.
     */
    private String getEditorialIdForStartedItem() {
        final PlaybackDetailsItem playbackDetailsItem = playbackDetailsManager.getStartedDetails();
        if (playbackDetailsItem != null && !TextUtils.isEmpty(playbackDetailsItem.getItemId())) {
            return playbackDetailsItem.getItemId();
        }
        return "";
    }

    /**
     * Removing before posting collapses repeated calls into one pending fade.
     */
    public void hideZappingAnimation() {
        handler.removeCallbacks(zappingInfoViewRunnable);
        handler.post(zappingInfoViewRunnable);
    }

    private final Runnable zappingInfoViewRunnable = () -> {
        // Alpha is reset to fully opaque before the fade starts, so an earlier fade does not leave
        // the view transparent.
        channelInfoView.setAlpha(1.0f);
        channelInfoView.getOverlayFadeAnimation().start();
    };

    /**
     * Posted through showPlayerContent with the same remove-then-post pattern as the zapping fade.
     */
    private final Runnable playerContentRunnable = () -> navigator.showPlayerUI(false);
    private void showPlayerContent() {
        handler.removeCallbacks(playerContentRunnable);
        handler.post(playerContentRunnable);
    }

    /**
     * The spinner becomes visible only when this runnable runs after the delay.
     */
    Runnable mLoadingIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    };

    private void showLoadingIndicator() {
        // The setting is in seconds; a delay of 2 becomes 2000 ms, so a start that completes
        // within two seconds never shows the spinner.
        loadingSpinner.postDelayed(mLoadingIndicatorRunnable, TimeUnit.SECONDS.toMillis(appSettings.getSpinnerDelay()));
    }

    public void hideLoadingIndicator() {
        // Removing the pending runnable first prevents a delayed show from overriding the hide.
        loadingSpinner.removeCallbacks(mLoadingIndicatorRunnable);
        loadingSpinner.post(() -> loadingSpinner.setVisibility(View.INVISIBLE));
    }

    public void goToChannel(PlaybackEventAction eventAction, String channelId) {
        // Default path for non-numeric tuning, such as search results and the radio key.
        goToChannel(eventAction, channelId, false);
    }

    public void goToChannel(PlaybackEventAction eventAction, String channelId, boolean tuneFromNumericalInput) {
        Log.all(TAG, "go to channel: " + channelId);
        // The lock view is hidden before zapping; the zap itself is performed by the zapping info
        // view.
        lockView.hideLock();
        channelInfoView.zapToChannel(eventAction, channelId, tuneFromNumericalInput);
    }

    /**
     * Go to last tuned channel of type DVB Radio.
     * @param displayPlayerUI True if the player view should be shown by default.
     */
    public void goToLastRadioChannel(boolean displayPlayerUI) {
        // Only the newest lookup may deliver, so a previous one still pending is disposed first.
        RxUtils.disposeSilently(lastPlayedRadioChannelDisposable);
        Components.get(TvHandler.class).getLastPlayedRadioChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        lastPlayedRadioChannelDisposable = d;
                    }

                    @Override
                    public void onNext(TvChannel channel) {
                        Log.all(TAG, "Last tuned radio channel: " + channel.getId());
                        // If the radio channel already plays, the UI toggles: with mini EPG
                        // content the overlay is shown or hidden, otherwise the EPG or player UI
                        // opens depending on whether the player UI is on top.
                        if (playbackDetailsManager.isChannelPlaying(channel.getId())) {
                            BaseFragment currentFragment = navigator.getContentFragment();
                            if (currentFragment instanceof MiniEpgFragment) {
                                if (navigator.isContentOverlayDisplayed()) {
                                    navigator.hideContentOverlay();
                                } else {
                                    navigator.showContentOverlay();
                                }
                            } else {
                                if (navigator.isPlayerUIOnTop()) {
                                    navigator.showEpgForPlayback(false);
                                } else {
                                    navigator.showPlayerUI();
                                }
                            }
                        } else {
                            // A channel not playing is zapped to with the BTN_RADIO action, and
                            // the radio player UI opens only when requested.
                            goToChannel(PlaybackEventAction.BTN_RADIO, channel.getId());

                            if (displayPlayerUI) {
                                navigator.showRadioPlayer(channel.getId());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.all(TAG, "Error occurred while calling goToLastRadioChannel", t, Log.Level.Error);
                        // A lookup failure is shown as a player error carrying the throwable's
                        // message.
                        showErrorMessage(new Error.Builder(ErrorType.PLAYER)
                                .customMessage(t.getMessage())
                                .build());
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Callback interface listener
     */

    @Override
    public void onBackStackChanged(BaseFragment fragment) {
        // Back stack changes are handled exactly as newly shown content.
        onContentShown(fragment);
    }

    @Override
    public void onContentHide(BaseFragment currentFragment) {
        // Closing content while paused on any screen other than a content player brings the player
        // UI back so the paused state is visible.
        if (!(currentFragment instanceof ContentPlayerFragment) &&
                !navigator.isContentOverlayDisplayed()
                && playbackDetailsManager.inPlaybackState(Paused)) {
            navigator.showPlayerUI();
        }

        // Since Paused counts as stopped, closing content while paused does not disable the
        // screensaver.
        if (!isPlaybackStopped()) {
            keepScreenOn(true);
        }
    }

    @Override
    public void onContentShown(BaseFragment currentFragment) {
        // Any shown screen other than a player fragment or the mini EPG enables the screensaver; a
        // null fragment changes nothing.
        if (currentFragment != null &&
                !(currentFragment instanceof BasePlayerFragment) &&
                !(currentFragment instanceof MiniEpgFragment)) {
            keepScreenOn(false);
        }
    }

    /**
     * Listen event from playback manager plugin
     */
    private final PlaybackPlugin playbackPlugin = new PlaybackPlugin() {
        @Override
        public void onOfferCommand(PlaybackCommand cmd) {
            // Every offered StartCommand hides the radio background until the next success decides
            // again.
            postOnUiThread(() -> {
                if (cmd instanceof StartCommand) {
                    radioChannelBackground.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState displayedState) throws PlaybackPluginException {
            // Vetoes non-App StartCommands while the activity is in the background by throwing
            // with FailureReason.Invalid; App domain starts are always allowed.
            if (command instanceof StartCommand) {
                if (command.getDomain() != PlaybackDomain.App) {
                    if (!activity.isInForeGround()) {
                        throw new PlaybackPluginException("Cannot start playback while the activity is in background.", FailureReason.Invalid);
                    }
                }
            }
        }
    };

    /**
     * Listener which updates the view when internet state changes.
     */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener onStateChangedListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean available) {
            Log.all(TAG, "onStateChanged() called with: available = [" + available + "]");

            // Connectivity changes before startup finishes are ignored, and losing connectivity
            // triggers nothing.
            if (!startupFlow.isStartupFinished()) {
                return;
            }

            // Back online while in offline mode only a notification is shown; otherwise the last
            // command is retried.
            if (available && Components.get(FeatureControl.class).isOffline()) {
                Log.all(TAG, "Internet is back. Force restart app.");
                navigator.showInternetRestoredNotification();
            } else if (available) {
                Log.all(TAG, "Re-tune to the last command.");
                // A negative result from reTryLastTuned means there was nothing to retry, so the
                // last channel is tuned with the INTERNET action.
                if (playbackDetailsManager.reTryLastTuned() < 0) {
                    Log.all(TAG, "No last tuned command, tune to last channel.");
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.INTERNET, true, false);
                }
            }
        }
    };

    /**
     * Listener which handles playback when HDMI input is connected.
     */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener hdmiStateListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean available) {
            Log.all(TAG, "HDMI connectivity changed to available[" + available + "]");
            if (available) {
                // Tune to last played channel when cable is plugged in and ui is visible.
                try {
                    PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                    // Resume the player if the hdmi it's plugged and;
                    //  - the screen is visible
                    //  - the startup is already finished
                    if (powerManager.isInteractive() && startupFlow.isStartupFinished()) {
                        playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.HDMI_HOTPLUG, true, false);
                    } else {
                        Log.all(TAG, "Not reacting to HDMI connected when screen is [" + (powerManager.isInteractive() ? "ON" : "OFF") + "] and startup is [" + (startupFlow.isStartupFinished() ? "finished" : "ongoing") + "]");
                    }
                } catch (Exception e) {
                    Log.all(TAG, "Failed to react on HDMI connected", e, Log.Level.Error);
                }
            } else {
                Log.all(TAG, "Offering StopCommand hdmi#onStateChanged unavailable playbackDetailsManager.stop()");
                // Unplugging HDMI stops playback with a plain stop rather than the force stop used
                // in onStop.
                playbackDetailsManager.stop();
            }
        }
    };

    private boolean isPlaybackStopped() {
        // Paused counts as stopped, so a paused stream lets the screensaver return.
        return playbackDetailsManager.inPlaybackState(Paused, Blanked, Inactive, Stopped, Released);
    }

    /**
     * true disables the screensaver and false enables it; the change runs on the UI thread on the
     * navigator activity's window.
     */
    private void keepScreenOn(boolean keepScreenOn) {
        Log.all(TAG, "Keep screen awake: " + keepScreenOn);
        activity.runOnUiThread(() -> {
            Window window = navigator.getActivity().getWindow();
            if (keepScreenOn) {
                SystemUtils.disableScreensaver(window);
            } else {
                SystemUtils.enableScreensaver(window);
            }
        });
    }

    private void hideAppChannelView() {
        // INVISIBLE keeps the view's layout space while hiding it.
        appChannelView.setVisibility(View.INVISIBLE);
    }

    private void showAppChannelView() {
        // Any error is hidden before the app channel view is filled from the current channel data
        // and shown.
        hideErrorView();

        appChannelView.setupView(playbackDetailsManager.getChannelData());
        appChannelView.setVisibility(View.VISIBLE);
    }

    private void logTuneError(Error error) {
        // Sent as a non-fatal report; String.valueOf turns a null source or type into the text
        // "null".
        FirebaseCrashlytics.getInstance().recordException(
                new TuneFailedException(
                        "Tune failed",
                        null,
                        String.valueOf(error.getContentSource()),
                        String.valueOf(error.getContentType()),
                        error.getEditorialId(),
                        error.getErrorCode(),
                        error.getCustomMessage()
                ));
    }
}
