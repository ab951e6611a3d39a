package com.talsalia.core.watermark

import java.awt.image.BufferedImage

/** The saved watermarks (templates) of the library, newest first. */
interface WatermarkModel {
    /** Number of saved watermarks. */
    fun count(): Int

    /** The saved watermark at [index]. */
    fun itemAt(index: Int): WatermarkDocument

    /** Deletes the saved watermark at [index]. */
    fun remove(index: Int)

    /** A picture of [width] x [height] of the saved watermark at [index]. */
    fun renderThumbnail(index: Int, width: Int, height: Int): BufferedImage
}
