package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DropShadowFilterExternalizable extends DropShadowFilter implements Externalizable {

	static final long serialVersionUID = 7080362934979389169L;

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored drop shadow filter settings, or falls back to defaults */
	public void readExternal(ObjectInput input) {

		try {
			if (input.readInt() == 1) { // stored parameters follow
				this.opacity = input.readInt();
				this.blurRadius = input.readDouble();
				this.shadowOffset = input.readDouble();
			} else {// defaults
				this.blurRadius = .075d;
				this.shadowOffset = .075d;
				this.opacity = 3;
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
