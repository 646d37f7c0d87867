package tv.caldelio.threeready.api.account;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;

/**
 * Interface to handle requests from user account service.
 */
public interface AccountServiceHandler extends Component {

    /**
     * Authenticate with the backend using the configured credentials.
     * @param trigger Event which triggers the authentication.
     * @exception Exception In case of failure.
     */
    void authenticate(AuthenticationTrigger trigger) throws Exception;

    /**
     * Fetch and cache the entitlement if it's needed.
     */
    void cacheEntitlements();

    /**
     * Get the delay for the next authentication. After this time the token refresh
     * will take place.
     * @return Authentication delay in milliseconds.
     */
    long getNextAuthenticationDelay();
}
