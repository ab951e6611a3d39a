/*
 * Serializable item form for text, adding the string, font descriptor, color, style index,
 * horizontal alignment and line height.
 */
package com.talsalia.core.watermark.proxies;

import com.talsalia.core.controls.fontthumblist.FontDescriptor;

import java.awt.Color;

public class TextWatermarkItem extends WatermarkItem {

	private static final long serialVersionUID = 9049688353779416969L;

	public String text;
	public FontDescriptor font;
	public Color color;
	public int styleIndex;
	public int horizontalAlignment;
	public float lineHeight;

}
