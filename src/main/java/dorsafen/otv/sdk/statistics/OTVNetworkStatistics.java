/*
 * Collects network statistics for one playback session and passes changes on to registered
 * listeners. Callers feed it through urlChanged, httpErrorChanged and httpProcessingError, and
 * through the setters on the three nested holders. Content server data and HTTP errors are stored
 * here, bitrate choices in AdaptiveStreaming, and byte and bandwidth figures in NetworkUsage.
 * Where a value is stored and also dispatched, it is stored before any listener runs, so a
 * listener reading a getter during its callback sees the new value. reset clears every figure but
 * keeps the listener list.
 */
package dorsafen.otv.sdk.statistics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import dorsafen.otv.sdk.OTVLog;

public class OTVNetworkStatistics {

    private static final String TAG = "NetworkStatistics";

    /**
     * Saves the listener which is set via the setter (deprecated).
     */
    private OTVNetworkStatisticsListener mRememberedSingleNetworkStatisticsListener;

    /**
     * Last HTTP code from httpErrorChanged; 0 with an empty message is the state that urlChanged
     * and reset restore.
     */
    private int mHttpErrorCode = 0;
    private String mHttpErrorMessage = "";
    /**
     * Built with this.new because AdaptiveStreaming is an inner class whose dispatch methods walk
     * this instance's listener list.
     */
    private final AdaptiveStreaming mAdaptiveStreaming = this.new AdaptiveStreaming();
    private final ContentServer mContentServer = new ContentServer();
    private final NetworkUsage mNetworkUsage = new NetworkUsage();

    /**
     * Callbacks run in registration order; entries are unique by equals because
     * addNetworkStatisticsListener checks contains first.
     */
    private final ArrayList<OTVNetworkStatisticsListener> mNetworkStatisticsListenersList =
            new ArrayList<>();

    /**
     * Holds the requested URL and the URL finally used, as passed to urlChanged; its setters are
     * package-private, so callers outside the package can only read it.
     */
    public static class ContentServer {
        private String mUrl = "";
        private String mFinalUrl = "";

        public String getUrl() {
            return mUrl;
        }

        public String getFinalUrl() {
            return mFinalUrl;
        }

        public String getFinalIPAddress() {
            return "";
        }

        void setUrl(String xUrl) {
            this.mUrl = xUrl;
        }

        void setFinalUrl(String xFinalUrl) {
            this.mFinalUrl = xFinalUrl;
        }

        void reset() {
            this.mUrl = "";
            this.mFinalUrl = "";
        }
    }

    /**
     * Accumulates the byte total and keeps a rolling window of recent bitrate samples; nothing
     * here notifies listeners.
     */
    public static class NetworkUsage {

        private long mBytesDownloaded = 0;
        private int mDownloadBitrate = 0;

        private int mBitrateAverage = 0;
        /**
         * FIFO of at most MAX_CHECK_SAMPLES_LENGTH samples, oldest at the head.
         */
        private ArrayDeque<Integer> mDownloadBitrateHistory = new ArrayDeque<>();
        private static final int MAX_CHECK_SAMPLES_LENGTH = 5;

        /**
         * The narrowing cast wraps totals above Integer.MAX_VALUE, so getBytesDownloadedLong is
         * the one to use for large totals.
         */
        @Deprecated public int getBytesDownloaded() {
            return (int)this.mBytesDownloaded;
        }

        /**
         * Returns the total number of bytes downloaded. May exceed the MAX_INT value,
         * thus the long-typed value.
         *
         * @return Total number of bytes downloaded.
         */
        public long getBytesDownloadedLong() { return mBytesDownloaded; }

        /**
         * Returns the last measured download bitrate.
         *
         * @return Download bitrate in bits per second (bps).
         */
        public int getDownloadBitrate() { return this.mDownloadBitrate; }

        /**
         * Return an average download bitrate estimation, based on the
         * {@value #MAX_CHECK_SAMPLES_LENGTH}-last download bitrate checks.
         * @return Download bitrate average in bits per second (bps).
         */
        public int getDownloadBitrateAverage() { return mBitrateAverage; }

        /**
         * Adds the amount of the given bytes downloaded to the total.
         *
         * @param xBytesDownloaded The number of bytes successfully downloaded.
         */
        public void setBytesDownloaded(int xBytesDownloaded) {
            // Each call adds to the running total rather than replacing it; a negative argument
            // lowers it.
            this.mBytesDownloaded += xBytesDownloaded;
        }

        /**
         * Sets the measured download bitrate. Calculates a new bitrate average based on the
         * previously saved bitrate snapshot history.
         *
         * @param xBitsPerSecond Bitrate in bps.
         */
        public void setDownloadBitrate(int xBitsPerSecond) {
            this.mDownloadBitrate = xBitsPerSecond;

            // append new bitrate sample
            mDownloadBitrateHistory.add(xBitsPerSecond);

            // Trimming after the add keeps the five newest samples; e.g. after samples 1, 2, 3, 4,
            // 5, 6 the deque holds 2 to 6 and the average is 4.
            if(mDownloadBitrateHistory.size() > MAX_CHECK_SAMPLES_LENGTH) {
                mDownloadBitrateHistory.remove();
            }
            // Summing into a long keeps five samples near Integer.MAX_VALUE from overflowing, and
            // the divisor is never zero because a sample was just added. Integer division
            // truncates: samples 1000 and 1001 average 1000.
            long sum = 0L;
            for(int bitrate: mDownloadBitrateHistory.toArray(new Integer[]{})) {
                sum += bitrate;
            }
            mBitrateAverage = (int) (sum / mDownloadBitrateHistory.size());

            OTVLog.i(TAG, "Average bitrate: " + this.mBitrateAverage);
        }

        /**
         * Replacing the deque makes the next average start from a single sample.
         */
        void reset() {
            this.mBytesDownloaded = 0;
            this.mDownloadBitrate = 0;
            this.mBitrateAverage = 0;
            this.mDownloadBitrateHistory = new ArrayDeque<>();
        }
    }

    public class AdaptiveStreaming {
        int mSelectedBitrate;
        int[] mAvailableBitrates;
        int mBitrateSwitches = 0;
        int mBitrateDowngrades = 0;
        /**
         * Sum of every newly selected bitrate, counted once per switch, including the first
         * selection after construction or reset.
         */
        long mTotalBitrates = 0L;

        public int getSelectedBitrate() {
            return mSelectedBitrate;
        }

        public int[] getAvailableBitrates() {
            return mAvailableBitrates;
        }

        public int getBitrateSwitches() {
            return mBitrateSwitches;
        }

        public int getBitrateDowngrades() {
            return mBitrateDowngrades;
        }

        /**
         * With no switch the total is still 0, so the first branch returns 0 without dividing by
         * zero. Example: selections 500000 then 300000 give a total of 800000 over 2 switches, so
         * the average is 400000.
         */
        public long getAverageBitrate() {
            // not entirely accurate, can be improved by recording the exact time for which
            // each bitrate is being used
            return (mBitrateSwitches == 0) ? mTotalBitrates
                    : (mTotalBitrates / mBitrateSwitches);
        }

        /**
         * Repeating the current value changes nothing and sends no callback, so selecting 0 right
         * after reset is ignored. The first positive selection counts as a switch but not as a
         * downgrade, since mSelectedBitrate starts at 0.
         */
        public void setSelectedBitrate(int xSelectedBitrate) {
            if (xSelectedBitrate != mSelectedBitrate) {
                mBitrateSwitches++;
                mTotalBitrates += xSelectedBitrate;

                if (xSelectedBitrate < mSelectedBitrate) {
                    mBitrateDowngrades++;
                }

                mSelectedBitrate = xSelectedBitrate;
                dispatchSelectedBitrateChanged(xSelectedBitrate);
            }
        }

        public void setAvailableBitrates(int[] xAvailableBitrates) {
            // Arrays.equals compares contents and treats two nulls as equal, so a new array with
            // equal values sends no callback. The array is stored by reference, so editing it in
            // place and passing the same array again counts as unchanged.
            if (!Arrays.equals(xAvailableBitrates, this.mAvailableBitrates)) {
                this.mAvailableBitrates = xAvailableBitrates;
                dispatchAvailableBitratesChanged(xAvailableBitrates);
            }
        }

        /**
         * Listeners must not add or remove listeners from within a callback, because the for-each
         * loop over the ArrayList may then throw ConcurrentModificationException.
         */
        private void dispatchAvailableBitratesChanged(int[] xNewAvailableBitrates) {
            for (OTVNetworkStatisticsListener l : mNetworkStatisticsListenersList) {
                l.availableBitratesChanged(xNewAvailableBitrates);
            }
        }

        private void dispatchSelectedBitrateChanged(int xNewSelectedBitrate) {
            for (OTVNetworkStatisticsListener l : mNetworkStatisticsListenersList) {
                l.selectedBitrateChanged(xNewSelectedBitrate);
            }
        }

        /**
         * Clears values without notifying listeners; because the stored array becomes null, the
         * next non-null setAvailableBitrates always dispatches.
         */
        void reset() {
            mSelectedBitrate = 0;
            mAvailableBitrates = null;
            mBitrateSwitches = 0;
            mBitrateDowngrades = 0;
            mTotalBitrates = 0;
        }

    }

    public AdaptiveStreaming getAdaptiveStreaming() {
        return mAdaptiveStreaming;
    }

    public int getError() {
        return 0;
    }

    public ContentServer getContentServer() {
        return mContentServer;
    }

    public NetworkUsage getUsage() {
        return mNetworkUsage;
    }

    /**
     * Sets the current OTVNetworkStatisticsListener or resets it, if
     * null.
     *
     * Remembers the previous set listener and unsubscribes it.
     *
     * @param xListener The network statistics listener to be set or reset.
     */
    @Deprecated
    public void setNetworkStatisticsListener(OTVNetworkStatisticsListener xListener) {
        // Only the listener remembered from the previous call is removed; others added through
        // addNetworkStatisticsListener stay subscribed. Example: set(A) then set(B) removes A and
        // adds B, while calling set(A) twice keeps a single A.
        if (xListener == null) {
            if (this.mRememberedSingleNetworkStatisticsListener != null) {
                this.removeNetworkStatisticsListener(mRememberedSingleNetworkStatisticsListener);
            }
        } else {
            // Setting a new listener unsubscribes the earlier remembered one first.
            if (this.mRememberedSingleNetworkStatisticsListener != null
                    && this.mRememberedSingleNetworkStatisticsListener != xListener) {
                this.removeNetworkStatisticsListener(mRememberedSingleNetworkStatisticsListener);
            }
            this.addNetworkStatisticsListener(xListener);
        }
        this.mRememberedSingleNetworkStatisticsListener = xListener;
    }

    public void addNetworkStatisticsListener(OTVNetworkStatisticsListener xListener) {
        OTVLog.i(TAG, "Enter");
        // contains compares by equals, so a repeated registration is ignored and each listener
        // gets one callback per event.
        if (!mNetworkStatisticsListenersList.contains(xListener)) {
            mNetworkStatisticsListenersList.add(xListener);
        }
        OTVLog.i(TAG, "Leave");
    }

    public void removeNetworkStatisticsListener(OTVNetworkStatisticsListener xListener) {
        OTVLog.i(TAG, "Enter");
        // A listener that is not registered is ignored, because ArrayList.remove simply returns
        // false.
        mNetworkStatisticsListenersList.remove(xListener);
        OTVLog.i(TAG, "Leave");
    }

    public int getHttpError() {
        return mHttpErrorCode;
    }

    public String getHttpErrorMessage() {
        return mHttpErrorMessage;
    }

    public void urlChanged(String xNewUrl, String xNewFinalUrl) {
        // The error is cleared before the new URL is stored so that an old HTTP error is not
        // reported for the new stream; no errorChanged callback is sent for this clearing.
        resetHttpError();
        mContentServer.setUrl(xNewUrl);
        mContentServer.setFinalUrl(xNewFinalUrl);

        dispatchUrlChanged(xNewUrl, xNewFinalUrl);
    }

    public void httpErrorChanged(int xErrorCode, String xErrorMessage) {
        OTVLog.i(TAG, "errorCode = " + xErrorCode + " errorMessage = " + xErrorMessage);
        this.mHttpErrorCode = xErrorCode;
        this.mHttpErrorMessage = xErrorMessage;
        dispatchErrorChanged(xErrorCode, xErrorMessage);
    }

    public void httpProcessingError(HTTPProcessing xHttpProcessing) {
        OTVLog.i(TAG, "Http Processing error " + xHttpProcessing.toString());
        // Nothing is stored for this event; listeners that keep the interface's default
        // httpProcessingError see no effect.
        dispatchHttpProcessingError(xHttpProcessing);
    }

    private void dispatchUrlChanged(String xNewUrl, String xNewFinalUrl) {
        for (OTVNetworkStatisticsListener l : mNetworkStatisticsListenersList) {
            l.urlChanged(xNewUrl, xNewFinalUrl);
        }
    }

    private void dispatchErrorChanged(int xErrorCode, String xErrorMessage) {
        for (OTVNetworkStatisticsListener l : mNetworkStatisticsListenersList) {
            l.errorChanged(xErrorCode, xErrorMessage);
        }
    }

    private void dispatchHttpProcessingError(HTTPProcessing xHttpProcessing) {
        for (OTVNetworkStatisticsListener l : mNetworkStatisticsListenersList) {
            l.httpProcessingError(xHttpProcessing);
        }
    }

    private void resetHttpError() {
        mHttpErrorCode = 0;
        mHttpErrorMessage = "";
    }

    /**
     * Clears statistics only: listeners and the listener remembered by
     * setNetworkStatisticsListener stay in place, and no callbacks are sent.
     */
    public void reset() {
        mHttpErrorCode = 0;
        mHttpErrorMessage = "";
        mAdaptiveStreaming.reset();
        mContentServer.reset();
        mNetworkUsage.reset();
    }

}
