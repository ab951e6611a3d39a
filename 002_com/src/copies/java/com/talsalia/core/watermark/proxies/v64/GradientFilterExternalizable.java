package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GradientFilterExternalizable extends GradientFilter implements Externalizable {

	static final long serialVersionUID = 8408608124105503587L;

	private static final String MESSAGE = decode("");

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored gradient filter settings; fails when none were written */
	public void readExternal(ObjectInput input) {

		try {
			if (input.readInt() == 1) { // stored parameters follow
				this.startColor = new Color(input.readInt(), true);
				this.endColor = new Color(input.readInt(), true);
				this.horizontal = input.readBoolean();
			} else {

				throw new RuntimeException(MESSAGE);

			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

	}

	/** xor-decodes a stored message; the first character is always processed. */
	private static String decode(String encoded) {
		int[] keys = {86, 125, 12, 50, 81, 40, 23};
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (98 ^ keys[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/** rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
