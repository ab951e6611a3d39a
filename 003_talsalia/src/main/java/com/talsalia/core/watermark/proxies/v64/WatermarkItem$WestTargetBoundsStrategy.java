/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$WestTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$WestTargetBoundsStrategy() {}

    private static final long serialVersionUID = 5200764975453650814L;
}
