/*
 * Filter data for a drop shadow: an integer opacity plus blur radius and offset as doubles.
 */
package com.talsalia.core.watermark.proxies.v64;

public class DropShadowFilter extends Filter {
    static final long serialVersionUID = 9162398185155588606L;

    public int opacity;
    public double blurRadius;
    public double shadowOffset;
}
