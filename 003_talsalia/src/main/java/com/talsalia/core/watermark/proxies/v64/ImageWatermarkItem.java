/*
 * Watermark item carrying an image in a serializable wrapper plus a color, on top of the inherited
 * placement and filter fields.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.imaging.SerializableImage;

import java.awt.Color;

public class ImageWatermarkItem extends WatermarkItem {
    private static final long serialVersionUID = 6150908574148219038L;

    public SerializableImage serializableImage;
    public Color color;
}
