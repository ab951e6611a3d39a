/*
 * Serializable item form holding an array of nested item forms.
 */
package com.talsalia.core.watermark.proxies;

public class GroupedWatermarkItem extends WatermarkItem {

	private static final long serialVersionUID = -3128948792127611374L;

	public WatermarkItem[] items;

}
