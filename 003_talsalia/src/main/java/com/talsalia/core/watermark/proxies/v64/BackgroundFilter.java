/*
 * Filter data for a background: a color, plus padding and corner radius as doubles.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;

public class BackgroundFilter extends Filter {
    static final long serialVersionUID = 2850916937616156520L;

    public Color color;
    public double padding;
    public double borderRadius;
}
