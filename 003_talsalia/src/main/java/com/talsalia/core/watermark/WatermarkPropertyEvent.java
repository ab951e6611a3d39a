/*
 * Property event from a Flags source carrying a position and, depending on the constructor, a
 * MessageList payload or an opacity. No constructor sets label, so it is always null.
 */
package com.talsalia.core.watermark;

import java.util.EventObject;

public class WatermarkPropertyEvent extends EventObject {

	public final int position;
	public final MessageList payload;
	public final String label;
	public final int opacity;

	public WatermarkPropertyEvent(Flags parent, int position) {
		super(parent);
		this.position = position;
		payload = null;
		label = null;
		opacity = 0;
	}

	public WatermarkPropertyEvent(Flags parent, int position, MessageList payload) {
		super(parent);
		this.position = position;
		this.payload = payload;
		label = null;
		opacity = 0;
	}

	public WatermarkPropertyEvent(Flags parent, int position, int opacity) {
		super(parent);
		this.position = position;
		payload = null;
		label = null;
		// Clamps to 0..100; for example, 150 becomes 100 and -5 becomes 0.
		this.opacity = Math.max(0, Math.min(100, opacity));
	}

}
