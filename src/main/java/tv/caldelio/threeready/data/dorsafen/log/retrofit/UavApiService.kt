package tv.caldelio.threeready.data.dorsafen.log.retrofit

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import tv.caldelio.threeready.data.dorsafen.account.AuthenticatedCall
import tv.caldelio.threeready.data.dorsafen.account.BearerSessionSetter
import tv.caldelio.threeready.data.dorsafen.log.model.LogActivityRequestBody

/**
 * Retrofit interface for user activity events to communicate with User Activity Vault API.
 */
interface UavApiService {

    /**
     * Log an activity into the User Activity Vault server.
     */
    @POST("/useractivityvault/v1/useractivity/{activityName}")
    @AuthenticatedCall(sessionSetter = BearerSessionSetter::class)
    fun logActivity(@Path("activityName") activityName: String, @Body requestBody: LogActivityRequestBody): Call<Unit>
}
