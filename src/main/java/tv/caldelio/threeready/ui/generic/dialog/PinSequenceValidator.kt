package tv.caldelio.threeready.ui.generic.dialog

/**
 * Tells whether a pin is a trivial sequence, which is refused as a new pin.
 */
object PinSequenceValidator {

    /**
     * A sequence has at least two digits and the same step between every pair of neighbouring
     * digits, where the step is 0 (all digits equal, "1111"), +1 ("1234") or -1 ("4321"). Any other
     * pin, or a pin with a non-digit character, is not a sequence.
     */
    fun isSequence(pin: String): Boolean {
        if (pin.length < 2 || !pin.all { it.isDigit() }) {
            return false
        }
        // A Char minus a Char is the difference of their codes, which for digits is the numeric
        // difference. For example, "90" has step -9 and is not a sequence.
        val step = pin[1] - pin[0]
        if (step !in -1..1) {
            return false
        }
        for (i in 1 until pin.length) {
            if (pin[i] - pin[i - 1] != step) {
                return false
            }
        }
        return true
    }
}
