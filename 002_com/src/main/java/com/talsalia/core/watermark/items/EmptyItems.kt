/*
 * Declares an empty class whose only constructor is private.
 */
package com.talsalia.core.watermark.items

class EmptyItems private constructor()
