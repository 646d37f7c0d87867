/*
 * Retrofit definition of the form-encoded export request; the response carries the URL of the
 * translation file for one language.
 */
package tv.caldelio.threeready.data.dorsafen.config;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectTranslationResponse;

/**
 * Service to load the a po-editor translation file for a given language.
 *
 */
public interface TranslationService {

    @FormUrlEncoded
    @POST("export")
    Call<ProjectTranslationResponse> getTranslations(
            @Field("api_token") String apiKey, 
            @Field("id") String poEditorKey, 
            @Field("language") String language, 
            @Field("type") String responseType);
}
