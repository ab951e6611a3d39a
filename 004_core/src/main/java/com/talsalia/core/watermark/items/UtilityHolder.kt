/*
 * Declares a memberless class whose private constructor prevents outside instantiation.
 */
package com.talsalia.core.watermark.items

internal class UtilityHolder private constructor()
