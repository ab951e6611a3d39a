/*
 * Declares no members, and its private constructor prevents instantiation from outside.
 */
package com.talsalia.core.controls

class UtilityHolder private constructor()
