/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$NorthWestTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$NorthWestTargetBoundsStrategy() {}

    private static final long serialVersionUID = 300619173348894285L;
}
