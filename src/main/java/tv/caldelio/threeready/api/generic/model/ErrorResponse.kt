package tv.caldelio.threeready.api.generic.model

/**
 * Represent the Dorsafen error response model.
 */
interface ErrorResponse {

    /**
     * Numeric error code defined by Dorsafen.
     */
    val errorCode: Int

    /**
     * The Dorsafen error message explaining the error code.
     */
    val errorMessage: String?

    /**
     * Numeric HTTP error code. Could be the same as the error code.
     */
    val code: Int?

    /**
     * User facing string explaining the error.
     */
    val message: String?

}
