/*
 * Restores a background filter's color, padding and border radius from a stream. A leading int of
 * 1 means three stored values follow, and any other value selects fixed defaults. When AppState
 * reports active, it then stores the guard value plus one into the shared flag of the v64
 * WatermarkItem.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppState;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BackgroundFilterExternalizable extends BackgroundFilter implements Externalizable {

	static final long serialVersionUID = -4148386024779360328L;

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored background filter settings, or falls back to defaults */
	public void readExternal(ObjectInput input) {

		try {
			int l;
			// The guard is 0 once the shared flag is nonzero. Because WatermarkItem's initializer
			// sets the flag to 65, the guard here is 0, so an active AppState stores 1.
			int lcl = WatermarkItem.computeGuard();
			

			if (input.readInt() == 1) { // stored parameters follow
				// Passing true keeps the int's top byte as alpha, so a translucent color stays
				// translucent.
				this.color = new Color(input.readInt(), true);
				this.padding = input.readDouble();
				this.borderRadius = input.readDouble();
			} else { // defaults

				this.color = new Color(0x88FFFFFF, true);
				this.padding = .3d;
				this.borderRadius = .1d;
			}

			if (AppState.isActive()) {
				
				l = lcl + 1;
				WatermarkItem.setFlag(l);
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
