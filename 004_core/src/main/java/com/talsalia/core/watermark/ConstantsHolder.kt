/*
 * Declares a memberless class whose private constructor blocks outside instantiation.
 */
package com.talsalia.core.watermark

class ConstantsHolder private constructor()
