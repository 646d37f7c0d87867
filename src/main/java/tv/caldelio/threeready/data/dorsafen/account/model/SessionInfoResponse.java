/*
 * Gson model of the Dorsafen token response that exposes it as a SessionInfo. Expirations arrive
 * as relative seconds. The parental rating is taken from a nested object and falls back to
 * Undefined when that object is missing.
 */
package tv.caldelio.threeready.data.dorsafen.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.SessionInfo;
import tv.caldelio.threeready.api.pc.model.ParentalRating;

public class SessionInfoResponse implements SessionInfo {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int accessExpiration;

    @SerializedName("refresh_expires_in")
    private int refreshExpiration;

    @SerializedName("fixed_refresh_expires_in")
    private long fixedRefreshExpiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("parentalControl")
    private ParentalControl parentalControl;

    @SerializedName("accountId")
    private String accountId;

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public long getAccessExpiration() {
        // Returned in seconds as received; callers convert it to an absolute time.
        return accessExpiration;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public long getRefreshExpiration() {
        return refreshExpiration;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public ParentalRating getParentalRating() {
        // Either a missing parentalControl object or a missing threshold in it yields Undefined
        // rather than null.
        if (parentalControl == null || parentalControl.ratingThreshold == null) {
            return ParentalRating.Undefined;
        }

        // The rating resolved from the body may itself be null, which is also mapped to Undefined.
        ParentalRating ret = parentalControl.ratingThreshold.getRating();
        return ret == null ? ParentalRating.Undefined : ret;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    /**
     * Mirrors only the nested JSON object holding the rating threshold; getParentalRating is its
     * only reader.
     */
    private static class ParentalControl {
        @SerializedName("ratingThreshold")
        private AgeRestrictionBody ratingThreshold;
    }
}
