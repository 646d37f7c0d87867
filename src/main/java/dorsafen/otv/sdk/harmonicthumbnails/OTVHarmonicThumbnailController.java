package dorsafen.otv.sdk.harmonicthumbnails;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.NetworkOnMainThreadException;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.Utils;

import org.json.JSONException;

/**
 * Downloads and parses thumbnails on its own looper thread, reporting through the listener, which
 * must be set before start.
 */
public class OTVHarmonicThumbnailController {
    private static final String TAG = "OTVHarmonicController";
    private final Context context;
    private OTVHarmonicThumbnailListener listener = null;

    public static final int HARMONIC_ERROR_UNKNOWN                = -1;
    public static final int HARMONIC_ERROR_JSON_EXCEPTION         = 1;
    public static final int HARMONIC_ERROR_NETWORK_ON_MAIN_THREAD = 2;
    public static final int MSG_DOWNLOAD_THUMBNAILS               = 1;

    String requestUri = null;
    /**
     * Used only until the first live playlist replaces it with the target duration.
     */
    long taskIntervalInMs = 600 * 1000;//Time interval is 10min
    
    private Looper mDownloadThreadLooper;
    private Handler mHandler;
    
    // Task run on the download thread. For Live streams it is repeated at the playlist's target duration, for VOD streams it runs once.
    // The tasks are given to this thread via messages
    Runnable taskRunner = () -> {
        HarmonicThumbnailPlaylist playlist = null; 
        try {
            // Download the JSON file for the given URL and parse it to get the list of all downloadable thumbnail files
            HarmonicThumbnailParser parser = new HarmonicThumbnailParser();
            playlist = parser.parse(requestUri);
            if(playlist != null) {
                // A second start creates another thread; mHandler then points at the newest one.
                listener.thumbnailUpdate(playlist.getThumbnails());
            }
            
        } catch (Exception e) {
            int errorCode = HARMONIC_ERROR_UNKNOWN;
            if (e instanceof JSONException) {
                // Parser exception if the received data is not in the specified format
                errorCode = HARMONIC_ERROR_JSON_EXCEPTION;
            } else if (e instanceof NetworkOnMainThreadException) {
                // Network access attempted on the main thread
                errorCode = HARMONIC_ERROR_NETWORK_ON_MAIN_THREAD;
            }
            listener.error(errorCode);
        } finally {
            // In case of VOD, we will not ask the thread to repeat the action since it is needed only once.
            // For live , keep downloading the updates from the webvtt files at the configured interval
            if(playlist != null){
                if(! playlist.getIsEnded()){
                    taskIntervalInMs = playlist.getTargetDurationInMs();
                    Message msg = Message.obtain();
                    msg.what=MSG_DOWNLOAD_THUMBNAILS;
                    OTVLog.d(TAG, "Sending MSG_DOWNLOAD_THUMBNAILS after " + taskIntervalInMs);
                    // Live rescheduling uses the target duration; a zero value would refetch
                    // immediately and continuously.
                    mHandler.sendMessageDelayed(msg, taskIntervalInMs);
                }
            }
            else{
                listener.noThumbnails();
            }
        }
    };

    public OTVHarmonicThumbnailController(Context context) {
        this.context = context;
    }

    public void setThumbnailListener(OTVHarmonicThumbnailListener listener) {
        this.listener = listener;
    }

    public void start(String requestUri) {
        this.requestUri = requestUri;
        // The listener is required here; a null listener throws before any thread is started.
        listener.preparing();
        // Create and start thread only if it is not in unit test mode.
        if(!Utils.isUTTest()) {
            DownloadThread downloadThread = new DownloadThread();
            downloadThread.start();
            // Waits for the thread's looper
            mDownloadThreadLooper = downloadThread.getLooper();
            mHandler = new DownloadThreadHandler(mDownloadThreadLooper);

            Message msg = Message.obtain();
            msg.what = MSG_DOWNLOAD_THUMBNAILS;
            mHandler.sendMessage(msg);
        }
        OTVHarmonicThumbnailView view = new OTVHarmonicThumbnailView(context);
        listener.prepared(view);
    }

    // Thumbnail thread with its own looper, run until stop quits it
    public class DownloadThread extends HandlerThread {
        public DownloadThread() {
            super(TAG);
        }
    }

    //Handler to process the download message from the download action
    public class DownloadThreadHandler extends  Handler {
        public DownloadThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DOWNLOAD_THUMBNAILS) {
                // Posts onto the same looper, so downloads run serially on the download thread,
                // never on the caller's.
                post(taskRunner);
            }
        }
    }

    public void stop() {
        if(null != listener) {
            listener.thumbnailUpdate(null);
        }
        // Quitting the looper drops pending delayed messages, ending live polling; a task already
        // running still finishes and may call the listener.
        requestUri = null;
        if(null != mDownloadThreadLooper) {
            mDownloadThreadLooper.quit();
        }
    }
}
