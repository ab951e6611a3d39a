/*
 * With only a private constructor, no code outside the class can create an instance.
 */
package com.talsalia.core

class PrivateConstructorHolder private constructor()
