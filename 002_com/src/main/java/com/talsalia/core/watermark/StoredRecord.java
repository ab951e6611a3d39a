package com.talsalia.core.watermark;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/** one persisted record: two strings and two ints. */
public class StoredRecord {

	public final String key;
	public final String value;
	public final int index;
	public final int count;

	public StoredRecord(String k, String v, int i, int c) {
		this.key = k;
		this.value = v;
		this.index = i;
		this.count = c;
	}

	/** writes the record count followed by every record, then closes the stream. */
	public static void writeAll(OutputStream out, List<StoredRecord> records) {
		try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeInt(records.size());
			for (StoredRecord r : records) {
				oos.writeUTF(r.key);
				oos.writeUTF(r.value);
				oos.writeInt(r.index);
				oos.writeInt(r.count);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/** reads the record count followed by every record, then closes the stream. */
	public static List<StoredRecord> readAll(InputStream in) {
		try (ObjectInputStream ois = new ObjectInputStream(in)) {
			int n = ois.readInt();
			if (n < 0) {
				throw new InvalidObjectException("negative record count: " + n);
			}
			List<StoredRecord> out = new Vector<>();
			for (int i = 0; i < n; i++) {
				out.add(new StoredRecord(ois.readUTF(), ois.readUTF(), ois.readInt(), ois.readInt()));
			}
			return out;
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
