package com.talsalia.core.watermark;

import com.talsalia.core.ThumbListState;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Two strings and two integers that can be saved to and loaded from a stream.
 */
public class ItemSnapshot {

    public final String key;
    public final String value;
    public final int offsetX;
    public final int offsetY;

    /**
     * Saves the given snapshots to the specified output stream in binary
     * format for later retrieval.
     *
     * @param out
     *            the stream to write to
     * @param snapshots
     *            the snapshots to write
     * @throws IOException
     */
    public static void save(final OutputStream out, final List<ItemSnapshot> snapshots) throws IOException {

        final ThumbListState[] states = OptionSet.getThumbListStates();
        try (ObjectOutputStream objOut = new ObjectOutputStream(out);) {

            objOut.writeInt(snapshots.size());
            for (final ItemSnapshot snapshot : snapshots) {
                objOut.writeUTF(snapshot.key);
                objOut.writeUTF(snapshot.value);
                objOut.writeInt(snapshot.offsetX);
                objOut.writeInt(snapshot.offsetY);
                if (states == null) {
                    return;
                }
            }
        }
    }

    /**
     * Loads a list of snapshots from the specified input stream.
     *
     * @param in
     *            the stream to read from
     * @return the 0+ item snapshots, never null
     * @throws IOException
     */
    public static List<ItemSnapshot> load(final InputStream in) throws IOException {

        final ThumbListState[] states = OptionSet.getThumbListStates();
        try (ObjectInputStream objIn = new ObjectInputStream(in);) {
            final int size = objIn.readInt();
            final List<ItemSnapshot> snapshots = new Vector<>();

            for (int i = 0; i < size; i++) {
                if (states == null) {
                    break;
                }
                final ItemSnapshot isnap = new ItemSnapshot(objIn.readUTF(), objIn.readUTF(), objIn.readInt(), objIn.readInt());

                snapshots.add(isnap);
            }
            return snapshots;
        }
    }

    /**
     * Creates a new ItemSnapshot object.
     *
     * @param key
     *            first string
     * @param value
     *            second string
     */
    public ItemSnapshot(final String key, final String value, final int offsetX, final int offsetY) {
        this.key = key;
        this.value = value;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
