/*
 * Turns the middleware scan callback into an RxJava stream: each subscription starts a scan and
 * forwards every scan event to the emitter.
 */
package tv.caldelio.threeready.data.dorsafen.mw;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.model.ScanEvent;
import tv.caldelio.threeready.api.tv.model.ScanStatus;

public class AutomatedScanObservable implements ObservableOnSubscribe<ScanEvent> {

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    @Override
    public void subscribe(ObservableEmitter<ScanEvent> emitter) throws Exception {
        mwProxy.startScan(scanEvent -> {
            emitter.onNext(scanEvent);
            // The terminal Aborted or Completed event is emitted before completion, so subscribers
            // still receive it.
            if (scanEvent.getStatus() == ScanStatus.Aborted || scanEvent.getStatus() == ScanStatus.Completed) {
                emitter.onComplete();
            }
        });
    }
}
