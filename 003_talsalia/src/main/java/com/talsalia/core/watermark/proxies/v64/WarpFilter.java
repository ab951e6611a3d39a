/*
 * Filter data holding a single maximum shift amount as a double.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WarpFilter extends Filter {
    static final long serialVersionUID = -423539674459258438L;

    public double maxShift;
}
