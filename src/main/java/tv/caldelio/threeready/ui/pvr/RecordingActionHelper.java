/*
 * Turns record, cancel and delete requests from the TV UI into PvrHandler calls, with user
 * feedback for each step. Each public action first refuses to run while another action for the
 * same id is pending. It may then show a Yes/No confirmation whose Yes re-enters the same method
 * with confirmation off. After that it shows a lasting progress notification, subscribes to the
 * PvrHandler call on its status scheduler with results delivered on the Android main thread, and
 * shows a success or error notification. Pending subscriptions live in one map keyed by broadcast
 * or series id, which both blocks duplicate actions and lets onStop dispose them all. onStart must
 * run before any method that shows UI, because it is where the navigator is obtained; a separate
 * quota check shows a storage-full dialog at most once per two-day window.
 */
package tv.caldelio.threeready.ui.pvr;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.notification.NotificationTimeoutLength;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Registered with and resolved through the DI Components registry. The constructor looks up its
 * collaborators there, so PvrHandler, Translator and ParentalControlManager must already be
 * registered when an instance is created.
 */
public class RecordingActionHelper implements Component {
    private static final String TAG = "tv.caldelio.threeready.ui.pvr.RecordingActionHelper";
    /**
     * Minimum gap between two storage-full dialogs: two days, which TimeUnit converts to
     * 172,800,000 ms.
     */
    private static final long STORAGE_FULL_DISPLAY_PERIOD = TimeUnit.DAYS.toMillis(2);
    /**
     * Token inside the translated storage-full body text. It is replaced with the formatted
     * cleanup date before the dialog is built.
     */
    private static final String CLEANUP_DATE_PLACEHOLDER = "%recordings_cleanup_date%";

    private final PvrHandler pvrHandler;
    private final Translator mTranslator;
    private final ParentalControlManager mParentalControlManager;

    /**
     * Pending PVR subscriptions keyed by broadcast or series id. An entry counts as an action in
     * progress while its Disposable is not disposed. Broadcasts and series share this one map, so
     * a broadcast and a series with equal ids would block each other. Each new action overwrites
     * the entry for its id. Entries are removed only by the status lookup in
     * handleRecButtonAction, and all of them are cleared in onStop.
     */
    private Map<String, Disposable> mAssetDisposableMap = new HashMap<>();


    /**
     * Assigned in onStart rather than in the constructor. Every dialog and notification path
     * dereferences it, so those paths need onStart to have run first.
     */
    private Navigator navigator;

    /**
     * Holds the single outstanding quota query. It is replaced on each storage check and disposed
     * in onStop.
     */
    private Disposable mRecordingStorageDisposable;
    /**
     * Wall-clock milliseconds at which the storage-full dialog was last shown. It starts at 0, so
     * the first check is never throttled: 0 + 172,800,000 is far below any current time.
     */
    private long mStorageFullLastShownTime;

    /**
     * Resolves the PVR handler, translator and parental control manager once. The navigator is
     * left for onStart.
     */
    public RecordingActionHelper() {
        pvrHandler = Components.get(PvrHandler.class);
        mTranslator = Components.get(Translator.class);
        mParentalControlManager = Components.get(ParentalControlManager.class);
    }

    /**
     * Fetches the navigator afresh on every start, so any UI shown after a restart goes through
     * the instance current at that time.
     */
    public void onStart() {
        navigator = Components.get(Navigator.class);

    }

    /**
     * Disposes every pending action subscription. Their success and error callbacks then no longer
     * run after stop, and no notification appears for them.
     */
    public void onStop() {
        for (Disposable disposable : mAssetDisposableMap.values()) {
            RxUtils.disposeSilently(disposable);
        }
        // Clearing after disposing means isActionInProgress returns false for every id once the
        // helper has stopped. A new start therefore begins with no actions blocked.
        mAssetDisposableMap.clear();

        RxUtils.disposeSilently(mRecordingStorageDisposable);
    }

    /**
     * Handles a rec button press on a broadcast.
     *
     * @param broadcast to check the recording status of.
     * @param status    Current recording status of the broadcast.
     */
    public void handleRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        // A null broadcast is ignored before the log line below dereferences it.
        if (broadcast == null) {
            return;
        }

        Log.d(TAG, "Handle REC button for " + broadcast.getId()
                + " current status " + status);

        // Drops repeated presses while either a status lookup or a PVR call for this broadcast is
        // still pending.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore REC action. A REC action is already in progress.");
            return;
        }

        // Check current recording status.
        if (status == null) {
            // Get recording status for broadcast if not received from the caller.
            Disposable disposable = pvrHandler.getRecordingStatus(broadcast)
                    .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe(newStatus -> {
                        // The entry is removed before re-entering, so the in-progress guard at the
                        // top does not reject this follow-up call. firstOrError means only the
                        // first emitted status is used.
                        mAssetDisposableMap.remove(broadcast.getId());

                        // Check recording status when status is received.
                        handleRecButtonAction(broadcast, newStatus);
                    });
            // Stored after subscribe returns. The success callback is delivered through the
            // main-thread scheduler, so the removal above happens after this put. While the entry
            // is stored, further presses for the same broadcast are ignored.
            mAssetDisposableMap.put(broadcast.getId(), disposable);
            // Returns without acting. The decision is made again once the status arrives and this
            // method is re-entered with a non-null status.
            return;
        }

        // Episodes get a choice dialog covering both the episode and its series. Any other
        // broadcast toggles a single recording directly, without a choice dialog.
        if (broadcast.isEpisode()) {
            // Collect recording action list.
            handleEpisodeRecButtonAction(broadcast, status);
        } else {
            handleMovieRecButtonAction(broadcast, status);
        }
    }

    /**
     * A scheduled or recording status leads to a cancel with confirmation. Otherwise a live or
     * future broadcast is scheduled. A broadcast for which neither isNow nor isFuture holds, and
     * which is not scheduled or recording, gets no action and no feedback.
     */
    private void handleMovieRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        SingleRecordingStatus singleRecordingStatus = status.getSingleRecordingStatus();
        if (singleRecordingStatus == SingleRecordingStatus.SCHEDULED
                || singleRecordingStatus == SingleRecordingStatus.RECORDING) {
            // Cancel single recording.
            cancelSingleRecording(broadcast, status, true, false);
        } else if (broadcast.isNow() || broadcast.isFuture()) {
            // Record single broadcast.
            scheduleSingleRecording(broadcast, status, true, false);
        }
    }

    /**
     * Builds one dialog with up to two buttons: index 0 acts on the single episode and index 1 on
     * the series. Example: a past episode whose series is not scheduled gets only the index-1
     * record-series button, because neither index-0 branch applies.
     */
    private void handleEpisodeRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        String title = broadcast.getTitle();
        String subTitle = broadcast.getEpisodeTitleWithSeasonEpisode(mTranslator, ",");

        AlertDialog.Builder dialog = new AlertDialog.Builder()
                .title(title)
                .description(subTitle)
                .cancelable(true)
                .dismissOnBtnClick(true);

        SingleRecordingStatus singleRecordingStatus = status.getSingleRecordingStatus();
        if (singleRecordingStatus == SingleRecordingStatus.SCHEDULED
                || singleRecordingStatus == SingleRecordingStatus.RECORDING) {
            // The cancel label tells a live recording apart from a scheduled one. Both labels lead
            // to the same cancelSingleRecording call, which asks for confirmation.
            dialog.addButton(0, mTranslator.get(broadcast.isNow()
                            ? "BUTTON_CANCEL_ONGOING_EPISODE"
                            : "BUTTON_CANCEL_EPISODE"),
                    (dialogClick) -> cancelSingleRecording(broadcast, status, true, false)
            );
        } else if (broadcast.isNow() || broadcast.isFuture()) {
            // Only a live or future episode can be recorded on its own. Its scheduling asks for
            // confirmation only when a partial recording would be replaced.
            dialog.addButton(0, mTranslator.get("BUTTON_RECORD_EPISODE"),
                    (dialogClick) -> scheduleSingleRecording(broadcast, status, true, false)
            );
        }

        // Any series status other than SCHEDULED, including null, offers to record the series. So
        // the index-1 button is always present.
        if (status.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            dialog.addButton(1, mTranslator.get("BUTTON_CANCEL_SERIES"),
                    (dialogClick) -> cancelSeriesRecording(broadcast, true, false)
            );
        } else {
            dialog.addButton(1, mTranslator.get("BUTTON_RECORD_SERIES"),
                    (dialogClick) -> scheduleSeriesRecording(broadcast, status, true, false)
            );
        }

        // The dialog dismisses itself on any button click. The chosen action may then show its own
        // confirmation dialog.
        navigator.showDialog(dialog.build());
    }

    /**
     * Handles rec key press on a broadcast.
     * Recording from the key is not available, a notification is shown instead.
     *
     * @param broadcast to check the recording status of.
     * @param status    Current recording status of the broadcast.
     */
    public void handleRecKeyAction(Broadcast broadcast, RecordingStatus status, boolean refreshUi) {
        showRecordingNotAvailableNotification();
    }

    /**
     * Two-argument form of the broadcast key handler. It passes false for refreshUi and ends in
     * the same not-available notification.
     */
    public void handleRecKeyAction(Broadcast broadcast, RecordingStatus status) {
        handleRecKeyAction(broadcast, status, false);
    }

    /**
     * Handles rec key press on a series.
     * Recording from the key is not available, a notification is shown instead.
     *
     * @param series        to check the recording status of.
     * @param seriesStatus  Current recording status of the series.
     */
    public void handleRecKeyAction(SeriesRecording series, SeriesRecordingStatus seriesStatus) {
        showRecordingNotAvailableNotification();
    }

    /**
     * Looks up the broadcast id in the shared map; a missing entry or a disposed Disposable means
     * idle. RxJava lambda subscribers also report disposed after they complete or fail, so a
     * finished action stops blocking even though its entry remains.
     */
    public boolean isActionInProgress(Broadcast broadcast) {
        Disposable d = mAssetDisposableMap.get(broadcast.getId());
        return d != null && !d.isDisposed();
    }

    /**
     * The same check keyed by series id. SeriesRecording arguments reach this overload, and they
     * share the map with broadcasts.
     */
    public boolean isActionInProgress(TvSeries series) {
        Disposable d = mAssetDisposableMap.get(series.getId());
        return d != null && !d.isDisposed();
    }

    /**
     * Schedules the recording of a single broadcast and optionally closes the broadcast detail page.
     */
    public void scheduleSingleRecording(Broadcast broadcast, RecordingStatus recordingStatus, boolean withConfirmation, boolean closeDetailPage) {
        // The guard runs first, so a repeated request neither stacks dialogs nor issues a second
        // PVR call.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore schedule action. A REC action is already in progress.");
            return;
        }

        // The not-playable alert only informs. Scheduling continues after it is shown.
        if(!broadcast.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }

        // A live broadcast whose single recording is already COMPLETED holds a partial recording,
        // so scheduling it again is confirmed first. Example: a live broadcast with status
        // COMPLETED and withConfirmation true shows the dialog. The same broadcast with a null
        // status skips the dialog.
        boolean deletePartialBroadcast = broadcast.isNow()
                && recordingStatus != null
                && recordingStatus.getSingleRecordingStatus() == SingleRecordingStatus.COMPLETED;

        if (deletePartialBroadcast && withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            // Only button 1 (Yes) acts. It calls back with withConfirmation false, so the dialog
            // branch is skipped and closeDetailPage carries through; button 0 (No) does nothing.
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        scheduleSingleRecording(broadcast, recordingStatus, false, closeDetailPage);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            // Returns without scheduling. The detail page is closed only on the confirmed
            // re-entry.
            return;
        }

        // Permanent progress notification shown before the call. The success or error notification
        // follows when the call ends.
        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get(broadcast.isNow()
                        ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE"
                        : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Runs on PvrHandler's status scheduler and delivers results on the main thread, where the
        // callbacks use the navigator.
        Disposable disposable = pvrHandler.scheduleRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Recording scheduled.");

                    // Only this broadcast scheduling path logs a UILog schedule event on success.
                    // The series scheduling paths do not log one.
                    UILog.logScheduleRecordingEvent(broadcast);

                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get(broadcast.isNow()
                                    ? "RECORDING_NOTIFICATION_SCHEDULED_STARTED" :
                                    "RECORDING_NOTIFICATION_SCHEDULED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't schedule recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                            .build());
                });
        // Recorded as pending under the broadcast id, which blocks every other action on this
        // broadcast until the call ends.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // The page is closed right after subscribing, without waiting for the result of the call.
        if (closeDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Deletes a series recording.
     *
     * @param series The series recording to delete.
     */
    public void deleteSeriesRecording(SeriesRecording series, boolean withConfirmation) {
        // Keyed by the series id, so the guard sees actions started through the SeriesRecording
        // overloads.
        if (isActionInProgress(series)) {
            Log.w(TAG, "Ignore delete action. A REC action is already in progress.");
            return;
        }

        // Deleting a series asks first whenever withConfirmation is true; no status condition
        // applies. The dialog is shown through showDialogOnTop.
        if (withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("DELETE_EPISODES_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("DELETE_EPISODES_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Yes re-enters without confirmation and runs the deletion. No leaves
                        // everything unchanged.
                        deleteSeriesRecording(series, false);
                        break;
                }
            }});
            navigator.showDialogOnTop(alertDialog);
            return;
        }

        // Permanent progress notification that stays until the result notification follows.
        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_DELETING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Completion shows the series-deleted notification. An error only logs and shows the
        // generic delete-error notification; nothing is retried.
        Disposable disposable = pvrHandler.deleteSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Series recording deleted.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_SERIES_NOTIFICATION_DELETED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't delete series recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_DELETE_ERROR"))
                            .build());
                });
        // Marks the series as busy until the deletion ends.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Schedules a series recording.
     * @param series The series to record.
     */
    public void scheduleSeriesRecording(SeriesRecording series, boolean withConfirmation) {
        // The guard comes before the playability alert, so a blocked request shows nothing at all.
        if(isActionInProgress(series)) {
            Log.w(TAG, "Ignore schedule series action. A REC action is already in progress.");
            return;
        }

        // As for broadcasts, the alert only informs and scheduling continues.
        if (!series.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }

        // Confirmation is needed only when the series reports a partially recorded live episode
        // itself, not a value derived from a RecordingStatus.
        if (series.hasPartiallyRecordedLiveEpisode() && withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Yes repeats the request with confirmation off, which reaches the
                        // scheduling call below.
                        scheduleSeriesRecording(series, false);
                        break;
                }
            }});
            navigator.showDialogOnTop(alertDialog);
            return;
        }

        // The live wording is chosen when the series has a live episode. The same check picks the
        // success wording later.
        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get(series.hasLiveEpisode()
                        ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE"
                        : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Completion shows the started or scheduled wording from the same hasLiveEpisode check.
        // Failure shows the shared schedule-error notification.
        Disposable disposable = pvrHandler.scheduleSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Recording scheduled.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get(series.hasLiveEpisode()
                                    ? "RECORDING_NOTIFICATION_SCHEDULED_STARTED"
                                    : "RECORDING_NOTIFICATION_SCHEDULED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't schedule recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                            .build());
                });
        // Pending under the series id until the scheduling call ends.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Cancels a series recording.
     * @param series The series recording to cancel.
     */
    public void cancelSeriesRecording(SeriesRecording series, boolean withConfirmation) {
        // Keyed by series id, like the other SeriesRecording overloads.
        if (isActionInProgress(series)) {
            Log.w(TAG, "Ignore cancel series action. A REC action is already in progress.");
            return;
        }

        // Cancelling a series always confirms when asked. Unlike delete and schedule on a
        // SeriesRecording, this dialog goes through showDialog.
        if (withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Yes re-enters with confirmation off and performs the cancellation.
                        cancelSeriesRecording(series, false);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            return;
        }

        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Completion shows the series-cancelled notification. Errors show the shared cancel-error
        // notification.
        Disposable disposable = pvrHandler.cancelSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Cancel series recording canceled.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_SERIES_CANCELLED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't cancel recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                            .build());
                });
        // Marks the series as busy until cancellation ends.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Schedules the series recording of a broadcast and optionally closes the broadcast detail page.
     *
     * @param broadcast         The broadcast whose series should be recorded.
     * @param recordingStatus   Current recording status of the broadcast.
     * @param withConfirmation  Whether a confirmation dialog should be displayed before scheduling.
     * @param closeDetailPage   Whether the detail page should be closed after scheduling.
     */
    public void scheduleSeriesRecording(Broadcast broadcast, RecordingStatus recordingStatus, boolean withConfirmation, boolean closeDetailPage) {
        // Pending state for this overload is tracked under the broadcast id, not the series id.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore schedule series action. A REC action is already in progress.");
            return;
        }

        // The alert only informs, and the series scheduling still proceeds.
        if(!broadcast.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }

        // The same partial-recording rule as for scheduling a single broadcast applies: a live
        // broadcast whose single recording is COMPLETED needs confirmation.
        boolean deletePartialBroadcast = broadcast.isNow()
                && recordingStatus != null
                && recordingStatus.getSingleRecordingStatus() == SingleRecordingStatus.COMPLETED;

        if (deletePartialBroadcast && withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Re-entry keeps the caller's closeDetailPage choice while skipping the
                        // dialog.
                        scheduleSeriesRecording(broadcast, recordingStatus, false, closeDetailPage);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            return;
        }

        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get(broadcast.isNow()
                        ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE"
                        : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        Disposable disposable = pvrHandler.scheduleSeriesRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Series recording scheduled.");
                    // Success wording uses the series-specific keys, with the started variant when
                    // the broadcast is live.
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get(broadcast.isNow()
                                    ? "RECORDING_NOTIFICATION_SERIES_SCHEDULED_STARTED"
                                    : "RECORDING_NOTIFICATION_SERIES_SCHEDULED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't schedule recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                            .build());
                });
        // Blocks other actions on this broadcast until the series call ends.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // Closed immediately after subscribing, not after success.
        if (closeDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Cancels the recording of a single broadcast and optionally closes the broadcast detail page.
     *
     * @param broadcast         The broadcast recording to cancel.
     * @param recordingStatus   Current recording status of the broadcast.
     * @param withConfirmation  Whether a confirmation dialog should be displayed before canceling.
     * @param closeDetailPage   Whether the detail page should be closed after canceling.
     */
    public void cancelSingleRecording(Broadcast broadcast, RecordingStatus recordingStatus, boolean withConfirmation, boolean closeDetailPage) {
        // The guard stops a second cancel from being queued behind a pending one.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore cancel action. A REC action is already in progress.");
            return;
        }

        // ongoing is true only when the status is RECORDING; a null or SCHEDULED status gives the
        // plain wording. It selects both the dialog texts and the two notifications.
        final boolean ongoing = recordingStatus != null
                && recordingStatus.getSingleRecordingStatus() == SingleRecordingStatus.RECORDING;
        if (withConfirmation) {
            String title;
            String description;
            // Four text pairs in total: episode or single, each with an ongoing variant.
            if (broadcast.isEpisode()) {
                title = mTranslator.get(ongoing
                        ? "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER_ONGOING"
                        : "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER");
                description = mTranslator.get(ongoing
                        ? "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY_ONGOING"
                        : "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY");
            } else {
                title = mTranslator.get(ongoing
                        ? "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER_ONGOING"
                        : "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER");
                description = mTranslator.get(ongoing
                        ? "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY_ONGOING"
                        : "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY");
            }

            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(title)
                    .description(description)
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Yes re-enters with confirmation off and the same status, so ongoing is
                        // recomputed to the same value.
                        cancelSingleRecording(broadcast, recordingStatus, false, closeDetailPage);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            return;
        }

        // Progress notification, using the live wording while the recording is under way.
        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get(ongoing
                        ? "RECORDING_NOTIFICATION_CANCELLING_LIVE"
                        : "RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Completion shows the ongoing or plain cancelled wording, and failure shows the shared
        // cancel-error notification.
        Disposable disposable = pvrHandler.cancelRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Recording canceled.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get(ongoing
                                    ? "RECORDING_NOTIFICATION_CANCELLED_ONGOING"
                                    : "RECORDING_NOTIFICATION_CANCELLED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't cancel recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                            .build());
                });
        // Pending under the broadcast id until cancellation ends.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // The page is closed without waiting for the result.
        if (closeDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Cancels a series recording and optionally closes the broadcast detail page.
     * @param broadcast  The current series episode recording.
     */
    public void cancelSeriesRecording(Broadcast broadcast, boolean withConfirmation, boolean closeDetailPage) {
        // Pending state here is tracked under the broadcast id, so this guard does not see actions
        // started through cancelSeriesRecording(SeriesRecording, boolean).
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore cancel series action. A REC action is already in progress.");
            return;
        }

        // Always confirms when asked, with the same texts as the SeriesRecording overload.
        if (withConfirmation) {
            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_HEADER"))
                    .description(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_BODY"))
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        cancelSeriesRecording(broadcast, false, closeDetailPage);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            return;
        }

        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // PvrHandler receives the broadcast and is asked to cancel the series recording. Results
        // follow the same notification pattern as the SeriesRecording overload.
        Disposable disposable = pvrHandler.cancelSeriesRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Cancel series recording canceled.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_SERIES_CANCELLED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't cancel recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                            .build());
                });
        // Blocks further actions on this broadcast until the call ends.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // Closed right after subscribing.
        if (closeDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Deletes the recording of a broadcast and optionally closes the broadcast detail page.
     *
     * @param broadcast         The broadcast recording to delete.
     * @param withConfirmation  Whether a confirmation dialog should be displayed before deleting.
     * @param closeDetailPage   Whether the detail page should be closed after deleting.
     */
    public void deleteRecording(Broadcast broadcast, boolean withConfirmation, boolean closeDetailPage) {
        // Rejects a delete while any other action on the broadcast is pending.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore delete action. A REC action is already in progress.");
            return;
        }

        // The texts differ only for episodes versus other broadcasts. Delete has no ongoing
        // variant.
        if (withConfirmation) {
            String title = mTranslator.get(broadcast.isEpisode()
                    ? "DELETE_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER"
                    : "DELETE_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER");
            String description = mTranslator.get(broadcast.isEpisode()
                    ? "DELETE_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY"
                    : "DELETE_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY");

            AlertDialog alertDialog = new AlertDialog.Builder()
                    .title(title)
                    .description(description)
                    .addButton(0, mTranslator.get("BUTTON_NO"))
                    .addButton(1, mTranslator.get("BUTTON_YES"))
                    .cancelable(true)
                    .dismissOnBtnClick(true)
                    .build();
            alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() { @Override public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 1:
                        // Yes re-enters with confirmation off, passing closeDetailPage through.
                        deleteRecording(broadcast, false, closeDetailPage);
                        break;
                }
            }});
            navigator.showDialog(alertDialog);
            return;
        }

        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_DELETING"))
                .timeout(NotificationTimeoutLength.LENGTH_PERMANENT)
                .build());

        // Completion shows the single-deleted notification and failure shows the delete-error
        // notification. The wording is the same for episodes.
        Disposable disposable = pvrHandler.deleteRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Recording deleted.");
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_SINGLE_NOTIFICATION_DELETED"))
                            .build());
                }, e -> {
                    Log.e(TAG, "Couldn't delete recording.", e);
                    navigator.showNotification(new Notification.Builder()
                            .title(mTranslator.get("RECORDING_NOTIFICATION_DELETE_ERROR"))
                            .build());
                });
        // Pending under the broadcast id until deletion ends.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // The page is closed without waiting for the result.
        if (closeDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Informational dialog with a single OK button, shown on top of any current dialog. It starts
     * no PVR call and changes no pending state.
     */
    public void showChannelNotEntitledDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder()
                .title(mTranslator.get("ERR_PLAY_RECORDING_CHANNEL_NOT_ENTITLED_HEADER"))
                .description(mTranslator.get("ERR_PLAY_RECORDING_CHANNEL_NOT_ENTITLED_BODY"))
                .addButton(0, mTranslator.get("OK_BUTTON"))
                .cancelable(true)
                .dismissOnBtnClick(true)
                .build();
        navigator.showDialogOnTop(alertDialog);
    }
    /**
     * Shows a dialog when the recording storage space is full.
     * <p>
     * The dialog is only displayed once within STORAGE_FULL_DISPLAY_PERIOD.
     */
    public void showStorageFullNotification() {
        // Throttle check. Example: if the dialog was last shown at time T, the next quota query is
        // allowed once now reaches T + 172,800,000 ms. The timestamp moves only when the dialog is
        // actually shown, so checks below the limit query the quota every time.
        long checkTime = mStorageFullLastShownTime + STORAGE_FULL_DISPLAY_PERIOD;
        if (checkTime > System.currentTimeMillis()) {
            Log.d(TAG, "Skip recording storage check. Next check at " + new Date(checkTime));
            return;
        }

        // Drops any quota query still running, so only the latest check can show a dialog.
        RxUtils.disposeSilently(mRecordingStorageDisposable);
        // The quota query runs on the io scheduler, unlike the PVR actions, which use PvrHandler's
        // status scheduler. No error consumer is given here.
        mRecordingStorageDisposable = pvrHandler.getSTCRecordingQuota()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quota -> {
                    Log.d(TAG, "User recording storage percentage : " + quota.getUsedRecordingSpacePercentage());
                    // Usage strictly above 100 percent triggers the dialog; exactly 100 does not.
                    if (quota.getUsedRecordingSpacePercentage() > 100) {
                        // The date pattern comes from LocaleSettings and is applied with the
                        // application locale. The formatted cleanup date then replaces the
                        // placeholder in the translated body.
                        String dateFormat = Components.get(LocaleSettings.class).getDateFormat();
                        String description = mTranslator.get("ACTION_BAR_RECORDING_STORAGE_BODY")
                                .replace(CLEANUP_DATE_PLACEHOLDER, TimeUtils.getTimeFormat(
                                        DateTimeFormatter.ofPattern(dateFormat, LocaleUtils.getApplicationLocale()),
                                        quota.getCleanupDate())
                                );

                        // Built non-cancelable with key blocking and a single OK button that
                        // dismisses it.
                        ActionBarDialog dialog = new ActionBarDialog.Builder()
                                .title(mTranslator.get("ACTION_BAR_RECORDING_STORAGE_TITLE"))
                                .description(description)
                                .dismissOnBtnClick(true)
                                .blockKeys(true)
                                .cancelable(false)
                                .addButton(0, mTranslator.get("OK_BUTTON"))
                                .build();

                        navigator.showDialogOnTop(dialog);
                        // The timestamp is taken after the dialog is handed to the navigator,
                        // which starts the next two-day window.
                        mStorageFullLastShownTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * Info notification with a medium timeout, a title, a subtext and an outline info icon. Every
     * rec key handler shows it.
     */
    private void showRecordingNotAvailableNotification() {
        navigator.showNotification(new Notification.Builder()
                .title(mTranslator.get("ALERT_RECORDING_NOT_AVAILABLE_TITLE"))
                .subtext(mTranslator.get("ALERT_RECORDING_NOT_AVAILABLE_DESCRIPTION"))
                .iconId(R.drawable.ic_outline_info)
                .timeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                .build());
    }
}
