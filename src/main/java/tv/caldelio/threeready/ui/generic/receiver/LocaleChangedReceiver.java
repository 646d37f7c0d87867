/*
 * Refreshes the stored UI language whenever the system locale changes.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Implementation of BroadcastReceiver to receive locale changed events and
 * refresh locale-specific configuration parameters.
 */
public class LocaleChangedReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {

            // The settings write runs on an io thread, and completion is observed on the main
            // thread. No callbacks are attached, so the receiver returns without waiting for the
            // write.
            Completable.fromAction(() -> {
                Settings.uiLanguage.put(context, LocaleUtils.getApplicationLanguage());
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        // Matches the single action checked in onReceive.
        return new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    }
}
