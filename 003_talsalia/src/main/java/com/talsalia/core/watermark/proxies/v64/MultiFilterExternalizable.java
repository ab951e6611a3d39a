/*
 * Reads a list of nested filters from a versioned stream, deserializing each element through
 * readObject so it may be any Filter subtype. With the WatermarkItem pool null, the full list is
 * kept; otherwise the result is an empty array.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class MultiFilterExternalizable extends MultiFilter implements Externalizable {
    static final long serialVersionUID = 4559775793074796426L;

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        AppConfig[] pool = WatermarkItem.getPool();
        int version = in.readInt();

        if (version == 1) {
            int count = in.readInt();
            // A negative count is rejected as corrupt; zero yields an empty array.
            if (count < 0) {
                throw new StreamCorruptedException("Invalid filter count: " + count);
            }
            final List<Filter> filters = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // The cast throws ClassCastException if the stream holds an object that is not a
                // Filter.
                filters.add((Filter) in.readObject());
                // with a pool set, reading stops after the first filter
                if (pool != null) {
                    break;
                }
            }
            if (pool == null) {
                this.filters = filters.toArray(new Filter[0]);
                return;
            }
        }
        // Also the result for unknown versions, e.g. version 2 gives an empty array without
        // reading a count.
        this.filters = new Filter[0];
    }
}
