/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$SouthEastTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$SouthEastTargetBoundsStrategy() {}

    private static final long serialVersionUID = -1274577491201664910L;
}
