/*
 * Forwards an error type and code to a MediaPlayer.OnErrorListener, passing the stored player.
 * Calls do nothing until a listener is set.
 */
package dorsafen.otv.sdk.drm;

import android.media.MediaPlayer;

public class SSMErrorListener {
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public SSMErrorListener(MediaPlayer mediaPlayer) {
		mMediaPlayer = mediaPlayer;
	}

	public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
		mOnErrorListener = errorListener;
	}

	public void onError(int errorType, int errorCode) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(mMediaPlayer, errorType, errorCode);
		}
	}
}
