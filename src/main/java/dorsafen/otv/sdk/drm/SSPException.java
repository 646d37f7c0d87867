/*
 * An IOException that carries an integer error code with its message, read back through
 * getErrorCode.
 */
package dorsafen.otv.sdk.drm;

import java.io.IOException;

public class SSPException extends IOException {
    private int mErrorCode = 0;

    public SSPException(String errorMessage, int errorCode) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public int getErrorCode(){ return mErrorCode; }
}
