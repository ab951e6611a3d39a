/*
 * Immutable key/value record with an integer width and height, plus a stream format for lists of
 * such records. writeEntries writes the count and then each entry's key, value, width and height,
 * and readEntries reads them back in that order. Both methods close the stream they are given,
 * through the object stream that wraps it.
 */
package com.talsalia.core.watermark;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

public class PropertyEntry {
    public final String key;
    public final String value;
    public final int width;
    public final int height;

    public static void writeEntries(OutputStream stream, List<PropertyEntry> entries) throws IOException {
        // Closing the ObjectOutputStream also closes the stream that was passed in.
        try (ObjectOutputStream oos = new ObjectOutputStream(stream)) {
            oos.writeInt(entries.size());
            for (PropertyEntry e : entries) {
                // writeUTF throws NullPointerException on a null key or value, and
                // UTFDataFormatException on a string whose encoded form exceeds 65535 bytes.
                oos.writeUTF(e.key);
                oos.writeUTF(e.value);
                oos.writeInt(e.width);
                oos.writeInt(e.height);
            }
        }
    }

    public static List<PropertyEntry> readEntries(InputStream stream) throws IOException {
        try (ObjectInputStream oos = new ObjectInputStream(stream)) {
            // A negative count is rejected, and a count larger than the number of entries present
            // ends in an EOFException.
            int length = oos.readInt();
            if (length < 0)
                throw new InvalidObjectException("Negative entry count: " + length);
            // The capacity is capped at 16 so that a large count does not preallocate; the vector
            // grows as entries are added.
            Vector<PropertyEntry> vector = new Vector<>(Math.min(length, 16));
            for (int i = 0; i < length; i++) {
                // Java evaluates arguments left to right, so these reads follow the write order:
                // key, value, width, height.
                vector.add(new PropertyEntry(oos.readUTF(), oos.readUTF(), oos.readInt(), oos.readInt()));
            }
            // The list returned is a Vector, whose methods are synchronized.
            return vector;
        }
    }

    public PropertyEntry(String key, String value, int width, int height) {
        this.key = key;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
