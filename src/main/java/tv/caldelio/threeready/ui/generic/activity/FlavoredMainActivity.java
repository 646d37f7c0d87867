/*
 * Hosts the main TV screen: it wires receivers and listeners to the activity lifecycle, drives the
 * startup flow, and routes intents, errors, key events and back presses to the on-screen
 * components in a fixed priority order. Most methods go through the shared navigator, which is set
 * in onCreate and read by nearly every callback afterwards. Intents that arrive before startup
 * finishes are stored with setIntent and replayed by onStartupFinished. Connectivity changes go to
 * the startup flow, then the content fragment, then the subclass through
 * handleNoInternetConnectionMessage.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.util.Consumer;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.ErrorHandler;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.TimeZoneChangedReceiver;
import tv.caldelio.threeready.ui.generic.activity.helper.KeySniffer;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.BaseNotification;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.player.fragment.BroadcastFeatureManager;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.receiver.GlobalKeyReceiver;
import tv.caldelio.threeready.ui.generic.receiver.PowerStateReceiver;
import tv.caldelio.threeready.ui.generic.receiver.RemoteNotPairedReceiver;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.GoogleAssistantVoiceUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.search.activity.BaseGlobalSearchHandlerActivity;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.update.receiver.SystemUpdateReceiver;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Abstract base for the main activity: subclasses supply the no-internet message, while this class
 * receives key sequence matches through onMatch and remote pairing prompts through
 * showPairRemoteNotification.
 */
public abstract class FlavoredMainActivity extends BaseActivity implements KeySniffer.Callback, RemoteNotPairedReceiver.Listener {

    static final String TAG = LogTag.makeTag(MainActivity.class);

    /**
     * Id handed to the key sniffer in onCreate and compared in onMatch; it only needs to differ
     * from any other sequence id registered on the same sniffer.
     */
    private static final int SEQUENCE_DEV_MODE = 101;
    /**
     * These collaborators are looked up from Components when the instance is constructed, so they
     * must be registered before the activity is created.
     */
    protected final Translator translator = Components.get(Translator.class);
    private final ErrorHelper errorHelper = Components.get(ErrorHelper.class);

    private final NetworkChangeReceiver networkChangeReceiver = Components.get(NetworkChangeReceiver.class);
    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    protected final StartupFlow startupFlow = Components.get(StartupFlow.class);
    private final BackKeyHandler backKeyHandler = Components.get(BackKeyHandler.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final BroadcastFeatureManager broadcastFeatureManager = Components.get(BroadcastFeatureManager.class);

    /**
     * Kept so that repeated managed-network errors reuse the visibility check in onError instead
     * of stacking a second dialog on a visible one.
     */
    private AlertDialog managedNetworkAlertDialog;
    private CompositeDisposable composite = new CompositeDisposable();
    /**
     * Set only when onCreate activates the content observers, so onDestroy deactivates them only
     * if they were activated.
     */
    private boolean tifContentObserverRegistered;

    /**
     * Null until onCreate runs initNavigator; onDestroy checks it, while the key, error and back
     * handlers use it directly.
     */
    protected Navigator navigator;

    /**
     * Handles connectivity changes in this order: the startup flow while it runs, the caching
     * service when online, the content fragment, and finally the subclass message.
     */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener networkStateListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean isOnline) {
            Log.all(TAG, "Internet state changed. Available : " + isOnline);

            // While the startup is running, let the startup flow consume the change.
            if (!startupFlow.isStartupFinished() && startupFlow.onInternetStateChange(isOnline)) {
                return;
            }

            if (isOnline) {
                // Caching starts before the content fragment is asked, so it runs even when the
                // fragment consumes the change.
                startService(ConfigService.buildPerformCachingIntent(getApplicationContext()));
            }

            BaseFragment contentFragment = navigator.getContentFragment();
            if (contentFragment != null && contentFragment.onInternetStateChange(isOnline)) {
                return;
            }

            // Reached only when neither the startup flow nor the content fragment consumed the
            // change; the subclass decides what to show for online and offline.
            handleNoInternetConnectionMessage(isOnline);
        }
    };

    /**
     * Assigned in the constructor because its callback is built there; onStart reads its standby
     * state to decide whether to restart or resume.
     */
    private final PowerStateReceiver powerStateReceiver;

    /**
     * Registered in onStart and unregistered in onStop, so pairing prompts reach
     * showPairRemoteNotification only while the activity is started.
     */
    private final RemoteNotPairedReceiver remoteNotPairedReceiver = new RemoteNotPairedReceiver();
    private final SystemUpdateReceiver localSystemUpdateReceiver = new SystemUpdateReceiver();


    private final KeySniffer keySniffer = new KeySniffer();

    /**
     * The consumer gets false when the power state turns inactive, and only then logs the app end
     * event.
     */
    protected FlavoredMainActivity() {
        Consumer<Boolean> powerStateConsumer = active -> {
            if (!active) {
                UILog.logAppEndEvent();
            }
        };
        powerStateReceiver = new PowerStateReceiver(powerStateConsumer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.all(TAG, "onCreate. Recreate : " + (savedInstanceState != null));
        // Passing null instead of the saved state keeps the base class from restoring its previous
        // state; whether this is a recreate is still passed separately to setupFlow below.
        super.onCreate(null);

        // Registered here and unregistered in onDestroy, so it covers the whole activity lifetime
        // rather than only the started period.
        powerStateReceiver.registerReceiver(this);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);

        // Register receivers.
        localSystemUpdateReceiver.registerReceiver(this);
        // Paired with unRegisterReceiver in onDestroy; its state listener is added separately in
        // onStart.
        internetChecker.registerReceiver();


        // Setup navigator.
        ((ComponentsInitializer) getApplication()).initNavigator(this);
        // Must follow initNavigator, which sets up the navigator this lookup returns; the
        // application object has to implement ComponentsInitializer or the cast above throws.
        navigator = Components.get(Navigator.class);

        // Twelve presses in this exact order open the secret page through onMatch; every key
        // passes through the sniffer in dispatchKeyEvent.
        keySniffer.registerSequence(SEQUENCE_DEV_MODE, this,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);

        // Setup start flow.
        boolean fti = !SystemUtils.isFtiCompleted(getApplicationContext());
        // fti is true while first-time setup is incomplete, so the content observers are activated
        // only on devices that already finished it, and the flag records that for onDestroy.
        if (!fti) {
            tvServiceHandler.activateTifContentObservers();
            tifContentObserverRegistered = true;
        }
        // The second argument tells the flow whether the activity is being recreated; the
        // navigator receives the flow only after it is set up.
        startupFlow.setupFlow(fti, savedInstanceState != null);
        navigator.setStartupFlow(startupFlow);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.all(TAG, "onNewIntent. Startup finished : " + startupFlow.isStartupFinished() + " Intent : " + intent);
        super.onNewIntent(intent);

        // Storing the intent lets onStartupFinished replay it through getIntent when it arrived
        // before startup finished.
        setIntent(intent);
        if (startupFlow.isStartupFinished()) {
            handleIntent(intent);
        }
    }

    /**
     * General handling of Global Search result.
     *
     * @param resultId Unique ID of the search result.
     */
    private void onGlobalSearchResultSelected(String resultId, ParentalRating parentalRating, GlobalSearchType globalSearchType) {
        Log.all(TAG, "onGlobalSearchResultSelected . ResultId : " + resultId + ", result type : " + globalSearchType);

        // A missing or unreadable type extra arrives as null and opens nothing; types other than
        // the three below also fall through without action.
        if (globalSearchType == null) {
            return;
        }

        switch (globalSearchType) {
            case Program:
                // Each branch passes the details action to runUnlockRestrictedAction with the
                // result's rating, so the navigator decides when the details screen opens.
                navigator.runUnlockRestrictedAction(parentalRating, () -> navigator.showBroadcastDetailsById(resultId));
                break;

            case Movie:
                navigator.runUnlockRestrictedAction(parentalRating, () -> navigator.showVodMovieDetails(resultId));
                break;

            case Series:
                navigator.runUnlockRestrictedAction(parentalRating, () -> navigator.showTvSeriesDetails(resultId));
                break;
        }
    }

    /**
     * Dispatches on the intent action; it runs only once startup has finished, either from
     * onNewIntent or from onStartupFinished.
     */
    private void handleIntent(Intent intent) {
        Log.all(TAG, "Handle intent. Intent : " + intent.getAction());

        // Returning early also avoids a NullPointerException, since a switch on a null String
        // throws.
        if (intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case Intent.ACTION_VIEW:
                GoogleAssistantVoiceUtils.handleGAActionViewIntent(intent);
                break;
            // Opens Home on the apps menu only when not offline without channels, a content
            // fragment exists, and that fragment does not block key events.
            case Intent.ACTION_ALL_APPS:
                // Skip handling the action when offline without channels.
                FeatureControl featureControl = Components.get(FeatureControl.class);
                if (!featureControl.isOfflineWithoutChannels()) {
                    BaseFragment contentFragment = navigator.getContentFragment();
                    if (contentFragment == null || contentFragment.shouldBlockKeyEvents()) {
                        break;
                    }
                    navigator.showHome(HomeFragment.SelectedMenu.APPS, false);
                }
                break;

            // Extras missing from the intent come back as null; a null type is then ignored by
            // onGlobalSearchResultSelected.
            case BaseGlobalSearchHandlerActivity.ACTION_SEARCH_RESULT:
                String resultId = intent.getStringExtra(BaseGlobalSearchHandlerActivity.EXTRA_SEARCH_RESULT_ID);
                ParentalRating parentalRating = intent.getParcelableExtra(BaseGlobalSearchHandlerActivity.EXTRA_PARENTAL_RATING);
                GlobalSearchType type = (GlobalSearchType) intent.getSerializableExtra(BaseGlobalSearchHandlerActivity.EXTRA_SEARCH_RESULT_TYPE);
                onGlobalSearchResultSelected(resultId, parentalRating, type);
                break;
            default:
                // Any other action is treated as carrying a key event, which goes straight to the
                // onKey handlers, so the key sniffer in dispatchKeyEvent does not see it.
                try {
                    KeyEvent event;
                    if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                        event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    } else {
                        // Without a key extra a Home key-up is synthesized, which onKeyUp turns
                        // into showing the Home menu unless a dialog, fragment or the
                        // channel-switch handler consumes it first.
                        event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME);
                    }

                    // Reached when the extra key exists but holds null or a value read as null.
                    if (event == null) {
                        Log.w(TAG, "Skip intent. No key extra.");
                        return;
                    }

                    // An up event goes to onKeyUp and a multiple event to onKeyMultiple; any other
                    // action is handled as a key-down, and a key-down flagged as long press also
                    // goes to onKeyLongPress.
                    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                        onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);

                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        onKeyUp(event.getKeyCode(), event);

                    } else {
                        onKeyDown(event.getKeyCode(), event);

                        if (event.isLongPress()) {
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading or dispatching the key, such as an extra of the
                    // wrong type, is logged here and not rethrown.
                    Log.e(TAG, "Failed to process key event intent:" + intent, e);
                }
        }
    }

    @Override
    protected void onStart() {
        // Registers the components that should only run while the activity is visible; onStop
        // undoes each of them.
        super.onStart();

        remoteNotPairedReceiver.register(this, this);
        recordingActionHelper.onStart();
        // Register network state receiver.
        internetChecker.addStateChangedListener(networkStateListener);
        networkChangeReceiver.registerReceiver(this);
        TimeZoneChangedReceiver.registerReceiver(this);

        // After startup, coming back from standby either restarts the app, when the stored restart
        // flag is set, or runs the standby flow; before startup finishes, the running flow is
        // resumed instead.
        if (startupFlow.isStartupFinished()) {
            if (powerStateReceiver.isInStandBy()) {
                // The setting defaults to false, so a restart happens only when it has been
                // explicitly stored as true.
                if (Settings.appRestartNeeded.get(this, false)) {
                    Log.all(TAG, "Restart needed.");
                    SystemUtils.restartApplication(this);
                } else {
                    startupFlow.setUpAndStartFlowByType(FlowType.StandBy);
                }
            }
        } else {
            startupFlow.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: the listener, receivers and helpers registered there are released here,
        // and the startup flow is told to stop.
        super.onStop();

        navigator.onActivityStopped();
        remoteNotPairedReceiver.unregister(this);
        networkChangeReceiver.unregisterReceiver(this);
        recordingActionHelper.onStop();
        internetChecker.removeStateChangedListener(networkStateListener);
        startupFlow.onStop();
        // The global key receiver is enabled on every stop, the same call onStartupFinished makes.
        GlobalKeyReceiver.enable(this);
        TimeZoneChangedReceiver.unRegisterReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate set up; the navigator is null-checked because it is assigned only
        // partway through onCreate.
        super.onDestroy();

        if (navigator != null) {
            navigator.destroy();
        }

        powerStateReceiver.unregisterReceiver(this);
        localSystemUpdateReceiver.unregisterReceiver(this);
        internetChecker.unRegisterReceiver();
        // Deactivates the observers only if onCreate activated them, then clears the flag so a
        // second call does nothing.
        if (tifContentObserverRegistered) {
            tvServiceHandler.deactivateTifContentObservers();
            tifContentObserverRegistered = false;
        }
    }

    /**
     * Enables the global key receiver, then replays the stored intent unless its action is the
     * launcher main action; a null action is replayed and then ignored by handleIntent.
     */
    public void onStartupFinished() {
        Log.all(TAG, "onStartupFinished");
        GlobalKeyReceiver.enable(this);

        Intent intent = getIntent();
        if (intent != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            handleIntent(intent);
        }
    }

    /**
     * Handle the error based on the given configuration.
     *
     * @param error: Error which needs to be displayed.
     */
    @Override
    public void onError(tv.caldelio.threeready.api.log.model.Error error) {

        // Errors are offered to the notification and then the content fragment; only unconsumed
        // errors reach the type-based handling below.
        Log.all(TAG, "onError. Error : " + error);

        BaseNotification notification = navigator.getNotification();
        if (notification != null && notification.onError(error)) {
            return;
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null && contentFragment.onError(error)) {
            return;
        }

        switch (error.getErrorType()) {
            // A running startup is stopped first; after startup finished the app restarts,
            // otherwise a dialog is shown unless one is already visible.
            case NOT_ON_MANAGED_NETWORK:
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }

                if (startupFlow.isStartupFinished()) {
                    Log.d(TAG, "Not on managed network. Restart TV app.");
                    SystemUtils.restartApplication(this);
                } else if (managedNetworkAlertDialog == null || !managedNetworkAlertDialog.isVisible()) {
                    Log.d(TAG, "Not on managed network. show dialog.");
                    // The dialog blocks keys and cannot be cancelled, so the user must choose:
                    // button 0 restarts the app, button 1 dismisses it and starts the offline
                    // no-internet flow.
                    managedNetworkAlertDialog = new AlertDialog.Builder()
                            .title(translator.get("MANAGED_NETWORK_ERROR_TITLE"))
                            .description(translator.get("MANAGED_NETWORK_ERROR_BODY"))
                            .blockKeys(true).cancelable(false).priority(BaseDialogFragment.NOT_ON_MANAGED_NETWORK)
                            .addButton(0, translator.get("TRY_AGAIN_BUTTON"), dialog -> {
                                Log.d(TAG, "Restart application.");
                                SystemUtils.restartApplication(this);
                            })
                            .addButton(1, translator.get("FTI_SAVE_ENERGY_BUTTON_CONTINUE"), dialog -> {
                                Log.d(TAG, "Starts Offline flow.");
                                managedNetworkAlertDialog.dismiss();
                                startupFlow.setUpAndStartFlowByType(FlowType.NoInternetOffline);
                            })
                            .build();

                    navigator.showDialogOnTop(managedNetworkAlertDialog);
                }
                break;
            // Both login errors stop a running startup before showing the login screen; a failed
            // login also passes its detail to the screen.
            case LOGIN_REQUIRED:
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLoginFragment();
                break;
            case LOGIN_FAILED:
                // For this type the detail is read as a LoginError and handed to the login screen.
                LoginError loginError = (LoginError) error.getErrorDetail();

                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLoginFragment(loginError);
                break;
            default:
                // Only errors marked for generic handling are shown here; any other unconsumed
                // error is dropped.
                if (error.getErrorHandler() != ErrorHandler.GENERIC) {
                    return;
                }

                // The configured display mode selects a notification, an alert dialog or the
                // player; any other mode shows nothing.
                ErrorConfig errorConfig = errorHelper.getErrorConfig(error);

                switch (errorConfig.getDisplayMode()) {
                    case NOTIFICATION:
                        Notification notificationToShow = new Notification.Builder()
                                .title(errorHelper.getErrorMessage(error))
                                .errorCode(error.getErrorCode())
                                .priority(errorConfig.getPriority())
                                .build();
                        navigator.showNotification(notificationToShow);
                        break;

                    case ALERT:
                        // The alert has a single OK button and dismisses itself when it is
                        // pressed.
                        AlertDialog dialog = new AlertDialog.Builder()
                                .title(errorHelper.getErrorHeader(error))
                                .description(errorHelper.getErrorMessage(error))
                                .errorCode(error.getErrorCode())
                                .addButton(0, translator.get("OK_BUTTON"))
                                .priority(errorConfig.getPriority())
                                .dismissOnBtnClick(true)
                                .build();
                        navigator.showDialog(dialog);
                        break;

                    case PLAYBACK_ERROR:
                        // Playback errors go to the player fragment only when one exists;
                        // otherwise the error is dropped.
                        PlayerFragment playerFragment = navigator.getPlayerFragment();
                        if (playerFragment != null) {
                            playerFragment.onError(error);
                        }
                        break;
                }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.all(TAG, "dispatchKeyEvent. KeyEvent : " + event);

        // The sniffer sees every event before any component can consume it, so the secret sequence
        // still matches while a dialog or fragment handles the keys.
        keySniffer.consumeEvent(event);

        // Dialog, content fragment and player fragment are asked in that order, each only while
        // input is safe; anything left goes to the default dispatch, which then calls the onKey
        // handlers here.
        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null && dialogFragment.isInputSafe()
                && dialogFragment.dispatchKeyEvent(event)) {
            return true;
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null && contentFragment.isInputSafe()
                && contentFragment.dispatchKeyEvent(event)) {
            return true;
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null && playerFragment.isInputSafe()
                && playerFragment.dispatchKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The content fragment and then the player fragment may consume the press; otherwise the
        // fragment back stack decides what happens.
        BaseFragment contentFragment = navigator.getContentFragment();
        PlayerFragment playerFragment = navigator.getPlayerFragment();

        // Try to consume the event.
        if (contentFragment != null && contentFragment.isInputSafe() && contentFragment.onBackPressed()) {
            return;
        }

        if (playerFragment != null && playerFragment.isInputSafe() && playerFragment.onBackPressed()) {
            return;
        }

        // Handle fragment back stack.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // With no entries Home is shown; with one the content overlay is toggled unless offline
        // without channels; with more the top entry is popped and the overlay shown.
        if (backStackEntryCount == 0) {
            navigator.showHome();
        } else if (backStackEntryCount == 1) {
            FeatureControl featureControl = Components.get(FeatureControl.class);
            // Do nothing when offline without channels.
            if (!featureControl.isOfflineWithoutChannels()) {
                if (navigator.isContentOverlayDisplayed()) {
                    navigator.hideContentOverlay();
                } else {
                    navigator.showContentOverlay();
                }
            }
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            // Make sure the navigator's content overlay value is up to date.
            navigator.showContentOverlay();
        }
    }

    /**
     * Forward the onKeyDown event of the key codes by priority UI components.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return True if the event was consumed. False if the event was ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.all(TAG, "onKeyDown. Key event : " + event);
        // The notification comes first on key-down, ahead of the dialog, content fragment and
        // player fragment, each asked only while input is safe.
        BaseNotification notification = navigator.getNotification();
        if (notification != null && notification.isInputSafe()
                && notification.onKeyDown(event)) {
            return true;
        }

        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null && dialogFragment.isInputSafe()
                && dialogFragment.onKeyDown(event)) {
            return true;
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null && contentFragment.isInputSafe()
                && contentFragment.onKeyDown(event)) {
            return true;
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null && playerFragment.isInputSafe()
                && playerFragment.onKeyDown(event)) {
            return true;
        }

        // An unconsumed play/pause key is swallowed rather than passed to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            // Prevent any other player fragment, except the active one to handle this event.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forward the onKeyUp event of the key codes by priority of the UI components.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return True if the event was consumed. False if the event was ignored.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.all(TAG, "onKeyUp. Key event : " + event);
        // A ChannelSwitchDialog with safe input consumes every key-up without being asked; other
        // dialogs consume it only if their onKeyUp returns true.
        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null
                && dialogFragment.isInputSafe() && (dialogFragment instanceof ChannelSwitchDialog
                || dialogFragment.onKeyUp(event))) {
            return true;
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null && contentFragment.isInputSafe()
                && contentFragment.onKeyUp(event)) {
            return true;
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null && playerFragment.isInputSafe()
                && playerFragment.onKeyUp(event)) {
            return true;
        }

        // Key-ups no component consumed are offered to the channel-switch numeric input before the
        // fixed Home and apps key mappings.
        if (ChannelSwitchDialog.handleExternalNumericalInput(this, startupFlow, navigator, event, false)) {
            return true;
        }

        // Home opens the Home menu and BUTTON_2 the apps menu, both passing true to showHome;
        // other keys go to the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                navigator.showHome(HomeFragment.SelectedMenu.HOME, true);
                return true;
            case KeyEvent.KEYCODE_BUTTON_2:
                navigator.showHome(HomeFragment.SelectedMenu.APPS, true);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Forward the onKeyLongPress event of the key code by priority of the UI components.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return True if the event was consumed. False if the event was ignored.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.all(TAG, "onKeyLongPress. KeyEvent : " + event);
        // A long Back goes to the back key handler first, even before any dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyHandler.onLongClick(this)) {
            return true;
        }

        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null && dialogFragment.isInputSafe()
                && dialogFragment.onKeyLongPress(event)) {
            return true;
        }

        // Any long Back still unconsumed here is swallowed, so the content and player fragments
        // never receive it; it also hides the overlay unless offline without channels.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Hide the content overlay unless offline without channels.
            FeatureControl featureControl = Components.get(FeatureControl.class);
            if (!featureControl.isOfflineWithoutChannels()) {
                navigator.hideContentOverlay();
            }
            return true;
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null && contentFragment.isInputSafe()
                && contentFragment.onKeyLongPress(event)) {
            return true;
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null && playerFragment.isInputSafe()
                && playerFragment.onKeyLongPress(event)) {
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onUserInteraction() {
        // Unlike the key handlers, every component present is notified, without an input-safe
        // check and without stopping early.
        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null) {
            dialogFragment.onUserInteraction();
        }

        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null) {
            contentFragment.onUserInteraction();
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.onUserInteraction();
        }

        super.onUserInteraction();
    }

    @Override
    public void onMatch(int sequenceId) {
        // Only the developer sequence registered in onCreate is acted on; other ids are ignored.
        switch (sequenceId) {
            case SEQUENCE_DEV_MODE:
                navigator.showSecretPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only to the content fragment, and only when one exists.
        BaseFragment contentFragment = navigator.getContentFragment();
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showPairRemoteNotification() {
        // Shows a title-only notification through the navigator when the pairing receiver reports
        // an unpaired remote.
        Notification notification = new Notification.Builder()
                .title(translator.get("ERR_REMOTE_NOT_PAIRED_MIC_PRESSED_MESSAGE"))
                .build();
        navigator.showNotification(notification);
    }

    /**
     * Called from the network listener only when neither the startup flow nor the content fragment
     * consumed the change, with true for online and false for offline.
     */
    protected abstract void handleNoInternetConnectionMessage(boolean isOnline);
}
