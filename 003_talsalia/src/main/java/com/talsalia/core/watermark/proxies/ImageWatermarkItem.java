/*
 * Serializable item form that adds a serializable image and a color to the shared item fields.
 */
package com.talsalia.core.watermark.proxies;

import com.talsalia.core.imaging.SerializableImage;

import java.awt.Color;

public class ImageWatermarkItem extends WatermarkItem {

	private static final long serialVersionUID = 6150908574148219038L;

	public SerializableImage serializableImage;
	public Color color;

}
