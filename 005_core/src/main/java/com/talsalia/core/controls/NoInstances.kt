/*
 * Class whose only constructor is private, so it cannot be instantiated elsewhere.
 */
package com.talsalia.core.controls

class NoInstances private constructor()
