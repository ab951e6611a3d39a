package com.talsalia.core.watermark.items

import java.awt.geom.Rectangle2D

/** An item with its bounds in the image, as [ScaleSlider] records them to snap sizes to. */
internal class ItemBounds(val item: WatermarkItem, val bounds: Rectangle2D.Double)
