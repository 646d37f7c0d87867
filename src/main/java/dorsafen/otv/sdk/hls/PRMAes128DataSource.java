package dorsafen.otv.sdk.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.connect.ConnectDecryptor;
import dorsafen.otv.sdk.utility.Utils;

/**
 * Data source that reads AES-128 encrypted HLS data from upstream and decrypts it with the current PRMDecryptor.
 */
public class PRMAes128DataSource implements DataSource {
    /** Constants */
    private static final String TAG = "PRMAes128DataSource";

    /**
     * Encrypted data is read and decrypted in chunks of 32 KiB; this is a multiple of the 16-byte
     * AES block size.
     */
    private static final int ENCRYPTED_SEGMENT_LENGTH = 32768;
    /**
     * Clear data buffer; each decrypted chunk plus any unread data must fit in it.
     */
    private static final int BUFFER_SIZE = 256 * 1024;
    private static final int IV_LENGTH = 16;

    /** Variables */
    protected static int gSourceId = 0;
    private final int mSourceId;
    private final byte[] mEncryptedDataBuf;
    private final byte[] mClearDataBuf;
    private byte[] mEncryptionIv;

    private final DataSource mUpstream;
    private final Uri mKeyUrl;

    private DataSourceInputStream mSourceInputStream = null;
    private boolean mIsSourceEnd = false;
    private int mEncryptedDataWritePos = 0;
    private int mClearDataReadPos = 0;
    private int mClearDataWritePos = 0;
    private int mTotalClearDataSize = 0;

    /** Constructor */
    public PRMAes128DataSource(final DataSource dataSource, final DataSpec dataSpec, Uri keyUrl, byte[] encryptionIv) {
        OTVLog.d(TAG, "Enter - URI = " + dataSpec.uri);

        printIVArray(encryptionIv);

        // Each instance takes a new id from a static counter that is not synchronized.
        mSourceId = gSourceId++;
        mUpstream = dataSource;
        mKeyUrl = keyUrl;
        mEncryptionIv = encryptionIv;
        mEncryptedDataBuf = new byte[ENCRYPTED_SEGMENT_LENGTH];
        mClearDataBuf = new byte[BUFFER_SIZE];

        OTVLog.d(TAG, "Leave");
    }

    @Override
    public final void addTransferListener( final TransferListener transferListener ) {

        mUpstream.addTransferListener( transferListener );
    }

    @Override
    public final long open( final DataSpec dataSpec ) throws IOException {
        OTVLog.i(TAG, "Enter - DataSpec URI = " + dataSpec.uri);

        // C.LENGTH_UNSET reports an unknown length, because the length of the decrypted data is not
        // known in advance.
        final long lLength = C.LENGTH_UNSET;

        mIsSourceEnd = false;
        mEncryptedDataWritePos = 0;
        mClearDataReadPos = 0;
        mClearDataWritePos = 0;
        mTotalClearDataSize = 0;

        mSourceInputStream = new DataSourceInputStream(mUpstream, dataSpec);
        mSourceInputStream.open();

        return lLength;
    }

    @Override
    public final int read(final byte[] readBuffer, final int offset, final int readLength) throws IOException {
        // Source should be read and decrypted until clear data is available and source reaches end.
        while ((availableClearDataSize() < readLength) && !mIsSourceEnd) {
            // Read data from source before descrambling.
            readDataSource();

            // Every chunk read is passed on at once; the last chunk may be shorter than 32 KiB.
            decryptData();
        }

        // If there're available clear data, return them to player.
        final int readSize = Math.min( readLength, availableClearDataSize() );
        if (readSize > 0) {
            System.arraycopy(mClearDataBuf, mClearDataReadPos, readBuffer, offset, readSize);
            mClearDataReadPos += readSize;
        } else if (mIsSourceEnd) {
            // End of input is returned only when the source has ended and no clear data is left.
            return C.RESULT_END_OF_INPUT;
        }

        return readSize;
    }

    private void decryptData() {
        // Decrypt the encrypted data read so far
        final int dataSize = availableEncryptedDataSize();
        if (dataSize > 0) {
            // Trim the buffer size for decryption.
            final byte[] encryptedData;
            // A full chunk is passed as is; a shorter one is copied so the decryptor sees only the
            // valid bytes.
            if (dataSize == ENCRYPTED_SEGMENT_LENGTH) {
                encryptedData = mEncryptedDataBuf;
            } else {
                // If the required data size is not equal to the length of encrypted buffer, then buffer needs to be copied and adjusted for decryption.
                encryptedData = Arrays.copyOfRange(mEncryptedDataBuf, 0, dataSize);
            }

            boolean isWorkaroundIFrame = false;
            boolean isEnd = mIsSourceEnd;
            byte[] encData = encryptedData;
            // When the whole segment is shorter than one chunk and not 16-aligned, it is padded
            // and sent as not-ended with the terminated flag set.
            if (isWorkaroundIFrame()) {
                isEnd = false;
                isWorkaroundIFrame = true;
                encData = Utils.makeBufferSizeAlign16(encryptedData);
            }

            final PRMDecryptor.DecryptionParameters descramblingParam = new PRMDecryptor.DecryptionParameters(isEnd, mSourceId, isWorkaroundIFrame);
            final PRMDecryptor decryptor = PRMDecryptorFactory.getDecryptor();
            final byte[] decryptedData = decryptor.decryptData(encData, mKeyUrl.toString(), mEncryptionIv, descramblingParam);

            // Add decrypted data into clear data buffer
            if (decryptedData.length > 0) {
                appendClearData(decryptedData);
                mTotalClearDataSize += decryptedData.length;
            }

            // Keep the IV for the next decryption of Connect DRM
            if (isConnectDrm()) {
                updateIVForConnect();
            }

            mEncryptedDataWritePos = 0;
        }
    }

    private void updateIVForConnect() {
        // If the remained data in encrypted buffer exceeds IV length, it needs to save the latest IV from the stream for next decryption.
        // Otherwise, just keep the IV for next decryption.
        if (mEncryptedDataWritePos >= IV_LENGTH) {
            // For example, with 32768 bytes written, bytes 32752 to 32767 become the IV for the
            // next chunk.
            mEncryptionIv = Arrays.copyOfRange(mEncryptedDataBuf, mEncryptedDataWritePos - IV_LENGTH, mEncryptedDataWritePos);
        }
    }

    private static boolean isConnectDrm() {
        return (PRMDecryptorFactory.getDecryptor() instanceof ConnectDecryptor);
    }

    @Override
    public final Uri getUri() {

        return mUpstream.getUri();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {

        return mUpstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        OTVLog.d(TAG, "Enter with uri = " + getUri());

        if (availableClearDataSize() > 0) {
            OTVLog.w(TAG, "Close stream with unread data = " + availableClearDataSize());
        }

        OTVLog.i(TAG, "The total clear data size of chunk is " + mTotalClearDataSize + " bytes");

        mUpstream.close();

        OTVLog.d(TAG, "Leave");
    }

    /** Utilities **/
    private void printIVArray(byte[] IV) {
        OTVLog.d(TAG, "IV length = " + IV.length);

        StringBuilder string = new StringBuilder("IV =");
        for (byte aIV : IV) {
            string.append(" ");
            string.append(aIV);
        }
        OTVLog.d(TAG, string.toString());
    }

    private void readDataSource() throws IOException {
        // This fills the encrypted buffer until it is full or the source ends; a read of 0 bytes
        // just loops again.
        while (!mIsSourceEnd && availableEncryptedDataSize() < ENCRYPTED_SEGMENT_LENGTH) {
            final int iReadSize = mSourceInputStream.read(mEncryptedDataBuf, mEncryptedDataWritePos, ENCRYPTED_SEGMENT_LENGTH - mEncryptedDataWritePos);
            if (iReadSize > 0) {
                mEncryptedDataWritePos += iReadSize;
            } else if (iReadSize == C.RESULT_END_OF_INPUT) {
                mIsSourceEnd = true;
                break;
            }
        }
    }

    private int availableClearDataSize() {
        return (mClearDataWritePos - mClearDataReadPos);
    }

    private int availableEncryptedDataSize() {
        return mEncryptedDataWritePos;
    }

    private boolean isWorkaroundIFrame() {
        // Applies only to a stream that has ended, has produced no clear data, and is left with a
        // length that is not a multiple of 16.
        if (mIsSourceEnd && mTotalClearDataSize == 0 && availableEncryptedDataSize() % 16 != 0) {
            OTVLog.w(TAG, "Need to apply workaround for IFrame encrypted data.");
            return true;
        }

        return false;
    }

    private void appendClearData(final byte[] data) {
        // Move buffer if cannot fit size of data.
        if ((mClearDataBuf.length - mClearDataWritePos) < data.length) {
            final int availabeSize = mClearDataWritePos - mClearDataReadPos;
            System.arraycopy(mClearDataBuf, mClearDataReadPos, mClearDataBuf, 0, availabeSize);
            mClearDataWritePos = availabeSize;
            mClearDataReadPos = 0;
        }

        System.arraycopy(data, 0, mClearDataBuf, mClearDataWritePos, data.length);
        mClearDataWritePos += data.length;
    }
}
