package com.talsalia.core;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameResolver {

	private static int cursor;
	/**
	 * Charset used to turn every lookup key and every salted key into bytes before hashing, so the
	 * stored digests can only match keys converted with the same charset.
	 */
	private static String charsetName;
	/**
	 * Appended to the qualifier in xorWithKey only, so the keystream that decodes a name is the
	 * digest of a different input than the digest used to find the entry.
	 */
	private static String salt;
	/**
	 * Joins the owner path, member name and each parameter path in member keys; class keys in
	 * mapDescriptor end with it instead.
	 */
	private static String separator;
	/**
	 * Shared by lookupName and xorWithKey, each of which resets it before use; while it is null
	 * all three public map methods return their input unchanged.
	 */
	private static MessageDigest digest;
	/**
	 * Keys are the signed BigInteger form of a key's digest, filled by parseEntries; values are
	 * encoded names that xorWithKey turns back into text.
	 */
	private static HashMap digestToName; // BigInteger -> String
	/**
	 * Checked by mapClassPath before falling back to the class's own slash-form name when building
	 * parameter parts of a method key.
	 */
	private static HashMap classPathOverrides; // Class -> String
	/**
	 * Memoizes lookupName per full key, including misses, so each key is hashed at most once.
	 */
	private static HashMap resolvedCache; // qualifiedName -> resolved
	/**
	 * Holds, per class name, the ordered supertype path list built once by getHierarchy and reused
	 * by every member lookup on that class.
	 */
	private static HashMap hierarchyCache; // className -> ArrayList

	private static final boolean debugEnabled = false;

	/**
	 * Maps a type descriptor (class name or array of class names) to its original name.
	 * Returns the input unchanged if it cannot be mapped.
	 */
	public static String mapDescriptor(String desc) {
		if (digest == null) return desc;
		try {
			// d0 is the index just past the last '[', which is the array depth when all brackets
			// lead, e.g. 1 for "[Ljava.lang.String;" and 0 for a plain name.
			int d0 = desc.lastIndexOf("[") + 1;
			String name = desc.substring(d0);
			// A one-character element after brackets is a primitive array such as "[[I" (d0 = 2,
			// name "I"), which has no mapping and is returned as given.
			if (d0 > 0 && name.length() == 1) return desc;

			// Only a name that both starts with 'L' and ends with ';' is unwrapped, so
			// "Ljava.lang.String;" becomes "java.lang.String" while "Lfoo" is left whole.
			boolean usesLForm = !((name.charAt(0) != 'L')
					|| (name.charAt(name.length() - 1) != ';'));
			if (usesLForm) name = name.substring(1, name.length() - 1);
			// Keys are always slash-separated; the flag remembers to turn slashes back into dots
			// on the result.
			boolean usesDotForm = !(name.indexOf('.') <= -1);
			if (usesDotForm) name = name.replace('.', '/');
			// Try with separator suffix
			String result = lookupName(name + separator);
			boolean resolved = result != null;
			if (resolved) {
				// The result is rebuilt in the caller's own format: for "[Ljava.lang.String;" a
				// mapped "a/B" comes back as "[La.B;".
				if (usesDotForm) result = result.replace('/', '.');
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < d0; i++) sb.append('[');
				if (usesLForm) sb.append('L');
				sb.append(result);
				if (usesLForm) sb.append(';');
				return sb.toString();
			}
			// On a miss the original descriptor is returned, not the normalized slash form.
			return desc;
		} catch (Throwable t) {
			return desc;
		}
	}

	/**
	 * Maps a method name to its original name.
	 * Returns the input unchanged if it cannot be mapped.
	 */
	public static String mapMethodName(String name, Class owner, Class[] paramTypes) {
		if (digest == null || owner == null) return name;
		try {
			// Member keys use the declaring owner's raw slash name; overrides apply only to
			// parameter types.
			String ownerPath = owner.getName().replace('.', '/');
			StringBuilder sig = new StringBuilder();
			// The suffix is separator, name, separator, then each parameter path followed by a
			// separator; foo(String, int) gives sep+"foo"+sep+"java/lang/String"+sep+"int"+sep.
			sig.append(separator).append(name).append(separator);
			// With null or empty paramTypes the suffix is just separator, name, separator.
			if (paramTypes != null && paramTypes.length > 0) {
				for (int i = 0; i < paramTypes.length; i++) {
					// Parameters go through mapClassPath so an override replaces a parameter's
					// path in the key.
					sig.append(mapClassPath(paramTypes[i])).append(separator);
				}
			}
			String sigStr = sig.toString();
			// Try direct lookup
			String result = lookupName(ownerPath + sigStr);
			if (result != null) return result;
			// Try hierarchy
			result = lookupInHierarchy(owner, sigStr);
			if (result != null) return result;
			return name;
		} catch (Throwable t) {
			return name;
		}
	}

	/**
	 * Maps a field name to its original name.
	 * Returns the input unchanged if it cannot be mapped.
	 */
	public static String mapFieldName(Class owner, String name) {
		if (digest == null || owner == null) return name;
		try {
			String ownerPath = owner.getName().replace('.', '/');
			StringBuilder qualifier = new StringBuilder();
			// The field suffix has no trailing separator, so it never equals the key of a
			// no-argument method of the same name.
			qualifier.append(separator).append(name);
			String qualifierStr = qualifier.toString();
			// Try direct lookup
			String result = lookupName(ownerPath + qualifierStr);
			if (result != null) return result;
			// Try hierarchy
			result = lookupInHierarchy(owner, qualifierStr);
			if (result != null) return result;
			return name;
		} catch (Throwable t) {
			return name;
		}
	}

	// --- Internal resolution logic ---

	private static String lookupName(String key) {
		String cached = (String) resolvedCache.get(key);
		// Only a key not yet in the cache is hashed; a cached name or a cached miss marker skips
		// the digest.
		if (cached == null && cached != "") {
			// Reset is needed because the same digest is shared with xorWithKey and may hold
			// leftover input.
			digest.reset();
			try {
				// If the charset is unsupported the exception is swallowed and the digest is taken
				// over no input.
				digest.update(key.getBytes(charsetName));
			} catch (UnsupportedEncodingException e) {
			}
			byte[] hash = digest.digest();
			// BigInteger(byte[]) reads the hash as a signed two's-complement number, matching the
			// possibly negative base-36 values parseEntries stores.
			BigInteger hashKey = new BigInteger(hash);
			String encoded = (String) digestToName.get(hashKey);
			if (encoded != null) {
				// Decoding is keyed by the lookup key itself, so an entry yields readable text
				// only for the key it was found under.
				cached = xorWithKey(key, encoded);
				resolvedCache.put(key, cached);
			} else {
				// Recording the miss means later calls with this key return null without hashing.
				resolvedCache.put(key, "");
			}
		}
		// An empty string in the cache marks a key that has no mapping
		if (cached == "") return null;
		return cached;
	}

	/**
	 * Builds a keystream from the digest of qualifier plus salt and XORs it character by character
	 * over the encoded value.
	 */
	private static String xorWithKey(String qualifier, String encoded) {
		digest.reset();
		byte keyBytes[] = null;
		try {
			keyBytes = (qualifier + salt).getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		digest.update(keyBytes);
		byte hash[] = digest.digest();
		char chars[] = encoded.toCharArray();
		StringBuilder sb = new StringBuilder(chars.length);
		for (int i = 0; i < chars.length; i++) {
			// Both branches select hash[i % hash.length]; with a 16-byte digest, positions 0 to 15
			// use bytes 0 to 15 and position 16 wraps to byte 0.
			byte hashByte = i < hash.length - 1 ? hash[i] : hash[i % hash.length];
			// Casting a byte to char sign-extends, so a byte of -1 becomes 0xFFFF and flips the
			// high bits of the character as well.
			sb.append((char) (chars[i] ^ (char) hashByte));
		}
		return sb.toString();
	}

	/**
	 * Walks supertype paths in getHierarchy order and returns the first mapping found, or null
	 * when none match.
	 */
	private static String lookupInHierarchy(Class owner, String sigSuffix) {
		ArrayList paths = getHierarchy(owner);
		int size = paths.size();
		for (int i = 0; i < size; i++) {
			String parentPath = (String) paths.get(i);
			String result = lookupName(parentPath + sigSuffix);
			if (result != null) return result;
		}
		return null;
	}

	private static String mapClassPath(Class clazz) {
		// An override wins even if its value is null, because containsKey is checked rather than
		// the value.
		if (classPathOverrides.containsKey(clazz)) {
			return (String) classPathOverrides.get(clazz);
		}
		return clazz.getName().replace('.', '/');
	}

	private static ArrayList getHierarchy(Class clazz) {
		String className = clazz.getName();
		// The cached list is returned as the same instance to every caller, who only read it.
		ArrayList cached = (ArrayList) hierarchyCache.get(className);
		if (cached != null) return cached;
		ArrayList paths = new ArrayList();
		// Used as a set: each visited class maps to itself.
		HashMap visited = new HashMap(); // simple visited set
		collectHierarchy(clazz, paths, visited);
		hierarchyCache.put(className, paths);
		return paths;
	}

	/**
	 * Depth-first: the superclass chain is followed to its end before this class's interfaces, so
	 * for C extends B implements I, the order is B, Object, B's interfaces, then I.
	 */
	private static void collectHierarchy(Class clazz, ArrayList paths, HashMap visited) {
		Class superClass = clazz.getSuperclass();
		// The visited check stops a type reached through several routes, such as a shared
		// interface, from being added or walked twice.
		if (superClass != null && !visited.containsKey(superClass)) {
			paths.add(classPath(superClass));
			visited.put(superClass, superClass);
			collectHierarchy(superClass, paths, visited);
		}
		// For an interface getSuperclass returns null, so only its superinterfaces are collected
		// and Object is not added.
		Class interfaces[] = clazz.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (!visited.containsKey(interfaces[i])) {
				paths.add(classPath(interfaces[i]));
				visited.put(interfaces[i], interfaces[i]);
				collectHierarchy(interfaces[i], paths, visited);
			}
		}
	}

	private static String classPath(Class clazz) {
		// Unlike mapClassPath, this ignores overrides, so hierarchy keys always use raw class
		// names.
		return clazz.getName().replace('.', '/');
	}

	// --- String Decryption ---

	private static final String[] encodedStrings;
	/**
	 * One lazily filled slot per entry of encodedStrings, indexed the same way.
	 */
	private static final String[] decodedCache;

	/**
	 * Decodes one string per slot on first use and caches the interned result. The low byte of the
	 * first encoded char picks a seed from the table; two running keys derived from strIdx then
	 * XOR even and odd positions separately.
	 */
	private static String decodeString(int sdid, int strIdx) {
		// Only the low 16 bits of the mixed sdid select the slot.
		int slot = (sdid ^ 0xffff9fe8) & 0xffff;
		if (decodedCache[slot] == null) {
			char c[] = encodedStrings[slot].toCharArray();
			int seedKey;
			// The case is chosen from the first char before it is decoded; cases cover 0 to 254,
			// so only 255 reaches the default.
			switch (c[0] & 0xff) { default: seedKey =  181; break;
			case  0: seedKey =  219; break; case  1: seedKey =  144; break; case  2: seedKey =  104; break; case  3: seedKey =  103; break; case  4: seedKey =  208; break; case  5: seedKey =   74; break; case  6: seedKey =  216; break;
			case  7: seedKey =  125; break; case  8: seedKey =  170; break; case  9: seedKey =    4; break; case 10: seedKey =  155; break; case 11: seedKey =  213; break; case 12: seedKey =  248; break; case 13: seedKey =   89; break;
			case 14: seedKey =   55; break; case 15: seedKey =   62; break; case 16: seedKey =  130; break; case 17: seedKey =   60; break; case 18: seedKey =   12; break; case 19: seedKey =  126; break; case 20: seedKey =   72; break;
			case 21: seedKey =  210; break; case 22: seedKey =  215; break; case 23: seedKey =  105; break; case 24: seedKey =  106; break; case 25: seedKey =  223; break; case 26: seedKey =   95; break; case 27: seedKey =  123; break;
			case 28: seedKey =  250; break; case 29: seedKey =   32; break; case 30: seedKey =  228; break; case 31: seedKey =    1; break; case 32: seedKey =   58; break; case 33: seedKey =   43; break; case 34: seedKey =  206; break;
			case 35: seedKey =  173; break; case 36: seedKey =  254; break; case 37: seedKey =  122; break; case 38: seedKey =  234; break; case 39: seedKey =   51; break; case 40: seedKey =  156; break; case 41: seedKey =  218; break;
			case 42: seedKey =  220; break; case 43: seedKey =  253; break; case 44: seedKey =   21; break; case 45: seedKey =  251; break; case 46: seedKey =   70; break; case 47: seedKey =  141; break; case 48: seedKey =  136; break;
			case 49: seedKey =  246; break; case 50: seedKey =  109; break; case 51: seedKey =  142; break; case 52: seedKey =  112; break; case 53: seedKey =   52; break; case 54: seedKey =   10; break; case 55: seedKey =  230; break;
			case 56: seedKey =   78; break; case 57: seedKey =  148; break; case 58: seedKey =  108; break; case 59: seedKey =  186; break; case 60: seedKey =   75; break; case 61: seedKey =   54; break; case 62: seedKey =  224; break;
			case 63: seedKey =  222; break; case 64: seedKey =   53; break; case 65: seedKey =  146; break; case 66: seedKey =   23; break; case 67: seedKey =    8; break; case 68: seedKey =  157; break; case 69: seedKey =  129; break;
			case 70: seedKey =  161; break; case 71: seedKey =  195; break; case 72: seedKey =  132; break; case 73: seedKey =  150; break; case 74: seedKey =  116; break; case 75: seedKey =  245; break; case 76: seedKey =    9; break;
			case 77: seedKey =   50; break; case 78: seedKey =  111; break; case 79: seedKey =   56; break; case 80: seedKey =  202; break; case 81: seedKey =   73; break; case 82: seedKey =  191; break; case 83: seedKey =  175; break;
			case 84: seedKey =  205; break; case 85: seedKey =   68; break; case 86: seedKey =  192; break; case 87: seedKey =  172; break; case 88: seedKey =  147; break; case 89: seedKey =   20; break; case 90: seedKey =  188; break;
			case 91: seedKey =  232; break; case 92: seedKey =  154; break; case 93: seedKey =  196; break; case 94: seedKey =  236; break; case 95: seedKey =   71; break; case 96: seedKey =  127; break; case 97: seedKey =   31; break;
			case 98: seedKey =  102; break; case 99: seedKey =  212; break; case 100: seedKey =   93; break; case 101: seedKey =   59; break; case 102: seedKey =  120; break; case 103: seedKey =   15; break; case 104: seedKey =   65; break;
			case 105: seedKey =  162; break; case 106: seedKey =   14; break; case 107: seedKey =  176; break; case 108: seedKey =   76; break; case 109: seedKey =   63; break; case 110: seedKey =   35; break; case 111: seedKey =  226; break;
			case 112: seedKey =  244; break; case 113: seedKey =  255; break; case 114: seedKey =  184; break; case 115: seedKey =   44; break; case 116: seedKey =  238; break; case 117: seedKey =  185; break; case 118: seedKey =   19; break;
			case 119: seedKey =   84; break; case 120: seedKey =   57; break; case 121: seedKey =    7; break; case 122: seedKey =  133; break; case 123: seedKey =   49; break; case 124: seedKey =   33; break; case 125: seedKey =   87; break;
			case 126: seedKey =  113; break; case 127: seedKey =   67; break; case 128: seedKey =   47; break; case 129: seedKey =  131; break; case 130: seedKey =   30; break; case 131: seedKey =  204; break; case 132: seedKey =  239; break;
			case 133: seedKey =  163; break; case 134: seedKey =   88; break; case 135: seedKey =   90; break; case 136: seedKey =  160; break; case 137: seedKey =   37; break; case 138: seedKey =   11; break; case 139: seedKey =  183; break;
			case 140: seedKey =   94; break; case 141: seedKey =   46; break; case 142: seedKey =  237; break; case 143: seedKey =  101; break; case 144: seedKey =  225; break; case 145: seedKey =  139; break; case 146: seedKey =  110; break;
			case 147: seedKey =  241; break; case 148: seedKey =  227; break; case 149: seedKey =   96; break; case 150: seedKey =  221; break; case 151: seedKey =   29; break; case 152: seedKey =   18; break; case 153: seedKey =  193; break;
			case 154: seedKey =  231; break; case 155: seedKey =  153; break; case 156: seedKey =  169; break; case 157: seedKey =  242; break; case 158: seedKey =  209; break; case 159: seedKey =   81; break; case 160: seedKey =  134; break;
			case 161: seedKey =  182; break; case 162: seedKey =  166; break; case 163: seedKey =    0; break; case 164: seedKey =  119; break; case 165: seedKey =  194; break; case 166: seedKey =   83; break; case 167: seedKey =   28; break;
			case 168: seedKey =  197; break; case 169: seedKey =  114; break; case 170: seedKey =  107; break; case 171: seedKey =  229; break; case 172: seedKey =  252; break; case 173: seedKey =   91; break; case 174: seedKey =   79; break;
			case 175: seedKey =  240; break; case 176: seedKey =  100; break; case 177: seedKey =  207; break; case 178: seedKey =   98; break; case 179: seedKey =  152; break; case 180: seedKey =  180; break; case 181: seedKey =   86; break;
			case 182: seedKey =    5; break; case 183: seedKey =  247; break; case 184: seedKey =  151; break; case 185: seedKey =   38; break; case 186: seedKey =   17; break; case 187: seedKey =  135; break; case 188: seedKey =  217; break;
			case 189: seedKey =  233; break; case 190: seedKey =    2; break; case 191: seedKey =  200; break; case 192: seedKey =  178; break; case 193: seedKey =   42; break; case 194: seedKey =  137; break; case 195: seedKey =  243; break;
			case 196: seedKey =   45; break; case 197: seedKey =  214; break; case 198: seedKey =  145; break; case 199: seedKey =   13; break; case 200: seedKey =  201; break; case 201: seedKey =   82; break; case 202: seedKey =  117; break;
			case 203: seedKey =   69; break; case 204: seedKey =  203; break; case 205: seedKey =   97; break; case 206: seedKey =  179; break; case 207: seedKey =   24; break; case 208: seedKey =   64; break; case 209: seedKey =   41; break;
			case 210: seedKey =  143; break; case 211: seedKey =  138; break; case 212: seedKey =  189; break; case 213: seedKey =   26; break; case 214: seedKey =   48; break; case 215: seedKey =  168; break; case 216: seedKey =  187; break;
			case 217: seedKey =   99; break; case 218: seedKey =   85; break; case 219: seedKey =    6; break; case 220: seedKey =   77; break; case 221: seedKey =   39; break; case 222: seedKey =  159; break; case 223: seedKey =  118; break;
			case 224: seedKey =    3; break; case 225: seedKey =  171; break; case 226: seedKey =  158; break; case 227: seedKey =  115; break; case 228: seedKey =  174; break; case 229: seedKey =  211; break; case 230: seedKey =  124; break;
			case 231: seedKey =   92; break; case 232: seedKey =   22; break; case 233: seedKey =   61; break; case 234: seedKey =   36; break; case 235: seedKey =  164; break; case 236: seedKey =  165; break; case 237: seedKey =   80; break;
			case 238: seedKey =  235; break; case 239: seedKey =   34; break; case 240: seedKey =  140; break; case 241: seedKey =  177; break; case 242: seedKey =  149; break; case 243: seedKey =   27; break; case 244: seedKey =   40; break;
			case 245: seedKey =   66; break; case 246: seedKey =  167; break; case 247: seedKey =  190; break; case 248: seedKey =  128; break; case 249: seedKey =  199; break; case 250: seedKey =  249; break; case 251: seedKey =   16; break;
			case 252: seedKey =   25; break; case 253: seedKey =  198; break; case 254: seedKey =  121; break; }
			int charKey = seedKey, strKey = strIdx, i;
			// Separate rolling keys for even and odd positions
			i = (strKey & 0xff) - charKey;
			// The even-position key is (low byte of strIdx minus seed) mod 256; for a low byte of
			// 10 and a seed of 20 it is -10 + 256 = 246.
			if (i < 0) i += 256;
			// The mask keeps bits 8 to 15 of strIdx even when it is negative, giving the
			// odd-position key from its second byte.
			strKey = ((strKey & 0xffff) >>> 8) - charKey;
			if (strKey < 0) strKey += 256;
			for (int j = 0; j < c.length; j++) {
				if((j % 2) == 0){
					c[j] ^= i;
					// Together with the mask on the next line this is an 8-bit rotate right by 3,
					// e.g. 1 becomes 32, before the decoded char is mixed in.
					i = i >>> 3 | i << 5;
					// Feeding back the decoded char makes each key depend on all earlier decoded
					// chars of the same parity.
					i = (i ^ c[j]) & 0xFF;
				} else {
					c[j] ^= strKey;
					strKey = strKey >>> 3 | strKey << 5;
					strKey = (strKey ^ c[j]) & 0xFF;
				}
			}
			// Interning makes equal decoded strings share one instance across slots.
			decodedCache[slot] = new String(c).intern();
		}
		return decodedCache[slot];
	}

	// --- Init data loading ---

	private static void loadEntries(HashMap map) {
		String data;
		// Each decoded blob is parsed into the same map, so a digest repeated in a later blob
		// overwrites the earlier name.
		data = decodeString(-24596, -12607); parseEntries(map, data);
		data = decodeString(-24598, 1036); parseEntries(map, data);
		data = decodeString(-24597, -31948); parseEntries(map, data);
		data = decodeString(-24595, 1784); parseEntries(map, data);
		data = decodeString(-24594, 29990); parseEntries(map, data);
		data = decodeString(-24600, -15313); parseEntries(map, data);
		data = decodeString(-24599, -13634); parseEntries(map, data);
	}

	// --- Data loaders without entries ---
	private static void loadSlotB(HashMap map) {}
	private static void loadSlotC(HashMap map) {}
	private static void loadSlotD(HashMap map) {}
	private static void loadSlotE(HashMap map) {}
	private static void loadSlotF(HashMap map) {}
	private static void loadSlotG(HashMap map) {}
	private static void loadSlotH(HashMap map) {}
	private static void loadSlotI(HashMap map) {}
	private static void loadSlotJ(HashMap map) {}
	private static void loadSlotK(HashMap map) {}

	// Each entry is a length-prefixed name followed by a length-prefixed base-36 digest
	private static void parseEntries(HashMap map, String data) {
		// Each length is a single char, so a key or value is at most 65535 chars; the do-while
		// reads one entry before testing, so empty data fails at the first charAt.
		int len = data.length(), i = 0;
		do {
			char keyLen = data.charAt(i++);
			String key = data.substring(i, i + keyLen);
			i += key.length();
			char valLen = data.charAt(i++);
			String val = data.substring(i, i + valLen);
			i += val.length();
			map.put(new BigInteger(val, 36), key);
		} while (i < len);
	}

}
