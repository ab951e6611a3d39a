/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$EastTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$EastTargetBoundsStrategy() {}

    private static final long serialVersionUID = -1788929344189555971L;
}
