package tv.caldelio.threeready.data.dorsafen.tv.retrofit;

/**
 * Retrofit service definition for recommendation.
 */

public interface RecommendationApiService {

}
