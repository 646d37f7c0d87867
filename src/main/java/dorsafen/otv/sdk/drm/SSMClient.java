/*
 * Runs a client for a session-management server. setup posts the content token to open a session
 * and stores the returned session token. renew exchanges a key-request challenge for license bytes
 * using that session token, and teardown closes the session. Setup and teardown are queued to a
 * private handler thread and report through one listener, while renew runs on the caller's thread
 * and returns its result. Each step is logged on the event timeline as start, success or failure,
 * and setContentToken must be called before the setup message is handled.
 */
package dorsafen.otv.sdk.drm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.statistics.OTVEventTimeline;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SSMClient {

	private static final String TAG = "OTVSSMClient";

	/**
	 * Message codes that MessageHandler.handleMessage dispatches on; any other value is ignored
	 * there.
	 */
	private static final int PROCESS_SETUP_MESSAGE = 0;
	private static final int PROCESS_TEARDOWN_MESSAGE = 1;
	private static final String SSM_LICENSE = "license";
	private static final String SSM_SESSION_TOKEN = "sessionToken";
	private static final String SSM_CHALLENGE = "challenge";
    private static final String SSM_ERROR_CODE = "errorCode";
    private static final String SSM_ERROR_MESSAGE = "errorMessage";
    private static final String SSM_MESSAGE = "message";

	/**
	 * Thirty seconds each, set only on the renew request; setup and teardown set no timeout here.
	 */
	private static final int SSM_RENEW_CONNECT_TIMEOUT_MS = 30000;
	private static final int SSM_RENEW_READ_TIMEOUT_MS = 30000;

	private String mContentToken = "";
	/**
	 * Empty until setup succeeds, replaced on each successful renew and cleared by a successful
	 * teardown; doTearDown treats empty as "no session".
	 */
	private String mSessionToken = "";
	private final String mSSMSetupUrl;
	private final String mSSMTearDownUrl;
	private final String mSSMRenewUrl;
	private SsmRequestListener mListener;
	/**
	 * Set by the renew response handler on failure and cleared by createHttpPostObject before each
	 * request, so renew only sees an error from its own request.
	 */
	private IOException mHttpException = null;

    protected MessageHandler mMessageHandler;

	public interface SsmRequestListener {

		void onSetupSuccess(String sessionToken);

		void onSetupFailure(SSMException exception);

		void onTeardownSuccess();

		void onTeardownFailure(SSMException exception);

		void onRenewFailure(SSMException exception);
	}

	/**
	 * Endpoints are built by appending fixed paths, so a base of "B" gives "B/v1/sessions/setup".
	 * Each client starts its own HandlerThread, whose looper drives MessageHandler, so setup and
	 * teardown run in the order they were posted.
	 */
	public SSMClient(String ssmBaseUrl) {
		OTVLog.i(TAG, "Enter with ssm server base url = " + ssmBaseUrl);
		mSSMSetupUrl = ssmBaseUrl + "/v1/sessions/setup";
		mSSMTearDownUrl = ssmBaseUrl + "/v1/sessions/teardown";
		mSSMRenewUrl = ssmBaseUrl + "/v1/renewal-license-wv";

		final HandlerThread handlerThread = new HandlerThread("SSMHandlerThread");
		handlerThread.start();
		mMessageHandler = new MessageHandler(handlerThread.getLooper());
		OTVLog.i(TAG, "Leave");
	}

	/**
	 * Returns at once; the request runs later on the handler thread and ends in onSetupSuccess or
	 * onSetupFailure.
	 */
	public void setup() {
        mMessageHandler.sendEmptyMessage(PROCESS_SETUP_MESSAGE);
	}

	/**
	 * Queued behind any earlier setup, so calling setup then tearDown runs them in that order.
	 */
	public void tearDown() {
        mMessageHandler.sendEmptyMessage(PROCESS_TEARDOWN_MESSAGE);
	}

	/**
	 * Holds a single listener, so a second call replaces the first. Setup and teardown callbacks
	 * come from the handler thread, renew callbacks from the caller's thread.
	 */
	public void addListener(SsmRequestListener listener) {
		mListener = listener;
	}

	public void removeListener() {
		mListener = null;
	}

	private boolean checkResponseCode(SimpleHttpRequest request) {
		int responseCode = request.getResponseCode();

		// Any 2xx passes: 200 and 204 succeed, while 199 or 304 go to the failure path and
		// handleSSMError.
		return (responseCode >= HttpURLConnection.HTTP_OK) && (responseCode <= 299);
	}

	/**
	 * The eventError value picks the callback: MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE is teardown,
	 * MEDIA_ERROR_OPY_SSM_SETUP_FAILURE is setup, and any other value is treated as renew. The reported SSM error code defaults to 0 when the body has no
	 * errorCode field. If the body is empty, createJSONObject returns an empty object, so no
	 * JSONException is thrown for that case.
	 */
	private void handleSSMError(SimpleHttpRequest request, final int eventError) throws JSONException {
		OTVLog.i(TAG, "Enter");
		byte[] responseData = request.getResponseData();
		int responseCode = request.getResponseCode();

		String responseStr = new String(responseData);
		OTVLog.w(TAG, "responseStr = " + responseStr);

		JSONObject responseObj = createJSONObject(responseStr);
		int errorCode = responseObj.has(SSM_ERROR_CODE) ? responseObj.getInt(SSM_ERROR_CODE) : 0;
		String errorMessage = responseObj.has(SSM_ERROR_MESSAGE) ? responseObj.getString(SSM_ERROR_MESSAGE) : "";

		// Falls back to the generic "message" field only when errorMessage is missing or empty, so
		// {"message":"bad token"} logs "bad token" with SSM error code 0.
		if (errorMessage.isEmpty()) {
			errorMessage = responseObj.has(SSM_MESSAGE) ? responseObj.getString(SSM_MESSAGE) : "";
		}

		if (null != mListener) {
			if (OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE == eventError) {
				mListener.onTeardownFailure(new SSMException("SSM TEARDOWN FAILURE", eventError, errorCode));
			} else if (OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE == eventError) {
				mListener.onSetupFailure(new SSMException("SSM SETUP FAILURE", eventError, errorCode));
			} else {
				OTVLog.e(TAG, "Renewing SSM license failed.");
				mListener.onRenewFailure(new SSMException("SSM RENEW FAILURE", eventError, errorCode));
			}
		}
		// HTTP Error code and SSM Error code will be always logged.
		OTVLog.e(TAG, "HTTP error code = " + responseCode + ", SSM error code = " + errorCode + ", message = " + errorMessage);
		OTVLog.i(TAG, "Leave");
	}

	/**
	 * Returns null only when the response data is null. An empty body gives an empty JSONObject,
	 * so the caller's getString then throws JSONException and takes the failure path.
	 */
	private JSONObject generateJSObjWithResponse(SimpleHttpRequest request) throws JSONException {
		byte[] responseData = request.getResponseData();
		JSONObject responseObj = null;

		if (null != responseData) {
			String responseStr = new String(responseData);
			OTVLog.d(TAG, "setup responseStr = " + responseStr);

			responseObj = createJSONObject(responseStr);
		}

		return responseObj;
	}

	/**
	 * The nv-authorizations header carries whichever token the caller passes: the content token
	 * for setup, the session token for teardown and renew.
	 */
	private Map<String, String> generateRequestProperties(String requestAuthorization) {
		Map<String, String> requestProperties = new HashMap<String, String>();

		requestProperties.put("Content-Type", "application/json");
		requestProperties.put("nv-authorizations", requestAuthorization);
        return requestProperties;
	}


	/**
	 * Shared by every renew call; onFailure stores the error in mHttpException, which renew checks
	 * after makeRequest returns.
	 */
	private SimpleHttpRequest.ResponseHandler mRenewResponseHandler = new SimpleHttpRequest.ResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] responseBody) {
			OTVLog.i(TAG, "Http Request success");
		}

		@Override
		public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] responseBody, Throwable error) {
			OTVLog.w(TAG, "Http Request fail");
			mHttpException = (IOException)error;
		}
	};

	/**
	 * Returns an empty array rather than throwing on server-side or JSON failures, which are
	 * reported via the listener instead. Only a transport error throws, as SSMException with type
	 * MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE and code 0.
	 */
	public byte[] renew(ExoMediaDrm.KeyRequest keyRequest) throws IOException {
		OTVLog.i(TAG, "Enter");
		byte[] license = new byte[0];

		try {
			//We send SessionToken as the request authorization header.
			addToOTVEventTimeline("ssm_renewal_start", mContentToken, mSessionToken, null);

			final byte[] challenge = keyRequest.getData();
			// NO_WRAP keeps line breaks out of the encoded challenge, so it fits as one JSON
			// string and the body becomes {"challenge":"<base64>"}.
			String challengeBase64 = Base64.encodeToString(challenge, Base64.NO_WRAP);

			if (null == challengeBase64) {
				challengeBase64 = "";
			}

			// An empty string yields a fresh empty object, which is then filled with the
			// challenge.
			JSONObject renewInput = createJSONObject("");
			renewInput.put(SSM_CHALLENGE, challengeBase64);

			SimpleHttpRequest request = createHttpPostObject(mSSMRenewUrl, mSessionToken, renewInput.toString().getBytes(), mRenewResponseHandler);

			// The renew request is synchronous response, please reset the connection timeout and read timeout if needed
			request.setConnectTimeout(SSM_RENEW_CONNECT_TIMEOUT_MS);
			request.setReadTimeout(SSM_RENEW_READ_TIMEOUT_MS);
			request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);

			// response
			if (null != mHttpException) {
				OTVLog.w(TAG, "Renewing license failed: " + mHttpException.getMessage());
				throw new SSMException(mHttpException.getMessage(), OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE, 0);
			} else if (checkResponseCode(request)) {
				JSONObject responseData = generateJSObjWithResponse(request);
				if (responseData != null) {
					String licenseBase64 = responseData.getString(SSM_LICENSE);
					// The session token rotates here, and the next renew or teardown authorizes
					// with the new value.
					mSessionToken = responseData.getString(SSM_SESSION_TOKEN);

					// This is the only path that returns a non-empty array.
					license = Base64.decode(licenseBase64.getBytes(), Base64.NO_WRAP);

					OTVLog.i(TAG, "Renewal successful");
					addToOTVEventTimeline("ssm_renewal_success", mContentToken, mSessionToken, null);
				} else {
					addToOTVEventTimeline("ssm_renewal_failure", mContentToken, mSessionToken,"Response was not valid.");
				}
			} else {
				// The int overload records the status as text, such as "Response Code 500".
				addToOTVEventTimeline("ssm_renewal_failure", mContentToken, mSessionToken,request.getResponseCode());
				handleSSMError(request, OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE);
			}
		} catch (JSONException e) {
			OTVLog.e(TAG, "Renew Exception = " + e.getMessage());
			addToOTVEventTimeline("ssm_renewal_failure", mContentToken, mSessionToken, e.getMessage());
			if (null != mListener) {
				mListener.onRenewFailure(new SSMException(e.getMessage(), OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE, 0));
			}
		}

		OTVLog.i(TAG, "Leave");
		return license;
	}

	public void setContentToken(String token) {
		mContentToken = token;
	}

	/**
	 * Protected, so a subclass can return a different request. Resetting mHttpException here keeps
	 * a failure from one renew out of the next one.
	 */
	protected SimpleHttpRequest createHttpPostObject(String ssmUrl, String contentToken, byte[] postData, SimpleHttpRequest.ResponseHandler responseHandler) {
		mHttpException = null;

		return new SimpleHttpRequest(ssmUrl, generateRequestProperties(contentToken), postData, responseHandler);
	}

	protected JSONObject createJSONObject(String jsonStr) throws JSONException {
		// An empty string maps to an empty object because new JSONObject("") throws.
		if (jsonStr.isEmpty()) {
			return new JSONObject();
		} else {
			return new JSONObject(jsonStr);
		}
	}

    /**
     * In org.json a put with a null value removes the key, so a null content token with no session
     * token or error leaves the object empty and the timeline gets null extras.
     */
    private void addToOTVEventTimeline(final String commandName, final String contentToken, final String sessionToken, final String error) {
        JSONObject result = new JSONObject();
        try {
            result.put("contentToken", contentToken);
            if (sessionToken != null)
                result.put("sessionToken", sessionToken);
            if (error != null)
                result.put("error", error);
        } catch (JSONException e) {
            OTVLog.e(TAG, "Failed to build \"extras\" for the OTVEvent: " + e.getMessage());
        }

        OTVEventTimeline.addToTimeline("SESSION_MANAGEMENT", commandName, result.length() == 0 ? null : result.toString());
    }

    /**
     * Turns a status such as 404 into the error text "Response Code 404".
     */
    private void addToOTVEventTimeline(final String commandName, final String contentToken, final String sessionToken, final int statusCode) {
        addToOTVEventTimeline(commandName, contentToken, sessionToken, "Response Code " + statusCode);
    }

    protected class MessageHandler extends Handler {

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            OTVLog.d(TAG, "Enter with msg.what: " + msg.what);
            // Unknown what values fall through with no action and no callback.
            switch (msg.what) {
                case PROCESS_SETUP_MESSAGE: {
                    doSetup();
                    break;
                }
                case PROCESS_TEARDOWN_MESSAGE: {
                    doTearDown();
                    break;
                }
            }
        }

        private void doSetup() {
            OTVLog.i(TAG, "Enter with token: " + mContentToken);

            //We send ContentToken as the request authorization header.
            addToOTVEventTimeline("ssm_setup_start", mContentToken, null, null);

            try {
                long setupTime = System.currentTimeMillis();
                // Setup passes no response handler, so it neither sets nor reads mHttpException.
                // The request is sent with an empty body.
                SimpleHttpRequest request = createHttpPostObject(mSSMSetupUrl, mContentToken, new byte[0], null);
                request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);

                // The elapsed time around makeRequest is used for logging only.
                long setupInterval = System.currentTimeMillis() - setupTime;
                OTVLog.d(TAG, "SSM client setup time: " + setupInterval + "ms");

                if (checkResponseCode(request)) {
                    JSONObject responseData = generateJSObjWithResponse(request);
                    // When the response data is null, no listener callback fires and no outcome is
                    // added to the timeline.
                    if (responseData != null) {
                        mSessionToken = responseData.getString(SSM_SESSION_TOKEN);
                        if (null != mListener) {
                            mListener.onSetupSuccess(mSessionToken);
                        }
                        addToOTVEventTimeline("ssm_setup_success", mContentToken, mSessionToken, null);
                        OTVLog.i(TAG, "SSM Setup is successful.");
                    }
                } else {
                    addToOTVEventTimeline("ssm_setup_failure", mContentToken, null, request.getResponseCode());
                    handleSSMError(request, OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE);
                }
            } catch (Exception e) {
                OTVLog.e(TAG, "Setup Exception = " + e.getMessage());
                addToOTVEventTimeline("ssm_setup_failure", mContentToken,null, e.getMessage());
                if (null != mListener) {
                    mListener.onSetupFailure(new SSMException(e.getMessage(), OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE, 0));
                }
            }

            OTVLog.i(TAG, "Leave");
        }

        private void doTearDown() {
            OTVLog.i(TAG, "Enter with token: " + mContentToken);

            // Empty means setup never succeeded or the session is already closed; then no request
            // is sent and no callback fires.
            if (!mSessionToken.isEmpty()) {
                //We send sessionToken as the request authorization header.
                addToOTVEventTimeline("ssm_teardown_start", mContentToken, mSessionToken, null);

                try {
                    long teardownTime = System.currentTimeMillis();
                    SimpleHttpRequest request = createHttpPostObject(mSSMTearDownUrl, mSessionToken, new byte[0], null);
                    request.makeRequest(SimpleHttpRequest.HTTP_METHOD.POST);

                    long teardownInterval = System.currentTimeMillis() - teardownTime;
                    OTVLog.d(TAG, "SSM client teardown time: " + teardownInterval + "ms");

                    if (checkResponseCode(request)) {
                        // Logged before the token is cleared, so the timeline records the token of
                        // the closed session.
                        addToOTVEventTimeline("ssm_teardown_success", mContentToken, mSessionToken, null);
                        // Clearing it makes a repeated tearDown take the no-op branch.
                        mSessionToken = "";
                        if (null != mListener) {
                            mListener.onTeardownSuccess();
                        }

                        OTVLog.d(TAG, "SSM teardown is successful.");
                    } else {
                        addToOTVEventTimeline("ssm_teardown_failure", mContentToken, mSessionToken, request.getResponseCode());
                        handleSSMError(request, OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE);
                    }
                } catch (Exception e) {
                    OTVLog.e(TAG, "Teardown Exception = " + e.getMessage());
                    addToOTVEventTimeline("ssm_teardown_failure", mContentToken, mSessionToken, e.getMessage());
                    if (null != mListener) {
                        mListener.onTeardownFailure(new SSMException(e.getMessage(), OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE, 0));
                    }
                }
            } else {
                OTVLog.w(TAG, "Leave with no need to teardown as no setup before ....");
            }

            OTVLog.i(TAG, "Leave");
        }
    }

}
