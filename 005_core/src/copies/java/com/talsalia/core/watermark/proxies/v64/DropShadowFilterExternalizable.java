/*
 * Restores drop-shadow settings from a stream that begins with a version number, and writes
 * nothing back.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class extends a DropShadowFilter and implements Externalizable for custom serialization.
 */
public class DropShadowFilterExternalizable extends DropShadowFilter implements Externalizable {

	/** Serial version identifier. */
	static final long serialVersionUID = 7080362934979389169L;

	@Override
	public void readExternal(final ObjectInput in) throws IOException {
		final String configKey = WatermarkItem.getConfigKey();

		final int newVersion = 1;
		// Only version 1 reads the three fields, and they are kept only when the shared config key
		// is non-null; otherwise they fall through to the defaults below.
		if (in.readInt() == newVersion) {
			this.opacity = in.readInt();
			this.blurRadius = in.readDouble();
			this.shadowOffset = in.readDouble();
			if (configKey != null) {
				return;
			}
		}
		this.blurRadius = 0.075;
		this.shadowOffset = 0.075;
		this.opacity = 3;
	}

	@Override
	public void writeExternal(final ObjectOutput out) {
		// Nothing is written.
	}
}
