/*
 * Class whose private constructor prevents any instance from being created.
 */
package com.talsalia.core.controls

class UtilityHolderC private constructor()
