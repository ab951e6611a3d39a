/*
 * Filter data holding a single color as a packed int rather than a Color object.
 */
package com.talsalia.core.watermark.proxies.v64;

public class GlassFilter extends Filter {
    static final long serialVersionUID = -7920161073387989304L;

    public int color;
}
