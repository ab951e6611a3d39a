/*
 * Returns ItemSettings' default image settings from a class that cannot be constructed externally.
 */
package com.talsalia.core.watermark

import com.talsalia.core.imaging.ImageSettings

class DefaultsHolder private constructor() {
    /** Returns the default [ImageSettings]. */
    fun getDefaults(): ImageSettings = ItemSettings.defaultImageSettings()
}
