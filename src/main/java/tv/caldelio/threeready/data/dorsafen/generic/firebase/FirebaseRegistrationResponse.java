package tv.caldelio.threeready.data.dorsafen.generic.firebase;

import com.google.gson.annotations.SerializedName;

/**
 * Response body of the firebase card notification registration,
 * holding the queue id.
 *
 */

public class FirebaseRegistrationResponse {

    /**
     * Filled by Gson from the queueId field of the response; null if the field is absent.
     */
    @SerializedName("queueId")
    private String queueId;

    public FirebaseRegistrationResponse() {
    }

    public String getQueueId() {
        return queueId;
    }
}
