/*
 * Concrete bounds strategy with no fields or logic of its own; only its type tells it apart when
 * serialized.
 */
package com.talsalia.core.watermark.proxies.v64;

public class WatermarkItem$CenterTargetBoundsStrategy extends WatermarkItem$TargetBoundsStrategy {

    public WatermarkItem$CenterTargetBoundsStrategy() {}

    private static final long serialVersionUID = 9152052359757157584L;
}
