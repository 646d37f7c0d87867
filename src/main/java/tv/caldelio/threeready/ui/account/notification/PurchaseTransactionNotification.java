/*
 * Shows a purchase-success notification and then moves the user on to playback. onCreate resolves
 * the purchased VOD variant from the item and product id arguments, and onViewCreated fills in the
 * title, check icon and optional body text. onStart schedules the auto-hide, clears open dialogs,
 * and then either opens the VOD player for that variant or reloads the last live channel when a
 * stream is on top. Only the VOD path registers a playback callback, which hides the notification
 * early once that VOD starts or fails; onStop unregisters it by the stored id.
 */
package tv.caldelio.threeready.ui.account.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;

/**
 * Notification displayed after a successful purchase.
 */
public class PurchaseTransactionNotification extends Notification {

    private static final String EXTRA_VOD = "EXTRA_VOD";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";

    /**
     * Used only when the locale settings report a duration of 0, so a 0 setting becomes 10 × 1000
     * = 10,000 ms.
     */
    private static final long PURCHASE_NOTIFICATION_TIMEOUT_FALLBACK = TimeUnit.SECONDS.toMillis(10);

    private final Navigator navigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private VodItem vodItem;
    private VodVariant vodVariant;

    /**
     * Set from registerCallback in showVodPlayer and passed to unregisterCallback in onStop; it
     * keeps its default of 0 when the VOD player was not shown.
     */
    int mCallbackId;

    /**
     * @param item VOD item for which the subscription is purchased.
     * @param productId Product id which is related to the subscription.
     *
     * @return A new instance of the PurchaseTransactionNotification.
     */
    public static PurchaseTransactionNotification newInstance(VodItem item, String productId) {
        PurchaseTransactionNotification commitTransactionNotification = new PurchaseTransactionNotification();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_VOD, item);
        bundle.putString(EXTRA_PRODUCT_ID, productId);
        commitTransactionNotification.setArguments(bundle);
        return commitTransactionNotification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // vodVariant stays null when the arguments, the item or the product id are missing, which
        // makes onStart skip the VOD player branch.
        if (getArguments() != null) {
            vodItem = getArguments().getParcelable(EXTRA_VOD);
            String productId = getArguments().getString(EXTRA_PRODUCT_ID);
            if (vodItem != null && productId != null) {
                vodVariant = vodItem.getVariantForProduct(productId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title =  translator.get("NOTIFICATION_PURCHASE_SUCCESS_TITLE");
        titleView.setText(title);

        notificationIcon.setImageResource(R.drawable.ico_checkmark);
        notificationIcon.setVisibility(View.VISIBLE);

        String subtext =  translator.get("NOTIFICATION_PURCHASE_SUCCESS_BODY");
        // An empty or null translation hides the subtext view entirely instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(subtext)){
            subTextView.setText(subtext);
            subTextView.setVisibility(View.VISIBLE);
        } else {
            subTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The timed hide is scheduled before either branch, so the notification also goes away
        // when neither playback branch runs.
        setHideNotification();
        navigator.clearAllDialogs();

        // A resolved variant takes priority; without one, the channel is reloaded only when a
        // stream is displayed on top, otherwise nothing beyond the timed hide happens.
        if (vodVariant != null) {
            showVodPlayer(vodVariant);
        } else if (navigator.isStreamDisplayedOnTop()) {
            // When over the live channel the player is reloaded.
            reloadLastChannel();
        }
    }

    /**
     * Method to display the correct VOD player via the navigator  for streaming the VOD item.
     *
     * @param vodVariant Vod variant to play.
     */
    private void showVodPlayer(VodVariant vodVariant) {
        navigator.showVodPlayer(vodVariant, vodItem);
        // Registered after the player is requested, so the callback can end the notification
        // before its timeout once this playback starts or fails.
        mCallbackId = playbackDetailsManager.registerCallback(mPlaybackCallback);
    }

    /**
     * Reload last watched channel
     */
    private void reloadLastChannel() {
        // Tuning is skipped when the manager holds no channel data.
        if (playbackDetailsManager.getChannelData() != null) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.RESUME);
        }
    }

    private void setHideNotification() {
        LocaleSettings localeSettings = Components.get(LocaleSettings.class);
        long duration = localeSettings.getTransactionNotificationDuration();

        // Any non-zero duration is passed through unchanged; for example, 5000 stays 5000 while 0
        // becomes the fallback.
        hideNotification(duration == 0 ? PURCHASE_NOTIFICATION_TIMEOUT_FALLBACK : duration);
    }

    @Override
    public void onStop() {
        super.onStop();
        playbackDetailsManager.unregisterCallback(mCallbackId);
    }

    /**
     * Playback callback used to hide the notification once the playback of the purchased VOD
     * has started or failed.
     */
    private final IPlaybackCallback mPlaybackCallback = new IPlaybackDetailsCallback() {

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            // The notification hides only when the command reached Started and the manager reports
            // this exact item and variant as playing, so other successful commands leave it shown.
            if (vodItem != null && details.getState() == PlaybackState.Started
                    && playbackDetailsManager.isVodPlaying(vodItem, vodVariant)) {
                hideNotification();
            }
        }

        // Failure hides the notification only when the started details' provider id equals this
        // item's id; a null or empty item id never matches.
        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable throwable) {
            // If the playback of the purchased item fails, hide the notification.
            if (vodItem != null && !TextUtils.isEmpty(vodItem.getId())
                    && vodItem.getId().equals(playbackDetailsManager.getStartedDetails().getProviderId())) {
                hideNotification();
                Log.d(TAG, "Purchase commit failed." + details);
            }
        }
    };
}
