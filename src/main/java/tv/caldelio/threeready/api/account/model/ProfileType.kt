/*
 * The order value ranks quality tiers, with UHD highest at 3.
 */
package tv.caldelio.threeready.api.account.model

enum class ProfileType(val order: Int) {
    UHD(3),
    HD(2),
    SD(1);
}
