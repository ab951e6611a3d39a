/*
 * Reads a list of nested filters from a versioned stream: a count, then that many objects, each
 * cast to Filter. Any other version yields an empty array.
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
    static final long serialVersionUID=4559775793074796426L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        String[] l=WatermarkItem.getStringTable();
        int version=input.readInt();
        switch (version){
            case 1: {
                int size = input.readInt();
                // A negative count is rejected before any allocation.
                if (size < 0)
                    throw new InvalidObjectException("Negative filter count: " + size);
                // The initial capacity is capped at 16, so a huge count in the stream cannot force
                // a large allocation up front; the list grows as objects arrive.
                List<Filter> list = new ArrayList<>(Math.min(size, 16));
                for (int i = 0; i < size; i++) {
                    // A stored object that isn't a Filter throws ClassCastException here.
                    list.add((Filter) input.readObject());
                    // When a string table is set, the loop stops after one object.
                    if(l!=null)
                        break;
                }
                // Only a null table keeps the list; otherwise control falls into the default
                // branch and the filters become empty.
                if(l==null) {
                    this.filters = list.toArray(new Filter[0]);
                    return;
                }
            }
            default: {
                // An empty array rather than null, also used for any version other than 1.
                filters = new Filter[0];
            }
        }
    }
}
