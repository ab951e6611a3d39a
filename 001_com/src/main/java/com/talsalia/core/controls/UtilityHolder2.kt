/*
 * Declares an empty class whose private constructor blocks outside instantiation.
 */
package com.talsalia.core.controls

class UtilityHolder2 private constructor()
