/*
 * Filter data for a gradient between a start and end color, with a flag for horizontal direction.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;

public class GradientFilter extends Filter {
    static final long serialVersionUID = 5278281829963736568L;

    public Color startColor;
    public Color endColor;
    public boolean horizontal;
}
