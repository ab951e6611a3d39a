/*
 * Functional callback handed a single LogEntry per call.
 */
package com.talsalia.core.watermark;

@FunctionalInterface
public interface WatermarkCallback {

	void accept(LogEntry entry);

}
