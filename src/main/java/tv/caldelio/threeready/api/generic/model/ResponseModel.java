package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;

/**
 * Interface for model objects returned by the backend.
 *
 */
public interface ResponseModel extends Parcelable {

    /**
     * Get the server barker message of the action.
     *
     * @return barker message
     */
    String getLocaleMessage();

    /**
     * Get the status of the response.
     *
     * @return status of the response
     */
    String getResult();

    /**
     * Get the result code of the response object.
     *
     * @return result code
     * */
    String getResultCode();

    /**
     * Get the request ID of the response object.
     *
     * @return request ID
     * */
    String getRequestId();
}
