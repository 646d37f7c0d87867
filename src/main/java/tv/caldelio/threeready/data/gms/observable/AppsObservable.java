/*
 * Emits the app list as a DataSource once on subscribe and again on each package added or removed
 * broadcast. Subclasses produce the list through onLoadApps. The broadcast base class supplies the
 * emitter field and registerReceiver.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.observable.BaseBroadcastObservableOnSubscribe;

/**
 * Observable subscribed on installed package changes.
 */
public abstract class AppsObservable extends BaseBroadcastObservableOnSubscribe<DataSource<AppInfo>> {
    private final static String TAG = AppsObservable.class.getName();

    /**
     * Static filter built once and shared by every instance.
     */
    private static IntentFilter PACKAGE_CHANGE_INTENT_FILER = new IntentFilter();

    static {
        PACKAGE_CHANGE_INTENT_FILER.addAction(Intent.ACTION_PACKAGE_ADDED);
        PACKAGE_CHANGE_INTENT_FILER.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package data URI, so without this scheme the filter would
        // match none of them.
        PACKAGE_CHANGE_INTENT_FILER.addDataScheme("package");
    }

    public AppsObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<AppInfo>> emitter) throws Exception {
        // Called before this.emitter is used below.
        super.subscribe(emitter);

        // The initial list is emitted before the receiver is registered, so subscribers get data
        // without waiting for a package change.
        this.emitter.onNext(onLoadApps());
        registerReceiver(PACKAGE_CHANGE_INTENT_FILER);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        Log.d(TAG, "On package list changed.");
        // Each change reloads the full list rather than applying only the added or removed
        // package.
        emitter.onNext(onLoadApps());
    }

    /**
     * Called once on subscribe and again on every package change broadcast.
     */
    public abstract DataSource<AppInfo> onLoadApps();
}
