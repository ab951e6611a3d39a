/*
 * Serializable base that the filter classes here extend, and the type WatermarkItem and
 * MultiFilter refer to.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Serializable;

public class Filter implements Serializable {
    static final long serialVersionUID = -5855066125303947766L;
}
