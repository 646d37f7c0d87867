/*
 * Moves playback results off the poster's thread and delivers them, in posting order, to a weakly
 * held callback on one dedicated handler thread. onCreate must run before postCommandResult,
 * because posts are silently dropped while no handler exists. After onDestroy quits the looper and
 * clears the handler, posts are dropped again. Each Result travels as a message's obj to
 * DispatchResultCallback, which hands it the callback's current referent.
 */
package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.WeakReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.results.Result;

/**
 * Dispatcher which received different type of results from {@link CommandDispatcher} and forward it to application layer for further processing.
 *
 */
class CallbackDispatcher implements Lifecycleable, ResultDispatcher
{
    static final String TAG = LogTag.makeTag(CallbackDispatcher.class);

    private Handler resultHandler;

    final WeakReference<IPlaybackCallback> callback;

    CallbackDispatcher(WeakReference<IPlaybackCallback> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        // Repeated onCreate calls reuse the existing handler instead of starting another thread.
        if (null == resultHandler) {
            HandlerThread t = new HandlerThread(":dispatchR");
            t.start();

            resultHandler = new Handler(t.getLooper(), new DispatchResultCallback(callback));
        }

        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        if (null != resultHandler) {
            resultHandler.getLooper().quit();
            resultHandler = null;
        }

        Log.d(TAG, "DESTROYED");
    }

    @Override
    public void postCommandResult(Result result) {
        if (resultHandler != null) {
            Message m = resultHandler.obtainMessage();
            m.obj = result;
            resultHandler.sendMessage(m);
        }
    }

    private static final class DispatchResultCallback implements Handler.Callback {

        private final WeakReference<IPlaybackCallback> callback;

        public DispatchResultCallback(WeakReference<IPlaybackCallback> callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            Result result = null;
            try {
                result = (Result)msg.obj;
                Log.d(TAG, "Dispatching " + result.toString());
                // The referent is passed as is and may be null once collected. Any exception,
                // including a failed cast, is logged and swallowed so later results still
                // dispatch.
                result.dispatchTo(callback.get());
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch " + ((result != null) ? result.toString() : "CommandResult"), e);
            }

            return true;
        }
    }
}
