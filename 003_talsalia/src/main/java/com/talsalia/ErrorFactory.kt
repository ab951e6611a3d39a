package com.talsalia

/** The errors of [Validator] that name a limit. */
object ErrorFactory {
    /** [message] for a text longer than [max] characters. */
    @JvmStatic
    fun tooLong(message: String, max: Int): ValidationException = ValidationException("$message ($max)")

    /** [message] for fewer than [min] elements. */
    @JvmStatic
    fun tooFew(message: String, min: Int): ValidationException = ValidationException("$message ($min)")
}
