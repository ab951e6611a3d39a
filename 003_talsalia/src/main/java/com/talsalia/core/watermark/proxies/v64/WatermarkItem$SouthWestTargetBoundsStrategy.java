/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$SouthWestTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$SouthWestTargetBoundsStrategy() {}

    private static final long serialVersionUID = 3042438203148500661L;
}
