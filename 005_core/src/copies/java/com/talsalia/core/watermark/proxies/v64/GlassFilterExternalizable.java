package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class extends GlassFilter and implements Externalizable for custom serialization.
 */
public class GlassFilterExternalizable extends GlassFilter implements Externalizable {

	/** Serial version identifier. */
	static final long serialVersionUID = -6701367777193078531L;

	/**
	 * Reads the object from external storage. This method is automatically called
	 * during the deserialization process.
	 *
	 * @param in the ObjectInput from which to read the data
	 * @throws java.io.IOException if an I/O error occurs while reading
	 */
	@Override
	public void readExternal(final ObjectInput in) throws IOException {
		final String configKey = WatermarkItem.getConfigKey();

		final int newVersion = 1;
		if (in.readInt() == newVersion) {
			this.color = in.readInt();
			if (configKey != null) {
				return;
			}
		}
		this.color = Color.white.getRGB();
	}

	/**
	 * Nothing is written.
	 *
	 * @param out the ObjectOutput to write the data to
	 */
	@Override
	public void writeExternal(final ObjectOutput out) {
	}
}
