package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class extends WarpFilter and implements Externalizable for custom serialization.
 */
public class WarpFilterExternalizable extends WarpFilter implements Externalizable {

	/** Serial version identifier. */
	static final long serialVersionUID = -3183253229089833465L;

	/**
	 * Reads the object from external storage.
	 *
	 * @param in the ObjectInput from which to read the data
	 * @throws IOException if an I/O error occurs while reading
	 */
	@Override
	public void readExternal(final ObjectInput in) throws IOException {
		final String configKey = WatermarkItem.getConfigKey();

		final int newVersion = 1;
		if (in.readInt() == newVersion) {
			this.maxShift = in.readDouble();
			if (configKey != null) {
				return;
			}
		}
		this.maxShift = 0.03;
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
