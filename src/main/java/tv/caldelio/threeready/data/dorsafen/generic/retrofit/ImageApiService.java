package tv.caldelio.threeready.data.dorsafen.generic.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Rest API service for generating different image links.
 */
public interface ImageApiService {

    /**
     * Retrieve image url for a movie/programme/series, based on the call parameters.
     *
     * @param type Type of the image.
     * @param contentID Encoded contentID of the image.
     * @param width Width of the image.
     * @param height Height of the image.
     *
     * @return the image response.
     */
    @GET("/ihs/v1/{type}/{contentID}")
    Call<ResponseBody> getImageUrl(@Path("type") String type,
            @Path("contentID") String contentID,
            @Query("width") int width, @Query("height") int height);

}
