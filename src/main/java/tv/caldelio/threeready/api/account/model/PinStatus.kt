package tv.caldelio.threeready.api.account.model

/**
 * Lists the states a PIN can be in: unset, set, or locked.
 */
enum class PinStatus {
    UNSET,
    SET,
    LOCKED,
}
