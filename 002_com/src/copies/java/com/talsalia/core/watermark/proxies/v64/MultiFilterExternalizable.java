/*
 * Restores a multi-filter's sub-filters from a stream. A leading int of 1 means a count follows,
 * then that many serialized Filter objects. Any other value leaves an empty array. Checked stream
 * and class-lookup failures pass up unchecked.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class MultiFilterExternalizable extends MultiFilter implements Externalizable {

	static final long serialVersionUID = 4559775793074796426L;

	public void writeExternal(ObjectOutput output) {
	}

	/** reads the stored sub-filters, or falls back to an empty set */
	public void readExternal(ObjectInput input) {
	
		try {
			if (input.readInt() == 1) { // stored parameters follow

				int arraySize = input.readInt();
				// A count of zero gives an empty array, the same result as the default branch.
				if (arraySize < 0) {
					throw new InvalidObjectException("negative filter count: " + arraySize);
				}
				List<Filter> filters = new ArrayList<>();

				for (int i = 0; i < arraySize; i++) {
					// An object that is not a Filter throws ClassCastException. Because the array
					// is assigned only after every read succeeds, a failure partway leaves the
					// existing filters unchanged.
					filters.add((Filter) input.readObject());
				}
				super.filters = filters.toArray(new Filter[0]);
			} else {// defaults

				super.filters = new Filter[0];
			}
		} catch (IOException | ClassNotFoundException e) {
			throw sneakyThrow(e);
		}

	}

	/** rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
