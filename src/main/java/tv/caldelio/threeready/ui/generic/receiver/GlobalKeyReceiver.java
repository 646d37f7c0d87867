/*
 * Handles the system's global-button broadcasts and acts on each key only when it is released. The
 * bluetooth-only key F3 is first re-broadcast for RemoteNotPairedReceiver. The switch then either
 * opens this app's own package, opens a fixed third-party package, or shows a toast for the music
 * key; every other key ends the call. A launch goes through PlaybackDetailsManager when one is
 * held, and otherwise through PackageUtils directly. The static enable and disable methods switch
 * this receiver component on and off through SystemUtils.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.NotificationSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Receiver to listen to key events specifically defined in the android.intent.action.GLOBAL_BUTTON event.
 */
public class GlobalKeyReceiver extends BroadcastReceiver {
    static final String TAG = LogTag.makeTag(GlobalKeyReceiver.class);

    private static final String ACTION_GLOBAL_BUTTON = "android.intent.action.GLOBAL_BUTTON";
    private static final String DEFAULT_TOAST_TEXT_COLOR = "#EEEEEE";
    private static final String DEFAULT_TOAST_BACKGROUND_COLOR = "#1A1A1A";
    /**
     * Key codes that need the paired bluetooth remote, checked on key release. The constructor
     * adds only F3.
     */
    private final Set<Integer> bluetoothKeys = new HashSet<>();

    /**
     * Reassigned on every broadcast and cleared by the own-app cases, so its value never carries
     * over between keys.
     */
    private PlaybackDetailsManager playbackDetailsManager;

    public GlobalKeyReceiver() {
        bluetoothKeys.add(KeyEvent.KEYCODE_F3);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up per broadcast: the system creates a manifest receiver per broadcast, and the
        // components exist only once the application has started.
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        Log.d(TAG, "onReceive. Intent : " + intent);
        Log.v(TAG, "Injected playbackManager: " + playbackDetailsManager);

        // Broadcasts with any other action, or with no key event extra, are ignored.
        if (ACTION_GLOBAL_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }

            // Only ACTION_UP is handled, so a single press acts once and not on both its down and
            // up events.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (bluetoothKeys.contains(keyEvent.getKeyCode())) {
                    // Sent before the switch, so it fires even for keys the switch then ignores.
                    // For example, F3 has no case, so a press of F3 results in this broadcast
                    // only.
                    context.sendBroadcast(new Intent(RemoteNotPairedReceiver.ACTION_RECEIVED_KEY));
                }

                Log.d(TAG, "Key event intercepted via GlobalKeyReceiver: " + keyEvent);

                // Stays null for the music key, so that case shows its toast and launches nothing.
                String appPackage = null;
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_GUIDE:
                    case KeyEvent.KEYCODE_BUTTON_1:
                        // Guide and BUTTON_1 return early while the app is offline without
                        // channels. Otherwise they fall through and open this app like the other
                        // own-app keys.
                        FeatureControl featureControl = Components.get(FeatureControl.class);
                        //ignore these keys if in offline mode
                        if (featureControl.isOfflineWithoutChannels()) {
                            Log.d(TAG, "Ignoring KEYCODE_GUIDE because of offline mode");
                            return;

                        }
                        // fall through
                    case KeyEvent.KEYCODE_BUTTON_2:
                    case KeyEvent.KEYCODE_BUTTON_13:
                    case KeyEvent.KEYCODE_BUTTON_14:
                    case KeyEvent.KEYCODE_TV_RADIO_SERVICE:
                    case KeyEvent.KEYCODE_TV_CONTENTS_MENU:
                        appPackage = context.getApplicationContext().getPackageName();
                        // Clearing the manager sends the own-package launch down the direct
                        // PackageUtils path below.
                        playbackDetailsManager = null;
                        break;
                    case KeyEvent.KEYCODE_MUSIC:
                        Translator translator = Components.get(Translator.class);
                        String message = translator.get("NOTIFICATION_MUSICA_BUTTON");
                        NotificationSettings notificationSettings = Components.get(NotificationSettings.class);

                        int duration = notificationSettings.getNormalDuration();
                        // The parsed hex defaults are kept if the LayoutConfig lookup throws. If
                        // the font colour getter fails after the background one succeeded, the
                        // configured background is paired with the default text colour.
                        int bgColor = ColorUtils.parseColor(DEFAULT_TOAST_BACKGROUND_COLOR, Color.BLACK);
                        int fontColor = ColorUtils.parseColor(DEFAULT_TOAST_TEXT_COLOR, Color.WHITE);

                        try {
                            LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
                            bgColor = layoutConfig.getNotificationBackgroundColor();
                            fontColor = layoutConfig.getFontColor();
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to get colors from LayoutConfig: " + e);
                        }
                        UiUtils.createCustomToast(context, message, bgColor, fontColor, R.drawable.missing_feature_icon, duration).show();
                        break;
                    case KeyEvent.KEYCODE_BUTTON_3:
                        // Netflix video on demand.
                        appPackage = PackageUtils.PACKAGE_NAME_NETFLIX;
                        break;
                    // Any key without a case, F3 included, ends here without launching anything.
                    default:
                        return;
                }

                // Start through the playback manager when available, otherwise open the package directly.
                if (appPackage != null) {
                    // Only the third-party package reaches the manager, because the own-app cases
                    // cleared it. The broadcast's extras are forwarded with the launch.
                    if (playbackDetailsManager != null) {
                        playbackDetailsManager.startApplication(appPackage, intent.getExtras());
                    } else {
                        // Failures to open the package are logged and not rethrown, so the
                        // broadcast still completes.
                        try {
                            PackageUtils.openApplication(context, appPackage, intent.getExtras());
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to start application", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops this component from receiving broadcasts until enable is called.
     */
    public static void disable(Context context) {
        SystemUtils.disableComponent(context, GlobalKeyReceiver.class);
    }

    public static void enable(Context context) {
        SystemUtils.enableComponent(context, GlobalKeyReceiver.class);
    }
}
