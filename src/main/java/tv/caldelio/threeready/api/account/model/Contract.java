package tv.caldelio.threeready.api.account.model;

/**
 * One of the contracts registered on the user's account, from which the user picks the default
 * one (see {@link Contracts}).
 */
public interface Contract {
}
