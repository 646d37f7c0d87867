/*
 * Emits the given item list as a DataSource while the promotionsEnabled setting is on, and an
 * empty DataSource while it is off. Both subscribe and onChange go through emitData, which
 * replaces any earlier subscription to the setting observable and then emits once for the
 * setting's current value. unregisterObserver tears down the base observer and that setting
 * subscription together.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * The items provided are emitted only according to a given boolean setting.
 *
 * This observable listens on boolean setting changes.
 */

public class ReactiveOnSettingsObservable extends BaseContentObservableOnSubscribe<DataSource> {


    private Disposable disposable;
    /**
     * Raw list given by the caller; a null or empty list makes every emission an empty DataSource
     * with count 0.
     */
    private List items;

    public ReactiveOnSettingsObservable(Context context, List items) {
        super(context);
        this.items = items;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource> emitter) {
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource> emitter) throws Exception {
        super.subscribe(emitter);
        emitData(emitter);
    }

    private void emitData(ObservableEmitter<DataSource> emitter) {
        if (items != null && items.size() > 0) {
            // Dropping the previous subscription first keeps each onChange from stacking another
            // one, which would emit duplicates on every setting change.
            RxUtils.disposeSilently(disposable);
            // The emitted boolean is ignored and the setting is read again, with an unset setting
            // counting as true. With three items and the setting on this emits count 3 and the
            // list; with it off, count 0 and an empty list.
            disposable = getSetting().getObservable().subscribe(aBoolean -> {
                if (getSetting().get(context, true)) {
                    emitter.onNext(new DataSource<>(items.size(), items));
                } else {
                    emitter.onNext(new DataSource<>(0, new ArrayList<>()));
                }
            });
            // The setting's current value decides what is emitted right away; later setting
            // changes update the output once the setting observable emits.
            if (getSetting().get(context, true)) {
                emitter.onNext(new DataSource<>(items.size(), items));
            } else {
                emitter.onNext(new DataSource<>(0, new ArrayList<>()));
            }
        } else {
            emitter.onNext(new DataSource<>(0, new ArrayList<>()));
        }
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();

        RxUtils.disposeSilently(disposable);
    }

    private Settings getSetting() {
        return Settings.promotionsEnabled;
    }
}
