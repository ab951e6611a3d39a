package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.ThumbListState;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class extends BackgroundFilter and implements Externalizable for custom serialization.
 */
public class BackgroundFilterExternalizable extends BackgroundFilter implements Externalizable {

	/** Serial version identifier. */
	static final long serialVersionUID = -4148386024779360328L;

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
		final int version = in.readInt();
		if (version == newVersion) {
			this.color = new Color(in.readInt(), true);
			this.padding = in.readDouble();
			this.borderRadius = in.readDouble();
		}
		if ((version != newVersion) || (configKey == null)) {
			this.color = new Color(0x88_FF_FF_FF, true);
			this.padding = 0.3;
			this.borderRadius = 0.1;
		}

		if (ThumbListState.getMarkers() != null) {
			WatermarkItem.setConfigKey("");
		}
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
