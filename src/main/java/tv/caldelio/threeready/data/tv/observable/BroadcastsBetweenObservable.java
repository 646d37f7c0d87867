/*
 * Emits the broadcasts for a time range and channel in two stages. On subscribe it publishes what
 * the database already holds, then starts a background service request through LoadSingle to
 * update that range. If the request succeeds and reports a gap, the database is read and published
 * again before the stream completes. On error the current database result is published and then
 * the error is signalled. Subclasses supply the query URI, the where and order clauses and the
 * database read, and may override publishPrograms to post-process each list.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource;
import tv.caldelio.threeready.data.tv.TvService;

public abstract class BroadcastsBetweenObservable<T> implements ObservableOnSubscribe<T> {
    private static final String TAG = LogTag.makeTag(BroadcastsBetweenObservable.class);

    protected final MwProxy mwProxy = Components.get(MwProxy.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);

    protected final Context context;
    protected final long from;
    protected final long to;
    protected final String channelId;
    /**
     * Set in subscribe; emitPrograms and every LoadSingle callback emit through it, so none of
     * them may run before subscribe.
     */
    private ObservableEmitter<T> emitter;

    public BroadcastsBetweenObservable(Context context, long from, long to, String channelId) {
        this.context = context;
        // Only from strictly greater than to is rejected; equal bounds are accepted.
        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }

        this.channelId = channelId;
        this.from = from;
        this.to = to;
    }

    @Override
    public void subscribe(ObservableEmitter<T> tObservableEmitter) throws Exception {
        emitter = tObservableEmitter;

        // The first emission passes finished as false so overriding publishers can mark the data
        // as still loading.
        emitPrograms(false);

        // Request an update
        LoadSingle loadSingle = new LoadSingle(context);
        // Disposing the subscriber's stream calls LoadSingle.dispose, which disposes the Single
        // subscription it received in onSubscribe.
        emitter.setDisposable(loadSingle);
        // The same LoadSingle acts as both source and observer; subscribeOn(io) runs the service
        // request off the subscribing thread, and its callbacks emit from there.
        Single.create(loadSingle).subscribeOn(Schedulers.io()).subscribe(loadSingle);
    }

    /**
     * The base version forwards the list unchanged; finished is only for overrides.
     */
    protected void publishPrograms(ObservableEmitter<T> emitter,
                                   T programs,
                                   boolean finished) {
        emitter.onNext(programs);
    }

    private void emitPrograms(boolean finished) {
        T fromDatabase = getFromDatabase();
        publishPrograms(emitter, fromDatabase, finished);
    }

    abstract Uri getQueryUri();

    abstract String getWhereStatement();

    abstract String getOrderStatement();

    abstract T getFromDatabase();

    /**
     * Builds the update intent for ResultServiceSource, receives the resulting Bundle as a
     * SingleObserver, and exposes its subscription as a Disposable for the emitter.
     */
    private final class LoadSingle extends ResultServiceSource implements SingleObserver<Bundle>, Disposable {
        /**
         * Starts as an empty disposable so dispose and isDisposed have a target before onSubscribe
         * runs.
         */
        private Disposable disposable = Disposables.empty();

        public LoadSingle(Context context) {
            super(context);
        }

        @Override
        protected Intent buildIntent() {
            return TvService.buildBroadcastUpdateIntent(context, from, to, true, false, channelId);
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            // Only when the result bundle flags GAP_FOUND is the database read again; otherwise
            // the stream completes after the first emission alone.
            if (bundle.getBoolean(TvService.GAP_FOUND)) {
                emitPrograms(true);
            }
            emitter.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Emit current result even if there was an error.
            emitPrograms(true);
            emitter.onError(e);
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }
    }

}
