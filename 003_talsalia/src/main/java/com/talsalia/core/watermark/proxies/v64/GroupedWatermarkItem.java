/*
 * Watermark item made of child items, which may themselves be groups.
 */
package com.talsalia.core.watermark.proxies.v64;

public class GroupedWatermarkItem extends WatermarkItem {
    private static final long serialVersionUID = -3128948792127611374L;

    public WatermarkItem[] items;
}
