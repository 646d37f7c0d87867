/*
 * Wraps the synchronous StreamingSessionProxy in RxJava types: keep-alive becomes a Single and
 * close becomes a Completable. Each one calls the proxy only when it is subscribed.
 */
package tv.caldelio.threeready.data.dorsafen.playback;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;

/**
 * Implementation of the StreamingSessionHandler interface
 * that is backed by a StreamingSessionProxy.
 */
public class ProjectStreamingSessionHandler implements StreamingSessionHandler, Component {

    /**
     * Resolved from Components once, when the handler is constructed.
     */
    StreamingSessionProxy sessionProxy = Components.get(StreamingSessionProxy.class);

    @Override
    public Single<StreamSessionState> sendKeepAlive(String sessionId, long position) {
        // sessionId and position are not passed on. Any exception from the proxy is delivered
        // through onError.
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(sessionProxy.sendKeepAlive());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable closeStreamingSession(StreamingSession playbackDetails, long position, SessionEndCode endCode) {
        // The position arrives in milliseconds and is cut to whole seconds; for example, 90500
        // becomes 90. A proxy exception becomes the Completable's error.
        return Completable.fromAction(() -> sessionProxy.closeStreamingSession(playbackDetails, TimeUnit.MILLISECONDS.toSeconds(position), endCode));
    }
}
