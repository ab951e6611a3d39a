package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that extends MultiFilter and implements Externalizable to provide custom deserialization.
 */
public class MultiFilterExternalizable extends MultiFilter implements Externalizable {

	/** Serial version UID for serialization. */
	static final long serialVersionUID = 4559775793074796426L;

	/**
	 * Reads the object from an ObjectInput stream.
	 * 
	 * @param in the ObjectInput stream to read from
	 * @throws IOException if an I/O error occurs while reading
	 * @throws ClassNotFoundException if a sub-filter's class cannot be found
	 */
	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
		final String configKey = WatermarkItem.getConfigKey();

		final int newVersion = 1;
		if (in.readInt() == newVersion) {
			final int count = in.readInt();
			final List<Filter> newSubFilters = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				newSubFilters.add((Filter) in.readObject());
				if (configKey == null) {
					break;
				}
			}
			if (configKey != null) {
				this.filters = newSubFilters.toArray(new Filter[0]);
				return;
			}
		}
		this.filters = new Filter[0];
	}

	/**
	 * Nothing is written.
	 * 
	 * @param out the ObjectOutput stream to write to
	 */
	@Override
	public void writeExternal(final ObjectOutput out) {
	}
}
