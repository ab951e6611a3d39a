/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$NorthTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$NorthTargetBoundsStrategy() {}

    private static final long serialVersionUID = -2199277025363498376L;
}
