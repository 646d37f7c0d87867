/*
 * Reactive counterpart of the session calls: the keep alive result comes as a Single, and closing
 * comes as a Completable.
 */
package tv.caldelio.threeready.api.playback;

import io.reactivex.Completable;
import io.reactivex.Single;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;

/**
 * Reactive access to the streaming sessions.
 */
public interface StreamingSessionHandler extends Component {

    /**
     * Names the session and passes the current position, then emits the state the backend reports.
     */
    Single<StreamSessionState> sendKeepAlive(String sessionId, long position);

    /**
     * @param position Position in ms.
     */
    Completable closeStreamingSession(StreamingSession playbackDetails, long position, SessionEndCode endCode);
}
