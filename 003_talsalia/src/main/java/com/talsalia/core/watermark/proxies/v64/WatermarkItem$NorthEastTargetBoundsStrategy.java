/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$NorthEastTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$NorthEastTargetBoundsStrategy() {}

    private static final long serialVersionUID = -8148212368667887937L;
}
