/*
 * Declares a class with no members whose private constructor prevents outside instantiation.
 */
package com.talsalia.core.controls

class Util private constructor()
