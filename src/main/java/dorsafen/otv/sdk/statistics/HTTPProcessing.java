/*
 * Holds the record of one HTTP exchange for statistics. Timing goes into a TimeRange and the size
 * into an HTTPTransfer, and the getters read back through those holders.
 */
package dorsafen.otv.sdk.statistics;

public class HTTPProcessing {
    private int mHttpStatus = 0;
    private String mUrl;
    private String mMimeType;
    private byte[] mResponseBody;
    private TimeRange mTimeRange = new TimeRange();
    private HTTPTransfer mHttpTransfer = new HTTPTransfer();

    public HTTPProcessing(long startTime, long endTime, long duration, int requestSize, String url, int statusCode, String mimeType) {
        mTimeRange.setStartTime(startTime);
        mTimeRange.setEndTime(endTime);
        mTimeRange.setDuration(duration);
        mUrl = url;
        mHttpTransfer.setPayloadSize(requestSize);
        mHttpStatus = statusCode;
        mMimeType = mimeType;
    }

    /**
     * Same as the shorter constructor, plus the body; when the shorter constructor is used, the
     * body stays null.
     */
    public HTTPProcessing(long startTime, long endTime, long duration, int requestSize, String url, int statusCode, String mimeType, byte[] responseBody) {
        this(startTime, endTime, duration, requestSize, url, statusCode, mimeType);
        mResponseBody = responseBody;
    }

    public long getStartTime() {
        return mTimeRange.getStartTime();
    }

    public long getEndTime() {
        return mTimeRange.getEndTime();
    }

    public long getDuration() {
        return mTimeRange.getDuration();
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /**
     * Boxes the stored int, so the result is never null.
     */
    public Integer getStatus() {
        return mHttpStatus;
    }

    /**
     * Returns the requestSize given to the constructor, which is stored as the transfer payload
     * size.
     */
    public int getResponse() {
        return mHttpTransfer.getPayloadSize();
    }

    public byte[] getResponseBody() {
        return mResponseBody;
    }
}
