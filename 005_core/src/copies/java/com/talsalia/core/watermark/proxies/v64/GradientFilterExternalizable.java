package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.ThumbListState;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class extends GradientFilter and implements Externalizable for custom
 * serialization. It reads the gradient filter properties of its superclass.
 */
public class GradientFilterExternalizable extends GradientFilter implements Externalizable {

	/** Serial version identifier. */
	static final long serialVersionUID = 8408608124105503587L;

	/** Error message string, decoded when the class is loaded. */
	private static final String errorMessage;
	static {
		final char[] data = "".toCharArray();
		for (int i = 0, uk_size = data.length; i < uk_size; i++) {
			data[i] ^= (char) (4 ^ switch (i % 7) {
				case 0 -> 37;
				case 1 -> 82;
				case 2 -> 89;
				case 3 -> 125;
				case 4 -> 21;
				case 5 -> 67;
				default -> 111;
			});
		}
		errorMessage = new String(data).intern();
	}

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
			this.startColor = new Color(in.readInt(), true);
			this.endColor = new Color(in.readInt(), true);
			this.horizontal = in.readBoolean();
			if (configKey != null) {
				return;
			}
			ThumbListState.setMarkers(new String[1]);
		}
		throw new RuntimeException(errorMessage);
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
