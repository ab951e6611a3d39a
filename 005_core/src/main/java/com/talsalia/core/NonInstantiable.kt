/*
 * Declares a class whose private constructor blocks creation from outside.
 */
package com.talsalia.core

public class NonInstantiable private constructor()
