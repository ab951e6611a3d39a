/*
 * Serializable item form that adds an icon and a color to the shared item fields.
 */
package com.talsalia.core.watermark.proxies;

import com.talsalia.core.AwesomeIcon;

import java.awt.Color;

public class AwesomeIconWatermarkItem extends WatermarkItem {

	private static final long serialVersionUID = 6160901243548219038L;

	public AwesomeIcon icon;
	public Color color;

}
