/*
 * An IOException that carries an error type and a server error code. SSMClient passes 0 as the
 * code when the server gave none.
 */
package dorsafen.otv.sdk.drm;

import java.io.IOException;

public class SSMException extends IOException
{
	public final int mErrorType;
	public final int mErrorCode;

	public SSMException(String msg, int errorType, int errorCode) {
		super(msg);
		mErrorType = errorType;
		mErrorCode = errorCode;
	}

	public String printException()
	{
		return "errorType = " + mErrorType +
				", errorCode = " + mErrorCode + " errorMessage =" + getMessage();
	}
}
