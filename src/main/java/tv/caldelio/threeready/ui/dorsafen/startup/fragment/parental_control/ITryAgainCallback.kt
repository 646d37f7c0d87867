package tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control

// A callback to get the feedback from the failed pin set dialog
interface ITryAgainCallback {
    // Callback when the try again button from the failed pin set dialog was clicked.
    fun onTryAgain(dialog: FailedPinSetupDialog) {}
}
