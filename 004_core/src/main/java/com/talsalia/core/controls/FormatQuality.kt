package com.talsalia.core.controls

import com.talsalia.core.ImageFormat

/** An entry of the [FormatComboBox]: an output format and its quality (0 to 100). */
internal class FormatQuality(val format: ImageFormat, val quality: Int)
