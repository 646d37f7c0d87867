package com.belvonor.view;

import android.content.Context;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.InputEvent;

import com.belvonor.stb.channel.Channel;
import com.belvonor.stb.dvr.DvrConflict;

import java.util.ArrayList;

/**
 * {@link StbView stb view} is a wrapper dedicated to TvInput Session, its TunerSession and its RecordingSession
 * <br>
 * <li>TvInputSession wrapper:
 * <ul>
 *     <li>Add restricted tune by channel (com.belvonor.stb.channel.Channel) only (ie no more tune by channel uri)</li>
 *     <li>Add channel quality metadata for a channel</li>
 *     <li>Add current mode like {@link StbView#MODE_LIVE},
 *     {@link StbView#MODE_HDD},
 *     {@link StbView#MODE_VOD}</li>
 *     <li>Add newly speed values</li>
 *     <li>Add Fader (trident video plane alpha)</li>
 *     <li>Add tuner configuration</li>
 * </ul>
 * </li>
 * <p>
 * <li>TunerSession wrapper:
 * <ul>
 *     <li>Add Lcn in channel</li>
 *     <li>Channel scan scenario : scan channels asynchronously and get results</li>
 * </ul>
 * </li>
 * <li>RecordingSession wrapper:
 * <ul>
 *     <li>Start recording asynchronously and get results</li>
 *     <li>Stop recording asynchronously and get results</li>
 *     <li>Add recording status</li>
 * </ul>
 * </li>
 * To get values from tv input session extension, create a callback with StbInputCallback
 * and handle any value update on specific methods
 * <pre>
 * {@code
 *      StbView.StbInputCallback mStbInputCallback = new StbView.StbInputCallback() {
 *
 *          &#064;Override
 *          public void onModeChanged(int mode) {}
 *
 *          &#064;Override
 *          public void onDurationChanged(long duration) {}
 *
 *          &#064;Override
 *          public void onPositionChanged(long position) {}
 *
 *          &#064;Override
 *          public void onSpeedChanged(int speed) {}
 *
 *          &#064;Override
 *          public void onSeekDone(long position) {}
 *
 *          &#064;Override
 *          public void onTtxChanged(boolean selected) {}
 *
 *          &#064;Override
 *          public void onTimeShiftChanged(boolean enabled) {}
 *     }
 * }
 * </pre>
 */
public class StbView extends TvView {

    /**
     * Video mode unknown
     */
    public static final int MODE_LEGACY = -1;

    /**
     * Live video mode
     */
    public static final int MODE_LIVE = 1;

    /**
     * HDD video mode
     */
    public static final int MODE_HDD = 2;

    /**
     * VOD video mode
     */
    public static final int MODE_VOD = 3;

    /**
     * Normal speed
     */
    public static final int SPEED_NORMAL = 100;

    /**
     * Pause
     */
    public static final int SPEED_PAUSE = 0;

    /**
     * Rewind x2
     */
    public static final int SPEED_RWD_X2 = -200;

    /**
     * Rewind x4
     */
    public static final int SPEED_RWD_X4 = -400;

    /**
     * Rewind x8
     */
    public static final int SPEED_RWD_X8 = -800;

    /**
     * Forward x2
     */
    public static final int SPEED_FWD_X2 = 200;

    /**
     * Forward x4
     */
    public static final int SPEED_FWD_X4 = 400;

    /**
     * Forward x8
     */
    public static final int SPEED_FWD_X8 = 800;


    /**
     * All three constructors call the TvView constructor first, because Java requires super()
     * before any other statement, and then throw; none of them yields a usable view here.
     */
    public StbView(Context context) {
        super(context);
        throw new RuntimeException("Stub!");
    }

    public StbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("Stub!");
    }

    public StbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("Stub!");
    }

    @Override
    public void setCallback(TvInputCallback callback) {
        throw new RuntimeException("Stub!");
    }

    /**
     * This is the overload the class description says is withdrawn for plain channel uris;
     * tune(Channel) is the supported way to tune live.
     */
    @Override
    public void tune(String inputId, Uri channelUri) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Tune by channel. See {@link TvView#tune(String, Uri)}.
     *
     * @param channel The channel to start.
     */
    public void tune(Channel channel) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void tune(String inputId, Uri channelUri, Bundle params) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Tune by list of channel uri to be scrambled. See {@link StbView#tune(String, Uri)}.
     *
     * @param channelInfo Channel URI.
     */
    public void tune(ArrayList<Uri> channelInfo) {
        // The list holds channel uris, not Channel objects, so this overload sits outside the
        // tune-by-Channel-only rule that applies to single channels.
        throw new RuntimeException("Stub!");
    }

    @Override
    public void reset() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets current mode.
     *
     * @return current mode (see MODE_* definitions). See {@link #MODE_LEGACY}.
     */
    public int getCurrentMode() {
        // The result is one of MODE_LEGACY (-1), MODE_LIVE (1), MODE_HDD (2) or MODE_VOD (3); -1
        // marks an unknown mode and is not an error code.
        throw new RuntimeException("Stub!");
    }


    /**
     * Gets current duration.
     *
     * @return duration in millisecond.
     */
    public long getCurrentDuration() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets current position.
     *
     * @return position in millisecond.
     */
    public long getCurrentPosition() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets teletext status.
     *
     * @return teletext enabled.
     */
    public boolean getTtxStatus() {
        throw new RuntimeException("Stub!");
    }


    /**
     * Gets timeshift status.
     *
     * @return Timeshift possibility.
     */
    public boolean canTimeshift() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets seek status.
     *
     * @return Seek possibility.
     */
    public boolean canSeek() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Make a seek operation
     *
     * @param positionMs absolute position (in milliseconds) to return to
     */
    public void seek(long positionMs) {
        // The position is absolute, measured in milliseconds from the start of the content, not an
        // offset from the current position.
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets current speed.
     *
     * @return static int speed value such as {@link #SPEED_NORMAL},
     * {@link #SPEED_FWD_X2},
     * {@link #SPEED_FWD_X4},
     * {@link #SPEED_FWD_X8},
     * {@link #SPEED_RWD_X2},
     * {@link #SPEED_RWD_X4},
     * {@link #SPEED_RWD_X8}
     */
    public int getCurrentSpeed() {
        // Speeds are percentages of normal play, so 100 is normal, 0 is pause, and a negative
        // value rewinds; for example, -400 means rewind at four times normal speed.
        throw new RuntimeException("Stub!");
    }


    /**
     * Get set speed possibility.
     *
     * @return Speed possibility.
     */
    public boolean canSetSpeed() {
        throw new RuntimeException("Stub!");
    }


    /**
     * Set speed to new value.
     *
     * @param speed see {@link #getCurrentSpeed()}
     */
    public void setSpeed(int speed) {
        // Give one of the SPEED_* values; check canSetSpeed() first when the current content may
        // not allow trick play.
        throw new RuntimeException("Stub!");
    }


    /**
     * Gets timeshift enabled status.
     * Not used, seek is used instead
     *
     * @return timeshift enabled.
     */
    @Deprecated
    public boolean isTimeShiftEnabled() {
        throw new RuntimeException("Stub!");
    }


    /**
     * Go back to live.
     */
    public void backToLive() {
        throw new RuntimeException("Stub!");
    }


    /**
     * Set Fader level.
     *
     * @param level The fader level value between 0 and 255. MAX is opaque video and 0 is full opaque graphics.
     */
    public void setFader(int level) {
        // The level runs from 0 to 255: 255 shows opaque video and 0 shows opaque graphics, so
        // values in between blend the two planes.
        throw new RuntimeException("Stub!");
    }

    /**
     * Reset the audio mode to selected language.
     */
    public void resetAudio() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Select audio track based on element PID
     */
    public void selectTrackByPid(int type, int elPid) {
        // The type selects the kind of track and elPid is the elementary stream PID inside the
        // transport stream that carries it.
        throw new RuntimeException("Stub!");
    }

    /**
     * Stop interactive app
     *
     * @param fullStop If true, stop TvInteractiveApp and terminate overlay (teletext).
     */
    public void stopInteractiveApp(boolean fullStop) {
        // When fullStop is false, the teletext overlay is left running; when true, the overlay is
        // torn down along with the interactive app.
        throw new RuntimeException("Stub!");
    }

    /**
     * Base callback for Stb profile
     */
    public abstract static class StbInputCallback extends TvInputCallback {

        /**
         * Override only the callbacks you need; the base callbacks are registered through
         * setCallback, which takes the TvView callback type.
         */
        public StbInputCallback() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for mode changed
         *
         * @param mode see {@link #getCurrentMode()}
         * @see #MODE_LEGACY.
         */
        public void onModeChanged(int mode) {
            throw new RuntimeException("Stub!");
        }

        /**
         * callback for duration changed
         *
         * @param durationMs in milliseconds.
         */
        public void onDurationChanged(long durationMs) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for position changed
         *
         * @param positionMs in milliseconds.
         */
        public void onPositionChanged(long positionMs) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for speed changed
         *
         * @param speed see {@link #getCurrentSpeed()}.
         */
        public void onSpeedChanged(int speed) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for seeking done
         *
         * @param positionMs seeked position in milliseconds.
         */
        public void onSeekDone(long positionMs) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for timeshift changed
         *
         * @param enabled enabled.
         */
        public void onTimeShiftChanged(boolean enabled) {
            throw new RuntimeException("Stub!");
        }


        /**
         * Callback for ttx changed
         *
         * @param selected ttx selected.
         */
        public void onTtxChanged(boolean selected) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for back to live
         */
        public void onBackToLive() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for back to play
         */
        public void onBackToPlay() {
            throw new RuntimeException("Stub!");
        }


        /**
         * Callback for resource conflict (led by recording session)
         *
         * @param recordDvrConflict record dvr conflict.
         */
        public void onResourceConflict(DvrConflict recordDvrConflict) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for CaS status
         *
         * @param casStatus see {@link #CAS_STATUS_WRONG_CAS}.
         */
        public void onCasStatus(int casStatus) {
            // The value is one of the CAS_STATUS_* constants, which run from 1 to 12, not the
            // FCC_* codes.
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for fcc recovery error
         *
         * @param errorNumber see {@link #FCC_CAS_STATUS_UNKNOWN}.
         */
        public void onFccError(long positionMs, int errorNumber) {
            // The errorNumber is one of the FCC_* constants, which start at 0; positionMs gives
            // the playback position when the error was raised.
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for event change
         *
         * @param bundle present event data.
         */
        public void onPresentEvent(Bundle bundle) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for hbbtv application start
         */
        public void onHbbTvApplicationStarted() {
            throw new RuntimeException("Stub!");
        }


        /**
         * Callback for hbbtv application stop
         */
        public void onHbbTvApplicationStopped() {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for unhandled input event
         */
        public void onUnhandledInputEvent(InputEvent event) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Callback for channel tuned
         */
        public void onChannelTuned(Uri channelUri, boolean isSuccess, boolean isRecordingChannel) {
            // When isSuccess is false the tune failed; isRecordingChannel is true when the channel
            // is also being recorded.
            throw new RuntimeException("Stub!");
        }

    }

    /**
     * CAS status values
     */
    public static final int CAS_STATUS_UNKNOWN = 1;
    /**
     * CAS_STATUS_* values start at 1 and are passed to onCasStatus; they overlap in number with
     * the FCC_* codes, so the two sets must not be mixed.
     */
    public static final int CAS_STATUS_NORIGHT = 2;
    public static final int CAS_STATUS_OK = 3;
    public static final int CAS_STATUS_CLEAR = 4;
    public static final int CAS_STATUS_MORALITY = 5;
    public static final int CAS_STATUS_PAIRING = 6;
    public static final int CAS_STATUS_PROVISIONNING = 7;
    public static final int CAS_STATUS_LICENSE_TIMEOUT = 8;
    public static final int CAS_STATUS_LICENSE_EXPIRED = 9;
    public static final int CAS_STATUS_LICENSE_FUTURE = 10;
    public static final int CAS_STATUS_LICENSE_INVALID = 11;
    public static final int CAS_STATUS_WRONG_CAS = 12;


    /**
     * FCC codes start at 0 and are passed to onFccError; note that 2 is NORIGHT in both sets, but
     * 1 and 3 differ.
     */
    public static final int FCC_CAS_STATUS_UNKNOWN = 0;
    public static final int FCC_CAS_STATUS_WRONG_CAS = 1;
    public static final int FCC_CAS_STATUS_NORIGHT = 2;
    public static final int FCC_RESOURCE_ERROR = 3;

}
