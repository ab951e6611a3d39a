/*
 * Abstract serializable base for the bounds strategies, with a public no-argument constructor and
 * no fields.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Serializable;

public abstract class WatermarkItem$TargetBoundsStrategy implements Serializable {

    public WatermarkItem$TargetBoundsStrategy() {}

    private static final long serialVersionUID = 8051845174659960636L;
}
