package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class WarpFilterExternalizable extends WarpFilter implements Externalizable {

	static final long serialVersionUID = -3183253229089833465L;

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored warp filter settings, or falls back to defaults */
	public void readExternal(ObjectInput input) {


		try {
			if (input.readInt() == 1) { // stored parameters follow
				this.maxShift = input.readDouble();
			} else {// defaults
				this.maxShift = .03d;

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
