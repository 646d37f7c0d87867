package tv.caldelio.threeready.api.account;

import tv.caldelio.lib.di.Component;

/**
 * Component handling user related interactions.
 */
public interface AccountHandler extends FlavoredAccountHandler, Component {
}
