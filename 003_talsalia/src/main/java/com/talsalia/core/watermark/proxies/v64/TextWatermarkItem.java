/*
 * Watermark item for rendered text, holding the string with its font, color and layout settings
 * beside the inherited placement fields.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.controls.fontthumblist.FontDescriptor;

import java.awt.Color;

public class TextWatermarkItem extends WatermarkItem {
    private static final long serialVersionUID = 9049688353779416969L;

    public Color color;
    public String text;
    public FontDescriptor font;
    public int styleIndex;
    public int horizontalAlignment;
    public float lineHeight;
}
