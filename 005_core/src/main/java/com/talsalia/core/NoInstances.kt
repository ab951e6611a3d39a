/*
 * Private constructor, so nothing outside this class can create instances.
 */
package com.talsalia.core

class NoInstances private constructor()
