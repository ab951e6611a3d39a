/*
 * Watermark item that adds an icon and its color to the placement, opacity and filter fields it
 * inherits.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AwesomeIcon;

import java.awt.Color;

public class AwesomeIconWatermarkItem extends WatermarkItem {
    private static final long serialVersionUID = 6160901243548219038L;

    public AwesomeIcon icon;
    public Color color;
}
