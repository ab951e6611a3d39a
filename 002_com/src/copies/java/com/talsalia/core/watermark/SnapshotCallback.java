package com.talsalia.core.watermark;

/**
 * callback receiving one output line
 */
@FunctionalInterface
public interface SnapshotCallback {
	public void apply(OutputLine line);
}
