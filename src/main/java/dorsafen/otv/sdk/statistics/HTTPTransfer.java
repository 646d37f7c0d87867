/*
 * Mutable holder for one int payload size; HTTPProcessing stores its request size here.
 */
package dorsafen.otv.sdk.statistics;

public class HTTPTransfer
{
    private int mPayloadSize;

    public int getPayloadSize() {
        return mPayloadSize;
    }

    public void setPayloadSize(int payloadSize) {
        mPayloadSize = payloadSize;
    }
}
