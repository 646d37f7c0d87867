package tv.caldelio.threeready.data.dorsafen.generic.helper

/**
 * Filter condition made of a key, a value and the type of that value.
 */
data class Filter(val key: String, val value: String, val valueType: ValueType) {

    /**
     * Tells consumers whether the value is matched as text or as a number.
     */
    enum class ValueType {
        STRING,
        NUMERIC
    }
}
