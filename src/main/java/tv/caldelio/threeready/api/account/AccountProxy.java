package tv.caldelio.threeready.api.account;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.SessionInfo;

/**
 * Proxy interface for interacting with the account backend services.
 */
public interface AccountProxy extends FlavoredAccountProxy, Component {
    /**
     * Authentication with user credentials to the backend.
     *
     * @return Backend session info object.
     */
    SessionInfo authenticate() throws IOException;

    /**
     * Accept the privacy policy.
     */
    @Override
    void acceptPrivacyPolicy() throws IOException;

    /**
     * @return The subscription packages that include the given VOD.
     */
    List<? extends ProductService> getSubscriptionPackagesForVod(String vodId) throws IOException;
}
