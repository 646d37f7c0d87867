/*
 * Runs a foreground service that carries out two kinds of start request on a background thread.
 * The static startForeground and proxyIntent methods wrap their arguments in an intent with an
 * action and extras and start this service with startForegroundService. Each start then re-posts
 * the foreground notification and hands the intent to the "Keeper" HandlerThread, where
 * HandlerCallback passes it to onHandleIntent. That method either starts the saved activity
 * intent, if GmsHandler allows it, or starts the wrapped service intent.
 */
package tv.caldelio.threeready.data.generic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.R;

/**
 * Foreground service which proxies service starts and moves the application's activity
 * to the foreground when needed.
 */
public class KeeperService extends Service {
    static final String TAG = LogTag.makeTag(KeeperService.class);

    /**
     * These action and extra names are the contract between the static starters and
     * onHandleIntent; renaming one side alone makes intents fall to the unhandled branch.
     */
    private static final String INTENT_ACTION_START_FOREGROUND = "tv.3ss.action.START_FOREGROUND";
    private static final String INTENT_EXTRA_FROM_STANDBY = "tv.3ss.extra.FROM_STANDBY";
    private static final String INTENT_EXTRA_ACTIVITY_INTENT = "tv.3ss.extra.ACTIVITY_INTENT";

    private static final String INTENT_ACTION_PROXY_INTENT = "tv.3ss.action.PROXY_INTENT";
    private static final String INTENT_EXTRA_SERVICE_INTENT = "tv.3ss.extra.SERVICE_INTENT";

    /**
     * Message code that HandlerCallback maps to onHandleIntent.
     */
    private static final int WHAT_HANDLE = 1;
    private static final int NOTIFICATION_ID = 2;

    private final GmsHandler gmsHandler = Components.get(GmsHandler.class);

    private Handler backgroundHandler;

    /**
     * @param fromStandby     True if the start is triggered when coming from standby.
     * @param activityIntent  {@link Intent} for the {@link android.app.Activity} to restore.
     */
    public static void startForeground(Context context, boolean fromStandby, Intent activityIntent) {
        Log.d(TAG, "Start foreground is called, fromStandby: " + fromStandby + ". Intent:" + (activityIntent == null ? "null" : activityIntent.toString()));

        // A null activityIntent is still sent; onHandleIntent then only logs that it cannot
        // restore the activity.
        context.startForegroundService(new Intent(INTENT_ACTION_START_FOREGROUND, null, context, KeeperService.class)
                .putExtra(INTENT_EXTRA_FROM_STANDBY, fromStandby)
                .putExtra(INTENT_EXTRA_ACTIVITY_INTENT, activityIntent));
    }

    private static Intent wrapIntent(Context context, Intent serviceIntent) {
        return new Intent(INTENT_ACTION_PROXY_INTENT, null, context, KeeperService.class)
                .putExtra(INTENT_EXTRA_SERVICE_INTENT, serviceIntent);
    }

    /**
     * Dispatch the service start through this foreground service.
     *
     * @param serviceIntent {@link Intent} for {@link android.app.Service}.
     */
    public static void proxyIntent(Context context, Intent serviceIntent) {
        Log.d(TAG, "ProxyIntent is called. Intent:" + (serviceIntent == null ? "null" : serviceIntent.toString()));
        context.startForegroundService(wrapIntent(context, serviceIntent));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is posted as soon as the service is created, before the handler thread
        // exists.
        startForeground(NOTIFICATION_ID, buildNotification());

        HandlerThread backgroundThread = new HandlerThread("Keeper");
        backgroundThread.start();
        // The handler must exist before onStartCommand runs, because every start command posts its
        // intent through it.
        backgroundHandler = new Handler(backgroundThread.getLooper(), new HandlerCallback());

        Log.d(TAG, "CREATED");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A service started with startForegroundService must call startForeground after each
            // such start, so the notification is posted again on every command, not only in
            // onCreate.
            startForeground(NOTIFICATION_ID, buildNotification());
            // If startForeground throws, this line is skipped, so that intent is never handled.
            backgroundHandler.sendMessage(backgroundHandler.obtainMessage(WHAT_HANDLE, intent));
        } catch (Exception e) {
            Log.e(TAG, "Failed to start foreground", e);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the background thread; intents still queued are dropped without
        // being handled.
        backgroundHandler.getLooper().quit();
        super.onDestroy();
        Log.d(TAG, "DESTROYED");
    }

    /**
     * @param intent {@link Intent} from {@link #startForeground(Context, boolean, Intent)}
     *               or {@link #proxyIntent(Context, Intent)}.
     */
    protected void onHandleIntent(Intent intent) {
        // onStartCommand posts its intent unchecked, so a null intent or one without an action
        // stops here.
        if (intent == null || intent.getAction() == null) {
            Log.w(TAG, "Received an intent without an action, ignoring");
            return;
        }

        String action = intent.getAction();
        Log.d(TAG, "Intent action[" + action + "]; " + intent);

        try {
            switch (action) {
                case INTENT_ACTION_START_FOREGROUND:
                    Intent activityIntent = intent.getParcelableExtra(INTENT_EXTRA_ACTIVITY_INTENT);
                    if (activityIntent != null) {
                        boolean fromStandby = intent.getBooleanExtra(INTENT_EXTRA_FROM_STANDBY, false);
                        // Whether to bring the app to front is left to GmsHandler, given the
                        // standby flag read with a default of false.
                        if (gmsHandler.shouldTvAppMoveToForeground(fromStandby)) {
                            Log.d(TAG, "Starting activity to move to foreground/top");
                            startActivity(activityIntent);
                        } else {
                            Log.w(TAG, "No need to move to foreground/top");
                        }
                    } else {
                        Log.w(TAG, "Cannot restore Activity without intent");
                    }
                    break;
                case INTENT_ACTION_PROXY_INTENT:
                    Intent serviceIntent = intent.getParcelableExtra(INTENT_EXTRA_SERVICE_INTENT);
                    if (serviceIntent != null) {
                        // The proxied service is started from this service's own context, after
                        // the request has come in through a foreground start.
                        startService(serviceIntent);
                    } else {
                        Log.w(TAG, "Missing intent for proxied Service");
                    }
                    break;
                default:
                    Log.w(TAG, "Unhandled action[" + action + "]");
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle intent action[" + action + "]", e);
        }
    }

    private Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = getString(R.string.notification_channel_id);
        // Creating a channel whose id already exists is allowed by the platform, so calling this
        // on every start keeps the channel present before the notification uses it.
        NotificationChannel channel = new NotificationChannel(
                channelId, getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);

        return new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(android.R.color.transparent)
                .setContentTitle(getString(R.string.notification_title))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only handles start commands and cannot be bound.
        return null;
    }

    private final class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case WHAT_HANDLE:
                    onHandleIntent((Intent) message.obj);
                    return true;
                default:
                    break;
            }

            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            return false;
        }
    }
}
