/*
 * Signals, as an IOException, that the account lacks a required capability.
 */
package tv.caldelio.threeready.api.account.exception

import java.io.IOException

import tv.caldelio.threeready.api.account.model.Entitlement

class CapabilityException : IOException {

    constructor(statusMessage: String, capabilityType: Entitlement.CapabilityType) :
            super(buildMessage(statusMessage, capabilityType))

    companion object {
        /**
         * Build an exception message for a missing capability.
         */
        @JvmStatic
        private fun buildMessage(statusMessage: String, capabilityType: Entitlement.CapabilityType): String {
            // The capability is printed through the enum's default toString, which gives its name.
            // Status "Denied" with LOCAL_RECORDINGS yields "Denied No LOCAL_RECORDINGS
            // capability", not "LPVR".
            val missingCapability = "No $capabilityType capability"
            return "$statusMessage $missingCapability"
        }
    }
}
