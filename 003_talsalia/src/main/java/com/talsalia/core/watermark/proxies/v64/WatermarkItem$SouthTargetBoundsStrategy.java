/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$SouthTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$SouthTargetBoundsStrategy() {}

    private static final long serialVersionUID = 5650715570429495172L;
}
