/*
 * Holds an immutable key, value and integer position, and writes or reads a list of them through
 * Java object streams in one fixed layout: an int count, then for each record two UTF strings
 * followed by left and top as ints. read must take the fields in the same order write puts them
 * out. Both methods close the stream they are given and let IOExceptions escape unchecked.
 */
package com.talsalia.core.watermark;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Vector;

public class ItemRecord {

	public final String key;
	public final String value;
	public final int left;
	public final int top;

	public static void write(OutputStream out, List<ItemRecord> list) {

		try (var oos = new ObjectOutputStream(out)) {

			oos.writeInt(list.size());
			for (var item : list) {
				oos.writeUTF(item.key);
				oos.writeUTF(item.value);

				oos.writeInt(item.left);
				oos.writeInt(item.top);
			}

		} catch (IOException ex) {
			// Rethrows the original IOException itself; the throw keyword only satisfies the
			// compiler.
			throw sneakyThrow(ex);
		}

	}

	public static List<ItemRecord> read(InputStream in) {

		try (var ois = new ObjectInputStream(in)) {

			int size = ois.readInt();
			// A negative count can only come from damaged input; a count of zero yields an empty
			// list.
			if (size < 0)
				throw new StreamCorruptedException("Invalid item count: " + size);

			var list = new Vector<ItemRecord>();
			for (int i = 0; i < size; i++)
				list.add(new ItemRecord(ois.readUTF(), ois.readUTF(), ois.readInt(), ois.readInt()));

			return list;

		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}

	public ItemRecord(String key, String value, int left, int top) {
		this.key = key;
		this.value = value;
		this.left = left;
		this.top = top;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		throw (T) ex;
	}

}
