/*
 * Callback with a single method that is handed a ScanEvent.
 */
package tv.caldelio.threeready.api.tv.model

interface ScanEventListener {

    fun onScanEvent(scanEvent: ScanEvent)
}
