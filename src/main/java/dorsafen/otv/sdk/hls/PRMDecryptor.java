package dorsafen.otv.sdk.hls;

/**
 * A decryption module interface used by the HLS data source.
 * This interface provides a set of APIs to open, decrypt, close and release decryption sessions.
 */
public interface PRMDecryptor
{
    /**
     * Open a decryption session for the given asset.
     */
    boolean openDescramblingSession(String assetUri);

    /**
     * Decrypt the given data using the given key information and parameters.
     */
    byte[] decryptData(byte[] encData, String assetId, byte[] encryptionIv, DecryptionParameters param);

    /**
     * Close the decryption session.
     */
    void closeDescramblingSession(String assetUri);

    /**
     * Marks that fetching the license failed.
     */
    void setFetchLicenseFailed();

    /**
     * Frees the decryptor's resources; the factory calls it when the last reference is released.
     */
    void release();

    /** Classes */
    final class DecryptionParameters
    {
        /**
         * True when this is the last data of the source.
         */
        public final boolean mIsEnd;
        /**
         * Set by the data source for the padded, unaligned single segment it sends with mIsEnd
         * false.
         */
        public final boolean mIsTerminated;
        public final int mSourceId;

        public DecryptionParameters(final boolean isEnd, final int sourceId, final boolean isTerminated)
        {
            mIsEnd = isEnd;
            mSourceId = sourceId;
            mIsTerminated = isTerminated;
        }
    }

    /**
     * Error from a decryptor; the type tells PAK errors from Connect errors.
     */
    final class PRMRuntimeException extends RuntimeException
    {
        public static final int EXCEPTION_TYPE_PAK = 1;
        public static final int EXCEPTION_TYPE_CONNECT = 2;
        private final int mType;
        private final int mErrorCode;

        public PRMRuntimeException(final int errorType, final int errorCode, final String errorMessge)
        {
            super(errorMessge);
            mType = errorType;
            mErrorCode = errorCode;
        }

        public int getType()
        {
            return mType;
        }

        public int getErrorCode()
        {
            return mErrorCode;
        }
    }
}
