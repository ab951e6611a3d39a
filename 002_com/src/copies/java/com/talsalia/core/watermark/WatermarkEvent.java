package com.talsalia.core.watermark;

import java.util.EventObject;

/**
 * notification that one setting of the watermark changed.
 */
public class WatermarkEvent extends EventObject {

	/** index given by the sender. */
	public final int index;
	/** the new filter, when given; else null. */
	public final ChunkSink filter;
	public final String label;
	/** clamped to 0..100; 0 when not given. */
	public final int opacity;

	public WatermarkEvent(WatermarkDocument src, int index) {
		super(src);
		this.index = index;
		this.filter = null;
		this.label = null;
		this.opacity = 0;
	}

	public WatermarkEvent(WatermarkDocument src, int index, ChunkSink filter) {
		super(src);
		this.index = index;
		this.filter = filter;
		this.label = null;
		this.opacity = 0;
	}

	public WatermarkEvent(WatermarkDocument src, int index, int opacity) {
		super(src);
		this.index = index;
		this.filter = null;
		this.label = null;
		this.opacity = Math.max(0, Math.min(100, opacity));
	}
}
