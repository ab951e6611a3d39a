/*
 * Has only a private constructor and no members, so it cannot be instantiated elsewhere.
 */
package com.talsalia.core.controls.wedit

class Utils private constructor()
