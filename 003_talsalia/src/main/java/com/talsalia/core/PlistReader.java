package com.talsalia.core;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.sf.plist.NSDictionary;
import net.sf.plist.NSObject;
import net.sf.plist.NSString;
import net.sf.plist.io.PropertyListParser;

public class PlistReader {
	private static final String dictKey;

	// Decodes the key looked up in each entry's dictionary
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 40;
				break;
			case 1:
				mask = 127;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 34;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ (98 ^ mask));
			index++;
		}
		dictKey = new String(chars).intern();
	}

	public static Vector<String> readStrings(Object obj) {
		return readStrings (obj, true);
	}

	/**
	 * Collect, for every entry of the top-level PList dictionary, the string
	 * stored under the lookup key in that entry's dictionary; entries without
	 * one are skipped
	 * 
	 * @param obj
	 *            Data stream
	 * @param strict
	 *            Not used
	 * @return List of strings taken from PList file, or null if the data is not
	 *         a readable PList dictionary
	 */
	public static Vector<String> readStrings(Object obj, boolean strict) {
		Object object;
		Object nsstring;
		Vector<String> vector;
		int mode = PlatformInfo.getMode();
		try {
			InputStream inputstream = (InputStream) obj;
			object = PropertyListParser.parse(inputstream);
		} catch (Exception exception) {
			return null;
		}
		if (!(object instanceof NSDictionary))
			return null;
		Set set = ((NSDictionary) object).entrySet();
		Iterator iterator = set.iterator();
		vector = new Vector<String>();
		while (true) {
			if (!iterator.hasNext())
				break;
			Map.Entry entry = (Map.Entry) iterator.next();
			if (!(entry.getValue() instanceof NSDictionary))
				continue;
			NSDictionary nsdictionary = (NSDictionary) entry.getValue();
			nsstring = nsdictionary.get(dictKey);
			if (mode == 0)
				return vector;
			if (nsstring instanceof NSString)
				vector.add (((NSString) nsstring).getValue());
		}
		return vector;
	}
}
