package tv.caldelio.threeready.api.account.model;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Interface for providing information about the current auth session with the backend.
 */
public interface SessionInfo {

    /**
     * Get the current access token.
     * @return Acces token
     */
    String getAccessToken();

    /**
     * Get the refresh token of the current session.
     * @return Refresh token.
     */
    String getRefreshToken();

    /**
     * Get expiration date of the access token in millis.
     * @return Expiration date of the access token.
     */
    long getAccessExpiration();

    /**
     * Get expiration date of the refresh token in millis.
     * @return Expiration date of the refresh token.
     */
    long getRefreshExpiration();

    /**
     * Get a unique client id of the current session.
     * @return Unique id of the session.
     */
    String getClientId();

    /**
     * Get the assigned account id.
     * @return Account id.
     */
    String getAccountId();

    /**
     * Get the assigned parental rating.
     * @return Parental rating.
     */
    ParentalRating getParentalRating();
}
