/*
 * Hands log strings to an IOTVLogProvider on a dedicated background thread, so sendLog only queues
 * a message and never calls the provider itself. All messages pass through one Looper and reach
 * logMessage in the order they were sent; release stops that thread.
 */
package dorsafen.otv.sdk.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * This class defines the log dispatcher, log on handler thread.
 *
 */
public class LogDispatcher {

    private IOTVLogProvider mLogProvider;
    private LogMessageHandler mMessageHandler;
    private HandlerThread mHandlerThread;

    class LogMessageHandler extends Handler {

        public static final int MESSAGE_SEND_LOG = 1;

        LogMessageHandler(Looper xLooper) {
            super(xLooper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_SEND_LOG: {
                    // This runs on the handler thread, so the provider is called only from that
                    // thread, one message at a time.
                    mLogProvider.logMessage((String)msg.obj);
                } break;
            }
        }
    }

    public LogDispatcher(final IOTVLogProvider xProvider) {
        mLogProvider = xProvider;
        mHandlerThread = new HandlerThread("LogHandlerThread");
        mHandlerThread.start();
        // getLooper waits until the started thread has created its Looper, which is why start must
        // come first.
        mMessageHandler = new LogMessageHandler(mHandlerThread.getLooper());
    }

    public void sendLog(final String xLog) {

        Message msg = Message.obtain(mMessageHandler, LogMessageHandler.MESSAGE_SEND_LOG, xLog );
        mMessageHandler.sendMessage(msg);
    }

    public void release() {
        // quitSafely delivers the messages already due and then stops the thread; logs sent after
        // this are not delivered.
        mHandlerThread.quitSafely();
    }
}
