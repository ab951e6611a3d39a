package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GlassFilterExternalizable extends GlassFilter implements Externalizable {

	static final long serialVersionUID = -6701367777193078531L;

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored glass filter settings, or falls back to defaults */
	public void readExternal(ObjectInput input) {

		try {
			if (input.readInt() == 1) { // stored parameters follow
				this.color = input.readInt();
			} else {// defaults

				this.color = Color.white.getRGB();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/** rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
