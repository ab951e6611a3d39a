/*
 * The only constructor is private, so outside code cannot create instances.
 */
package com.talsalia.core

class UtilityHolder private constructor()
