/*
 * Reads a property list from a stream and returns the string stored under a fixed key in each
 * top-level dictionary entry, in the order the entry set yields them. readValues passes its source
 * straight to parseValues with the flag set. A parse failure or a root that is not a dictionary
 * yields null rather than an empty vector.
 */
package com.talsalia.core;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.sf.plist.NSDictionary;
import net.sf.plist.NSObject;
import net.sf.plist.NSString;
import net.sf.plist.io.PropertyListParser;

public class PlistValues {
	public static Vector<String> readValues(Object locationSource) {
		return parseValues(locationSource, true);
	}

	/*
	 * Parses a property list from the given stream and collects the string stored
	 * under valueKey in each top-level dictionary entry; an entry without one is skipped
	 */
	public static Vector<String> parseValues(Object locationSource, boolean includeConfigurationErrors) {
		// If this returns null, the loop below stops on its first entry, so the result is an empty
		// vector.
		String buildDef = BuildFlags.chunkMarks();
		NSObject rootObj;
		try {
			// The source must be an InputStream: any other type fails this cast inside the try,
			// and the method returns null.
			rootObj = PropertyListParser.parse((InputStream) locationSource);
		} catch (Exception e) {
			return null;
		}

		if (!(rootObj instanceof NSDictionary))
			return null;

		Set<Map.Entry<String, NSObject>> entries = ((NSDictionary) rootObj).entrySet();
		Vector<String> unknowns = new Vector<>();

		for (Map.Entry<String, NSObject> entry : entries) {
			// Every top-level value must itself be a dictionary; this cast is outside the try, so
			// any other value throws.
			NSDictionary dict = (NSDictionary) entry.getValue();
			NSString value = (NSString) dict.get(valueKey);

			if (buildDef == null) {
				break;
			}
			if (value != null)
				unknowns.add(value.getValue());
		}
		return unknowns;
	}

	private static final String valueKey = decode("");

	// Reverses the per-character XOR applied to string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 82;
					break;
			}
			// The key cycles through seven masks by index, each XORed with 59; at i = 3 the mask
			// is 59, so 59 ^ 59 = 0 and characters 3, 10, 17 and so on stay unchanged.
			chars[i] = (char) (chars[i] ^ (59 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
