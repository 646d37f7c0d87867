/*
 * Wraps a QuickMarkView overlay so it can be attached to an OTVVideoView in one of two modes. In
 * pull mode the view is built from a server URL, token and API key and is started on bind; in push
 * mode blobs are fed in through setBlob. Both modes hand QuickMarkView the same signature
 * callback, which computes an HMAC from the current secret key and algorithm fields. bind
 * registers playback, size and scaling-mode listeners, lays the overlay over the video area and
 * adds it as a child of the player, and unbind removes those same listeners and clears the bound
 * player. QuickMark errors and messages are relayed to the registered Watermark listeners.
 */
package dorsafen.otv.sdk.watermark;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorsafen.nxg.quickmarkview.BadParameterException;
import com.dorsafen.nxg.quickmarkview.BlobParsingException;
import com.dorsafen.nxg.quickmarkview.BlobSaver;
import com.dorsafen.nxg.quickmarkview.ForbiddenMethodException;
import com.dorsafen.nxg.quickmarkview.QMErrorListener;
import com.dorsafen.nxg.quickmarkview.QMMessageListener;
import com.dorsafen.nxg.quickmarkview.QuickMarkView;
import com.dorsafen.nxg.quickmarkview.SignatureCalculator;
import com.dorsafen.nxg.quickmarkview.StartFailedException;

import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVVideoView;

/**
 * Provides an interface to set up watermarking in the Video View.
 * <p>
 * The {@link Watermark} class facilitates the integration of the
 * Dorsafen Watermark SDK into Video View implementations
 * </p>
 */
public class Watermark
{
    public static final String TAG = "Watermark";

    private Context mContext;

    private String mServerUrl;

    private String mToken;

    private String mApiKey;

    /**
     * Null until a factory, bind or injectQuickMarkView supplies it; setBlob, getSurfaceId and the
     * playback listener dereference it directly, so it must be set before they run.
     */
    private QuickMarkView mQuickMarkView;

    /**
     * The add methods use contains, so a listener that equals one already registered is not added
     * a second time.
     */
    private ArrayList<WatermarkErrorListener> mErrorListenerList = new ArrayList<>();

    private ArrayList<WatermarkMessageListener> mMessageListenerList = new ArrayList<>();

    /**
     * The currently bound player; non-null means bound. The size and scaling listeners do nothing
     * while it is null, because the layout code reads its measured size.
     */
    private OTVVideoView mVideoView = null;

    /**
     * Set only by the push-mode constructor after QuickMarkView is built; bind starts the view
     * only when this is false.
     */
    private boolean mIsPushMode = false;

    /**
     * Read on every signature computation, so setSecretKey takes effect at the next signature
     * without rebuilding the view.
     */
    private String mSecretKey = "";

    /**
     * Used both as the key spec algorithm and for Mac.getInstance, so it must be a Mac algorithm
     * name known to the installed providers; setSecretAlgorithm replaces it.
     */
    private String mAlgorithm = "HmacSHA1";

    /**
     * Zero in either dimension means the video size is unknown, and the layout then falls back to
     * the surface child's measured size.
     */
    private int mVideoHeight = 0;

    private int mVideoWidth = 0;
    
    /**
     * Starts at scale to fit, so the first layout letterboxes; the scaling-mode listener replaces
     * it.
     */
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    /**
     * Index of the player child whose measured size is used when no video size has been reported
     * yet.
     */
    private static final int VIDEOVIEW_SURFACE_CHILD_INDEX = 0;

    private BlobSaver mBlobSaver = blob -> OTVLog.i(TAG, "Parse Blob successfully");

    /**
     * Builds a fresh key spec and Mac on each call, so changes to the key or algorithm apply at
     * once. Any exception, such as an unknown algorithm or a rejected key, is logged and null is
     * returned to QuickMarkView instead of a signature.
     */
    private SignatureCalculator mSignatureCalculator = blob -> {
        try {
            // String.getBytes() uses the platform default charset, so the key bytes depend on that
            // charset.
            SecretKeySpec keyspec = new SecretKeySpec(mSecretKey.getBytes(), mAlgorithm);
            Mac mac = Mac.getInstance(mAlgorithm);
            mac.init(keyspec);
            return mac.doFinal(blob);
        } catch (Exception e) {
            OTVLog.w( TAG, e.getMessage());
            return null;
        }
    };

    /**
     * Stores the new size even if layout cannot run yet? No: both the store and the relayout
     * happen only while bound, so a size reported before bind is not recorded.
     */
    private MediaPlayer.OnVideoSizeChangedListener mSizeListener = (mediaPlayer, width, height) -> {
        if (mVideoView != null) {
            mVideoWidth = width;
            mVideoHeight = height;
            setQuickMarkViewLayout();
            OTVLog.i(TAG, "QuickMarkView layout changed to surface layout");
        }
    };

    /**
     * As with the size listener, the new mode is recorded only while a player is bound.
     */
    private OTVVideoView.OnScalingModeChangedListener mScalingModeListener = scalingMode -> {
        if(mVideoView != null) {
            mScalingMode = scalingMode;
            setQuickMarkViewLayout();
        }
    };

    /**
     * Maps player event codes onto the QuickMark timeline: play resumes it, pause pauses it, abort
     * closes the view, and seeking only logs. Any other code is ignored, and true is always returned.
     */
    private OTVVideoView.OnPlaybackListener mPlaybackListener = new OTVVideoView.OnPlaybackListener() {
        @Override
        public boolean onPlayback(int what, int extra) {
            OTVLog.d(TAG, "onInfo: what: " + what + ", extra: " + extra);
            switch (what) {
                case OTVVideoView.PLAYBACK_EVENT_ABORT:
                    mQuickMarkView.close();
                    OTVLog.d(TAG, "playback aborted.");
                    break;
                case OTVVideoView.PLAYBACK_EVENT_PLAY:
                    mQuickMarkView.resumeTimeline();
                    OTVLog.d(TAG, "playback playing.");
                    break;
                case OTVVideoView.PLAYBACK_EVENT_PAUSE:
                    mQuickMarkView.pauseTimeline();
                    OTVLog.d(TAG, "playback paused.");
                    break;
                case OTVVideoView.PLAYBACK_EVENT_SEEKING:
                    OTVLog.d(TAG, "playback seeking.");
                    break;
            }

            return true;
        }

        @Override
        public void onPlaybackSpeedChanged(float newSpeed) {}
    };

    /**
     * Converts the QuickMark error to a WatermarkErrorId by adding BASE_INDEX_VERSION_2 to its
     * ordinal, so the resulting id depends on the declaration order of the QuickMark error enum.
     */
    private QMErrorListener mErrorListener = (error, message) -> {
        fireErrorEvent(WatermarkErrorId.fromValue(error.ordinal() + WatermarkErrorId.BASE_INDEX_VERSION_2), message);
        OTVLog.e(TAG, "Watermark error: " + message);
    };

    /**
     * Logs the message, then forwards it to every registered message listener in registration
     * order.
     */
    private QMMessageListener mMessageListener = message -> {
        OTVLog.i(TAG, "Watermark message: " + message);
        if (!mMessageListenerList.isEmpty()) {
            for (WatermarkMessageListener listener : mMessageListenerList) {
                listener.onMessage(message);
            }
        }
    };

    /**
     * Has no effect.
     * @param tenant - name of Server environment
     * @deprecated
     */
    @Deprecated
    public void setTenant( String tenant ) {
    }

    /**
     * Leaves every field at its default, with mQuickMarkView null; a view must come from
     * injectQuickMarkView or from the lazy pull-mode build in bind.
     */
    Watermark(){

    }

    /**
     *
     * @param context - required to initialize QuickMarkView
     * @deprecated call the factory method instead
     */
    @Deprecated
    public Watermark(Context context) {
        // Stores only the context; bind later builds a pull-mode QuickMarkView from whatever URL,
        // token and API key have been set through the setters by then.
        OTVLog.i(TAG, "Enter");
        mContext = context;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * in push mode...
     * @param context
     * @param secretKey
     */
    private Watermark(Context context, String secretKey) {
        OTVLog.i(TAG, "Enter");
        try {
            OTVLog.i(TAG, "Create QuickMarkView in push mode");
            mContext = context;
            mSecretKey = secretKey;
            // On BadParameterException the view stays null and mIsPushMode stays false, which
            // makes createInPushMode return null.
            mQuickMarkView = new QuickMarkView(mContext,
                    mSignatureCalculator, mBlobSaver, mErrorListener, mMessageListener );
            mIsPushMode = true;
        } catch (BadParameterException pE) {
            OTVLog.e(TAG, "Could not create watermark - " + pE.getMessage());
        }
        OTVLog.i(TAG, "Leave");
    }

    private Watermark(Context context, String url, String token, String apiKey, String secretKey) {
        OTVLog.i(TAG, "Enter");
        mContext = context;
        mServerUrl = url;
        mToken = token;
        mApiKey = apiKey;
        mSecretKey = secretKey;
        // Returns null on a bad parameter, which createInPullMode checks to discard the instance.
        mQuickMarkView = createQuickMarkViewInPullMode();
        if ( mQuickMarkView != null ) {
            OTVLog.i(TAG, "QuickMark version: " + QuickMarkView.getVersion());
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Factory method to create a Watermark instance in pull mode
     * @param context
     * @param url url of quickmarkview server
     * @param token
     * @param apiKey api key, may be null
     * @param secretKey
     * @return created Watermark instance or null if failed
     *
     */
    public static Watermark createInPullMode(Context context, String url, String token, String apiKey, String secretKey) {
        OTVLog.i(TAG, "Enter");
        Watermark wm = new Watermark(context, url, token, apiKey, secretKey);
        // The constructors swallow construction failures, so a null view is the only failure
        // signal; the half-built instance is dropped and null is returned.
        if (wm.mQuickMarkView == null) {
            OTVLog.e(TAG, "Failed to create Watermark");
            wm = null;
        }
        OTVLog.i(TAG, "Leave");
        return wm;
    }

    /**
     *
     * @return quickmarkview instance in pull mode
     */
    private QuickMarkView createQuickMarkViewInPullMode() {
        try {
            return new QuickMarkView(mContext, mServerUrl, mToken,
                    ( null == mApiKey ? "" : mApiKey ), //a null mApiKey is passed as empty string
                    mSignatureCalculator, mBlobSaver, mErrorListener, mMessageListener );
        } catch (BadParameterException pE) {
            OTVLog.e(TAG, "Could not create watermark - " + pE.getMessage());
            return null;
        }
    }

    /**
     * Factory method to create a Watermark instance in push mode
     * @param context
     * @param secretKey
     * @return created Watermark instance or null if failed
     */
    public static Watermark createInPushMode(Context context, String secretKey) {
        OTVLog.i(TAG, "Enter");
        Watermark wm = new Watermark(context, secretKey);
        if (wm.mQuickMarkView == null) {
            OTVLog.e(TAG, "Failed to create Watermark");
            wm = null;
        }
        OTVLog.i(TAG, "Leave");
        return wm;
    }

    public void setToken(final String token) {
        OTVLog.i(TAG, "Enter");
        mToken = token;
        // The token is stored even without a view, so a view built later by bind uses it. Failures
        // are only logged; they are neither rethrown nor sent to error listeners.
        if( null != mQuickMarkView ) {
            try {
                mQuickMarkView.setToken(token);
            }
            catch( BadParameterException pE ) {
                OTVLog.e(TAG, "Bad parameter - " + pE.getMessage() );
            }
            catch( ForbiddenMethodException pE ) {
                OTVLog.e(TAG, "Token cannot be set in pull mode - " + pE.getMessage());
            } catch (StartFailedException pE) {
                OTVLog.e(TAG, "Start failed - " + pE.getMessage() );
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     *
     * @param url
     * @deprecated create a new watermark instance instead
     */
    @Deprecated
    public void setUrl(final String url) {
        OTVLog.i(TAG, "Enter with url:" + url);
        // Only updates the field; a view that already exists is not rebuilt, so this affects only
        // the lazy pull-mode build in bind.
        mServerUrl = url;
        OTVLog.i(TAG, "Leave");
    }

    /**
     *
     * @param apiKey
     * @deprecated create a new watermark instance instead
     */
    @Deprecated
    public void setApiKey(final String apiKey) {
        OTVLog.i(TAG, "Enter");
        mApiKey = apiKey;
        OTVLog.i(TAG, "Leave");
    }

    /**
     *
     * @return quickmarkview version as string
     */
    public String quickmarkVersion() {
        return QuickMarkView.getVersion();
    }

    public void bind(OTVVideoView player) {
        OTVLog.i(TAG, "Enter");

        // Binding happens only when no player is bound; a second bind with the same or a different
        // player just logs and changes nothing.
        if (null == mVideoView) {
            //Also provide QuickMark View in case it wasn't needed at creation time by factory method
            if( null == mQuickMarkView && null == ( mQuickMarkView = createQuickMarkViewInPullMode() ) ) {
                OTVLog.e(TAG, "QM View is invalid");
                return;
            }

            // Assigned before the listeners and the layout call, because setQuickMarkViewLayout
            // reads the player's measured size.
            mVideoView = player;
            // Unbind removes the same event types.
            mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, mPlaybackListener);
            mVideoView.addOnVideoSizeChangedListener(mSizeListener);
            mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_SCALINGMODE, mScalingModeListener);
            // Uses the last recorded video size, which is still zero on a first bind unless a size
            // arrived earlier, so the surface child's size is used.
            setQuickMarkViewLayout();

            mQuickMarkView.setFocusable(false);
            mVideoView.addView(mQuickMarkView);

            //need to start quickmark in pull mode ( connect to quickmarkview service, etc.. )
            if (!mIsPushMode) {
                startQuickMark( player );
            }
        }
        else {
            if (player == mVideoView) {
                OTVLog.i(TAG, "Player bind successful, player already bound");
            }
            else {
                OTVLog.i(TAG, "Player bind failure, already bound to a different player");
            }
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Starts the quickmark view, unbinds the player if that fails
     * @param player
     */
    private void startQuickMark( OTVVideoView player ) {
        try {
            mQuickMarkView.start();

            // Keeps the timeline paused until the playback listener receives a play event and
            // resumes it.
            if (!mVideoView.isPlaying()) { //don't display watermark if video is stopped or paused
                mQuickMarkView.pauseTimeline();
            }

            OTVLog.i(TAG, "Player bind successful, QuickMarkView bound to player");
        } catch (ForbiddenMethodException pE) {
            OTVLog.e(TAG, "start() should not be called in push mode - " + pE.getMessage());
            // Undoes the registration that bind just did, leaving the instance unbound.
            unbind(player);
        } catch (StartFailedException pE) {
            OTVLog.e(TAG, "Player bind failed, could not start watermark - " + pE.getMessage());
            unbind(player);
        }
    }

    public void unbind(OTVVideoView player) {
        OTVLog.i(TAG, "Enter");

        // A different or null player is ignored. The view is closed before it is removed, and the
        // player reference is cleared last so the listeners stop acting.
        if (mVideoView != null && player == mVideoView) {
            mQuickMarkView.close();
            mVideoView.removeView(mQuickMarkView);
            mVideoView.removeOnVideoSizeChangedListener(mSizeListener);
            mVideoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, mPlaybackListener);
            mVideoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_SCALINGMODE, mScalingModeListener);
            mVideoView = null;
            OTVLog.i(TAG, "QuickMarkView removed from player");
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Scale to fit letterboxes the view to the video's aspect ratio inside the player and centres
     * it; scale to fit with cropping fills the parent. Any other mode leaves the layout unchanged.
     */
    private void setQuickMarkViewLayout() {
        int width;
        int height;

        // Example: for a 1920x1080 video in a 1000x1000 player, 1920*1000 > 1000*1080, so width =
        // 1000 and height = 1080*1000/1920 = 562 with integer division, shifted down by
        // (1000-562)/2 = 219. A 640x480 video in a 1600x900 player gets 1200x900 and is shifted
        // right by 200.
        if( mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT ) {

            final int parentWidth = mVideoView.getMeasuredWidth();
            final int parentHeight = mVideoView.getMeasuredHeight();
            if( 0 != mVideoHeight && 0 != mVideoWidth ) {
                // Comparing cross products compares the two aspect ratios without floating-point
                // division.
                if( mVideoWidth * parentHeight < parentWidth * mVideoHeight ) {
                    width = mVideoWidth * parentHeight / mVideoHeight;
                    height = parentHeight;
                } else if( mVideoWidth * parentHeight > parentWidth * mVideoHeight ) {
                    width = parentWidth;
                    height = mVideoHeight * parentWidth / mVideoWidth;
                } else {
                    width = parentWidth;
                    height = parentHeight;
                }
            } else {
                // The size is taken from child 0, but the centring offsets below still use the
                // player's full measured size.
                width = mVideoView.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getMeasuredWidth();
                height = mVideoView.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getMeasuredHeight();
            }

            RelativeLayout.LayoutParams surfaceViewParams = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            surfaceViewParams.height = height;
            surfaceViewParams.width = width;

            mQuickMarkView.setLayoutParams(surfaceViewParams);
            // Centring is done by translation rather than by layout rules, so the layout params
            // carry only the size.
            mQuickMarkView.setTranslationX((parentWidth - width) / 2f);
            mQuickMarkView.setTranslationY((parentHeight - height) / 2f);
        }
        else if( mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING ) {
            // With cropping the video fills the player, so the overlay matches the parent and any
            // earlier centring offset is reset.
            mQuickMarkView.setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                    RelativeLayout.LayoutParams.MATCH_PARENT));
            mQuickMarkView.setTranslationX(0);
            mQuickMarkView.setTranslationY(0);
        }
    }

    /**
     * Calls each error listener in registration order on the thread that raised the error.
     */
    private void fireErrorEvent(final WatermarkErrorId id, final String message) {
        if (!mErrorListenerList.isEmpty()) {
            for (WatermarkErrorListener listener : mErrorListenerList) {
                listener.onError(id, message);
            }
        }
    }

    public void addErrorListener(final WatermarkErrorListener listener) {
        if (!mErrorListenerList.contains(listener)) {
            mErrorListenerList.add(listener);
        } else {
            OTVLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
        }
    }

    public void removeErrorListener(final WatermarkErrorListener listener) {
        OTVLog.i(TAG, "Enter");
        
        if (mErrorListenerList.contains(listener)) {
            mErrorListenerList.remove(listener);
        } else {
            OTVLog.i(TAG, "Attempted to remove non-existent listener from Watermark.");
        }
        
        OTVLog.i(TAG, "Leave");
    }

    public void addMessageListener(final WatermarkMessageListener listener) {
        OTVLog.i(TAG, "Enter");
        if (!mMessageListenerList.contains(listener)) {
            mMessageListenerList.add(listener);
        } else {
            OTVLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
        }
        OTVLog.i(TAG, "Leave");
    }

    public void removeMessageListener(final WatermarkMessageListener listener) {
        OTVLog.i(TAG, "Enter");
        if (mMessageListenerList.contains(listener)) {
            mMessageListenerList.remove(listener);
        } else {
            OTVLog.i(TAG, "Attempted to remove non-existent listener from Watermark.");
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     *
     * @return current Video View instance
     */
    public OTVVideoView boundPlayer() {
        return mVideoView;
    }

    public void setSecretKey(final String key) {
        mSecretKey = key;
    }

    public void setSecretAlgorithm(final String algo) {
        mAlgorithm = algo;
    }

    /**
     * To set a Blob instance manually
     *
     * @param blob - Blob in byte array format
     * @param dtgMode - enables DTG mode
     * @return true if successfully set, false if failed
     */
    public boolean setBlob(final byte [] blob, boolean dtgMode) {
        OTVLog.i(TAG, "Enter");
        boolean result = false;
        try {
            // A pull-mode view throws ForbiddenMethodException, reported as
            // UPDATE_BLOB_NOT_IN_PUSH_MODE; a blob that cannot be parsed is reported as
            // PUSH_MODE_INVALID_BLOB. Both paths notify the error listeners and return false.
            mQuickMarkView.updateBlob(blob, dtgMode);
            result = true;
        }
        catch( ForbiddenMethodException pE ) {
            OTVLog.e(TAG, "Called by pull mode: " + pE.getMessage());
            fireErrorEvent(WatermarkErrorId.UPDATE_BLOB_NOT_IN_PUSH_MODE, pE.getMessage());
        }
        catch(BlobParsingException pE ) {
            OTVLog.e(TAG, pE.getMessage());
            fireErrorEvent(WatermarkErrorId.PUSH_MODE_INVALID_BLOB, pE.getMessage() );
        }
        OTVLog.i(TAG, "Leave with :" + result);
        return result;
    }

    /**
     *
     * @return current surface id of quickmark view
     */
    public String getSurfaceId() {
        return mQuickMarkView.getSurfaceId();
    }

    /**
     * To inject a QuickMarkView instance
     * @param qv
     */
    void injectQuickMarkView(QuickMarkView qv) {
        // Replaces the reference only: the previous view is neither closed nor removed from a
        // bound player, and mIsPushMode stays as it was.
        mQuickMarkView = qv;
    }
}
