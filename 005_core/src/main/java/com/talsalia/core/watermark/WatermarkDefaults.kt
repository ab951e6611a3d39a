/*
 * An empty class whose private constructor prevents creation from other code.
 */
package com.talsalia.core.watermark

class WatermarkDefaults private constructor()
