/*
 * Translates class, method and field names through a table keyed by message digests. A lookup
 * string is hashed with the shared `digest`, and the result is looked up in `digestToName`. A hit
 * is unmasked by XOR with a second digest taken over the string plus `salt`, then cached.
 * `mapTypeDescriptor`, `resolveMethodName` and `resolveFieldName` build those lookup strings from
 * slash-separated internal names, `separator` and member details. They return their input
 * unchanged when `digest` is null, when nothing matches, or when any `Throwable` is raised. Member
 * lookups that miss on the owner retry on each supertype from a cached hierarchy list. The table
 * itself comes from `decodeEntry`, which unmasks entries of `encodedEntries`, and from
 * `putEncodedEntries`, which parses the unmasked text into a map.
 */
package com.talsalia.core;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameResolver {
    private static final boolean enabled = false;
    /**
     * Masked table text, indexed by the slot number that `decodeEntry` derives from its seed; each
     * slot is unmasked at most once, since the result goes into `decodedCache`.
     */
    private static final String[] encodedEntries;
    /**
     * Parallel to `encodedEntries`: a null slot has not been decoded yet, and a filled slot holds
     * the interned unmasked text that later `decodeEntry` calls return directly.
     */
    private static final String[] decodedCache;
    private static int counter;
    /**
     * Appended to a lookup key before hashing in `xorWithDigest`, so the XOR stream differs from
     * the digest used as the table key for the same string.
     */
    private static String salt;
    /**
     * Shared hasher for both table lookup and unmasking; every use starts with `reset()` because
     * the digest accumulates input. While it is null, all three public methods return their
     * argument unchanged.
     */
    private static MessageDigest digest;
    /**
     * Encoding used to turn lookup strings into bytes before hashing; it must match the encoding
     * the table's digest keys were computed with, or no lookup will hit.
     */
    private static String charsetName;
    /**
     * Joins owner name, member name and parameter names in lookup keys, and also ends class keys,
     * so class, field and method keys for one owner never coincide.
     */
    private static String separator;
    /**
     * Maps the signed `BigInteger` value of a digest to the still-masked name; it is filled
     * through `putEncodedEntries`.
     */
    private static HashMap digestToName;
    /**
     * Lookup string to unmasked name; a miss is stored as the literal "", so the same string is
     * not hashed a second time.
     */
    private static HashMap resolvedCache;
    /**
     * Class to internal name, consulted only for parameter types in method keys; a present entry
     * takes precedence over the class's own name.
     */
    private static HashMap classNameOverrides;
    /**
     * Class name to its ordered supertype list, so each class's hierarchy is walked once.
     */
    private static HashMap hierarchyCache;

    /**
     * Fills `map` with the records of seven table entries; each pair selects one entry and the key
     * that unmasks it inside `decodeEntry`.
     */
    private static void addDefaultEntries(HashMap map) {
        // Entries are added in this order, so a digest key repeated by a later entry replaces the
        // name stored by an earlier one.
        putEncodedEntries(map, decodeEntry(-13243, -14034));
        putEncodedEntries(map, decodeEntry(-13246, 32754));
        putEncodedEntries(map, decodeEntry(-13245, -32408));
        putEncodedEntries(map, decodeEntry(-13247, 12529));
        putEncodedEntries(map, decodeEntry(-13242, 4976));
        putEncodedEntries(map, decodeEntry(-13244, 31633));
        putEncodedEntries(map, decodeEntry(-13248, -14322));
    }

    /**
     * Leaves `map` unchanged; the same holds for each `reserveSlot` method that follows.
     */
    private static void reserveSlotB(HashMap map) {}

    private static void reserveSlotC(HashMap map) {}

    private static void reserveSlotD(HashMap map) {}

    private static void reserveSlotE(HashMap map) {}

    private static void reserveSlotF(HashMap map) {}

    private static void reserveSlotG(HashMap map) {}

    private static void reserveSlotH(HashMap map) {}

    private static void reserveSlotI(HashMap map) {}

    private static void reserveSlotJ(HashMap map) {}

    private static void reserveSlotK(HashMap map) {}

    // Each record is a length-prefixed value followed by a length-prefixed base-36 digest key.
    private static void putEncodedEntries(HashMap map, String string) {
        // `index` walks the string record by record; each record consumes two length chars and the
        // two parts they measure.
        int index = 0;
        int endIndex = string.length();
        // A do-while reads at least one record, so an empty string throws at `charAt(0)`, and a
        // truncated record throws from `substring`; nothing here catches either, so input must be
        // complete, non-empty records.
        do {
            // A length is stored as the raw char value, so a part can be up to 65535 chars long.
            // For example, a leading char of value 3 takes the next three chars as the name and
            // leaves `index` on the next length char.
            final int substringLength = string.charAt(index++);
            String encodedName = string.substring(index, index += substringLength);
            final int nameLength = string.charAt(index++);
            String digestText = string.substring(index, index += nameLength);
            // Base-36 text is parsed into the same signed number that `lookupMappedName` builds
            // from raw digest bytes, so keys of negative digests carry a leading minus sign.
            BigInteger digestKey = new BigInteger(digestText, 36);
            // `HashMap.put` replaces any earlier name stored under the same digest key.
            map.put(digestKey, encodedName);
        }
        while (index < endIndex);
    }

    /**
     * Maps one type, given as a bare name or as a descriptor with optional array dimensions. For
     * example, "[[Lcom/x/Y;" gives depth 2 and a lookup of "com/x/Y" followed by the separator. If
     * that maps to "a/b", the result is "[[La/b;". "[I" returns unchanged, as does any name
     * without an entry. A null or empty input causes an exception that the catch turns into a
     * return of the input.
     */
    public static String mapTypeDescriptor(String descriptor) {
        if (digest == null) {
            return descriptor;
        }
        try {
            // `lastIndexOf` yields -1 when there is no '[', so depth is 0 and `baseType` is the
            // whole descriptor.
            int arrayDepth = descriptor.lastIndexOf("[") + 1;
            String baseType = descriptor.substring(arrayDepth);
            // A one-char element after '[' is a primitive, which has no table entry.
            if (arrayDepth > 0 && baseType.length() == 1) {
                return descriptor;
            }
            boolean isObjectType = false;
            boolean usesDots = false;
            // Only the 'L...;' wrapper is stripped, and the flag puts it back on the mapped name
            // so the result keeps the input's shape.
            if (baseType.charAt(0) == 'L' && baseType.charAt(baseType.length() - 1) == ';') {
                baseType = baseType.substring(1, baseType.length() - 1);
                isObjectType = true;
            }
            if (baseType.indexOf('.') > -1) {
                usesDots = true;
                baseType = baseType.replace('.', '/');
            }
            // The trailing separator with nothing after it marks this as a class key, distinct
            // from any field or method key of the same owner.
            String mappedName = lookupMappedName(baseType + separator);
            if (mappedName == null) {
                return descriptor;
            }
            if (usesDots) {
                mappedName = mappedName.replace('/', '.');
            }
            // The result is rebuilt rather than edited in place because the mapped name can differ
            // in length from the original.
            StringBuilder resultBuilder = new StringBuilder();
            for (int i = 0; i < arrayDepth; i++) {
                resultBuilder.append('[');
            }
            if (isObjectType) {
                resultBuilder.append('L');
            }
            resultBuilder.append(mappedName);
            if (isObjectType) {
                resultBuilder.append(';');
            }
            return resultBuilder.toString();
        }
        catch (Throwable e) {
            return descriptor;
        }
    }

    /**
     * Builds the key separator, name, separator and then each parameter's internal name followed
     * by the separator, prefixed by the owner's internal name. For `run(String, int)` on `a.B`
     * with separator S, the lookup is "a/B" S "run" S "java/lang/String" S "int" S. The return
     * type takes no part. The declared owner is tried first, then each supertype in `hierarchyOf`
     * order, and the first hit wins.
     */
    public static String resolveMethodName(String methodName, Class owner, Class[] paramTypes) {
        if (digest == null || owner == null) {
            return methodName;
        }
        try {
            String ownerInternalName = owner.getName().replace('.', '/');
            StringBuilder keyBuilder = new StringBuilder();
            // With no parameters the key stays separator, name, separator; the trailing separator
            // keeps it apart from the field key of the same name.
            String key = keyBuilder.append(separator).append(methodName).append(separator).toString();
            if (paramTypes != null && paramTypes.length > 0) {
                for (int i = 0; i < paramTypes.length; i++) {
                    // `getName()` gives "int" for primitives and a bracketed form such as
                    // "[Ljava/lang/String;" for arrays once dots are replaced, so table keys must
                    // use those forms.
                    String paramKey = mappedInternalName(paramTypes[i]);
                    keyBuilder.append(paramKey).append(separator);
                }
                key = keyBuilder.toString();
            }
            String resolvedName = lookupMappedName(ownerInternalName + key);
            if (resolvedName != null) {
                return resolvedName;
            }
            // The inherited lookup reuses the same suffix, so only the owner prefix changes from
            // one candidate to the next.
            resolvedName = searchHierarchy(owner, key);
            return resolvedName == null ? methodName : resolvedName;
        }
        catch (Throwable e) {
            return methodName;
        }
    }

    /**
     * Uses the key owner, separator, name, with no trailing separator, which keeps field keys
     * apart from class keys and zero-argument method keys. For field `count` on `a.B` the first
     * lookup is "a/B" S "count"; on a miss each supertype is tried in `hierarchyOf` order. The
     * unchanged name comes back on a miss or on any exception.
     */
    public static String resolveFieldName(Class owner, String fieldName) {
        if (digest == null || owner == null) {
            return fieldName;
        }
        try {
            String ownerInternalName = owner.getName().replace('.', '/');
            StringBuilder keyBuilder = new StringBuilder();
            String key = keyBuilder.append(separator).append(fieldName).toString();
            String resolvedName = lookupMappedName(ownerInternalName + key);
            if (resolvedName != null) {
                return resolvedName;
            }
            resolvedName = searchHierarchy(owner, key);
            return resolvedName == null ? fieldName : resolvedName;
        }
        catch (Throwable e) {
            return fieldName;
        }
    }

    /**
     * Returns the unmasked name for a full lookup string, or null. A first request hashes the
     * string and reads `digestToName`; the outcome, or "" for a miss, is cached either way.
     * Callers must have checked that `digest` is non-null, since this uses it without a check.
     */
    private static String lookupMappedName(String string) {
        String resolvedName = (String)resolvedCache.get(string);
        // Only an uncached string (null) reaches the hashing; a cached "" is a remembered miss and
        // goes straight to the return.
        if (resolvedName == null && resolvedName != "") {
            // Reset so bytes left from any earlier use do not mix into this hash.
            digest.reset();
            try {
                digest.update(string.getBytes(charsetName));
            }
            catch (UnsupportedEncodingException e) {}
            byte[] hashBytes = digest.digest();
            // The single-array constructor reads the bytes as a signed two's-complement number,
            // matching how keys in `digestToName` were parsed from base-36 text.
            BigInteger digestKey = new BigInteger(hashBytes);
            resolvedName = (String)digestToName.get(digestKey);
            if (resolvedName != null) {
                // The stored name is masked with a stream derived from this same lookup string, so
                // it can only be recovered with the exact key that found it.
                resolvedName = xorWithDigest(string, resolvedName);
                resolvedCache.put(string, resolvedName);
            } else {
                resolvedCache.put(string, "");
            }
        }
        return resolvedName == "" ? null : resolvedName;
    }

    /**
     * Hashes key plus `salt` and XORs each char of `value` with one digest byte, so applying it
     * twice with the same key returns the original. The byte is sign-extended before the XOR: 'a'
     * (0x61) with byte -1 gives 0xFFFFFF9E, which the cast turns into char 0xFF9E. All 16 bits
     * flip for negative bytes, and only the low 8 for non-negative ones.
     */
    private static String xorWithDigest(String key, String value) {
        // The shared digest still holds state from the lookup hash, so it is reset before hashing
        // the salted key.
        digest.reset();
        byte[] keyBytes = null;
        try {
            keyBytes = (key + salt).getBytes(charsetName);
        }
        catch (UnsupportedEncodingException e) {}
        digest.update(keyBytes);
        byte[] hashBytes = digest.digest();
        char[] chars = value.toCharArray();
        StringBuilder resultBuilder = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; ++i) {
            int charValue = chars[i];
            byte hashByte;
            // Both branches pick the same byte, `i % n` for an n-byte digest; with 20 bytes, char
            // 25 uses byte 5, so values longer than the digest reuse it cyclically.
            if (i < hashBytes.length - 1) {
                hashByte = hashBytes[i];
            } else {
                hashByte = hashBytes[i % hashBytes.length];
            }
            int xorValue = charValue ^ hashByte;
            resultBuilder.append((char)xorValue);
        }
        return resultBuilder.toString();
    }

    /**
     * Tries each supertype of `clazz` in `hierarchyOf` order with the same member suffix and
     * returns the first mapped name. If no ancestor has an entry it returns null, and the callers
     * then fall back to the unmapped name.
     */
    private static String searchHierarchy(Class clazz, String name) {
        ArrayList<String> hierarchy = hierarchyOf(clazz);
        int size = hierarchy.size();
        for (int i = 0; i < size; ++i) {
            String ownerInternalName = hierarchy.get(i);
            // For a `String` argument, `String.valueOf` yields the string itself, so this is the
            // internal name followed by the key suffix.
            String resolvedName = lookupMappedName(String.valueOf(ownerInternalName) + name);
            if (resolvedName != null) {
                return resolvedName;
            }
        }
        return null;
    }

    /**
     * Gives the name a class contributes to a method key: its override if `classNameOverrides` has
     * one, otherwise its slash-separated `getName()`.
     */
    private static String mappedInternalName(Class clazz) {
        if (classNameOverrides.containsKey(clazz)) {
            return (String)classNameOverrides.get(clazz);
        }
        return clazz.getName().replace('.', '/');
    }

    /**
     * Returns the cached, shared list, so callers must not modify it. The cache is keyed by class
     * name, not by the `Class` object, so two classes with the same name from different loaders
     * share whichever list was built first.
     */
    private static ArrayList hierarchyOf(Class clazz) {
        String className = clazz.getName();
        ArrayList hierarchy = (ArrayList)hierarchyCache.get(className);
        if (hierarchy != null) {
            return hierarchy;
        }
        hierarchy = new ArrayList();
        // `seen` lives for one build only, so a supertype reached along several paths, such as an
        // interface implemented twice, is listed once at its first position.
        HashMap seen = new HashMap();
        collectHierarchy(clazz, hierarchy, seen);
        hierarchyCache.put(className, hierarchy);
        return hierarchy;
    }

    private static void collectHierarchy(Class clazz, ArrayList hierarchy, HashMap seen) {
        Class superClass = clazz.getSuperclass();
        if (superClass != null && !seen.containsKey(superClass)) {
            hierarchy.add(internalName(superClass));
            seen.put(superClass, superClass);
            collectHierarchy(superClass, hierarchy, seen);
        }
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            Class interfaceClass = interfaces[i];
            if (!seen.containsKey(interfaceClass)) {
                hierarchy.add(internalName(interfaceClass));
                seen.put(interfaceClass, interfaceClass);
                collectHierarchy(interfaceClass, hierarchy, seen);
            }
        }
    }

    /**
     * Converts a binary name to slash form, the same form used for table keys throughout.
     */
    private static String internalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    // Decodes and caches one entry of encodedEntries, keyed by a seed-derived index.
    private static String decodeEntry(int seed, int key) {
        // Only the low 16 bits of the seed, after the XOR, choose the slot, so the seed must lead
        // to an index that exists in `encodedEntries`.
        int entryIndex = (seed ^ 0xFFFFCC40) & 0xFFFF;
        // A filled slot is returned as is; unmasking happens once per slot.
        if (decodedCache[entryIndex] == null) {
            char[] chars = encodedEntries[entryIndex].toCharArray();
            int cursor;
            // The low byte of the first, still-masked char picks a start value; each of 0 to 254
            // has its own case, and 255 falls to the default.
            switch (chars[0] & 0xFF) {
                case 0: {
                    cursor = 144;
                    break;
                }
                case 1: {
                    cursor = 130;
                    break;
                }
                case 2: {
                    cursor = 126;
                    break;
                }
                case 3: {
                    cursor = 203;
                    break;
                }
                case 4: {
                    cursor = 10;
                    break;
                }
                case 5: {
                    cursor = 234;
                    break;
                }
                case 6: {
                    cursor = 73;
                    break;
                }
                case 7: {
                    cursor = 122;
                    break;
                }
                case 8: {
                    cursor = 89;
                    break;
                }
                case 9: {
                    cursor = 123;
                    break;
                }
                case 10: {
                    cursor = 38;
                    break;
                }
                case 11: {
                    cursor = 8;
                    break;
                }
                case 12: {
                    cursor = 142;
                    break;
                }
                case 13: {
                    cursor = 12;
                    break;
                }
                case 14: {
                    cursor = 46;
                    break;
                }
                case 15: {
                    cursor = 227;
                    break;
                }
                case 16: {
                    cursor = 138;
                    break;
                }
                case 17: {
                    cursor = 202;
                    break;
                }
                case 18: {
                    cursor = 158;
                    break;
                }
                case 19: {
                    cursor = 229;
                    break;
                }
                case 20: {
                    cursor = 102;
                    break;
                }
                case 21: {
                    cursor = 179;
                    break;
                }
                case 22: {
                    cursor = 211;
                    break;
                }
                case 23: {
                    cursor = 68;
                    break;
                }
                case 24: {
                    cursor = 28;
                    break;
                }
                case 25: {
                    cursor = 41;
                    break;
                }
                case 26: {
                    cursor = 159;
                    break;
                }
                case 27: {
                    cursor = 185;
                    break;
                }
                case 28: {
                    cursor = 137;
                    break;
                }
                case 29: {
                    cursor = 99;
                    break;
                }
                case 30: {
                    cursor = 165;
                    break;
                }
                case 31: {
                    cursor = 193;
                    break;
                }
                case 32: {
                    cursor = 136;
                    break;
                }
                case 33: {
                    cursor = 77;
                    break;
                }
                case 34: {
                    cursor = 61;
                    break;
                }
                case 35: {
                    cursor = 127;
                    break;
                }
                case 36: {
                    cursor = 197;
                    break;
                }
                case 37: {
                    cursor = 58;
                    break;
                }
                case 38: {
                    cursor = 157;
                    break;
                }
                case 39: {
                    cursor = 206;
                    break;
                }
                case 40: {
                    cursor = 175;
                    break;
                }
                case 41: {
                    cursor = 100;
                    break;
                }
                case 42: {
                    cursor = 35;
                    break;
                }
                case 43: {
                    cursor = 226;
                    break;
                }
                case 44: {
                    cursor = 54;
                    break;
                }
                case 45: {
                    cursor = 88;
                    break;
                }
                case 46: {
                    cursor = 110;
                    break;
                }
                case 47: {
                    cursor = 230;
                    break;
                }
                case 48: {
                    cursor = 2;
                    break;
                }
                case 49: {
                    cursor = 187;
                    break;
                }
                case 50: {
                    cursor = 66;
                    break;
                }
                case 51: {
                    cursor = 50;
                    break;
                }
                case 52: {
                    cursor = 218;
                    break;
                }
                case 53: {
                    cursor = 231;
                    break;
                }
                case 54: {
                    cursor = 132;
                    break;
                }
                case 55: {
                    cursor = 236;
                    break;
                }
                case 56: {
                    cursor = 71;
                    break;
                }
                case 57: {
                    cursor = 248;
                    break;
                }
                case 58: {
                    cursor = 101;
                    break;
                }
                case 59: {
                    cursor = 104;
                    break;
                }
                case 60: {
                    cursor = 184;
                    break;
                }
                case 61: {
                    cursor = 176;
                    break;
                }
                case 62: {
                    cursor = 233;
                    break;
                }
                case 63: {
                    cursor = 20;
                    break;
                }
                case 64: {
                    cursor = 115;
                    break;
                }
                case 65: {
                    cursor = 82;
                    break;
                }
                case 66: {
                    cursor = 4;
                    break;
                }
                case 67: {
                    cursor = 21;
                    break;
                }
                case 68: {
                    cursor = 30;
                    break;
                }
                case 69: {
                    cursor = 5;
                    break;
                }
                case 70: {
                    cursor = 239;
                    break;
                }
                case 71: {
                    cursor = 133;
                    break;
                }
                case 72: {
                    cursor = 131;
                    break;
                }
                case 73: {
                    cursor = 31;
                    break;
                }
                case 74: {
                    cursor = 222;
                    break;
                }
                case 75: {
                    cursor = 221;
                    break;
                }
                case 76: {
                    cursor = 198;
                    break;
                }
                case 77: {
                    cursor = 129;
                    break;
                }
                case 78: {
                    cursor = 75;
                    break;
                }
                case 79: {
                    cursor = 237;
                    break;
                }
                case 80: {
                    cursor = 120;
                    break;
                }
                case 81: {
                    cursor = 254;
                    break;
                }
                case 82: {
                    cursor = 93;
                    break;
                }
                case 83: {
                    cursor = 172;
                    break;
                }
                case 84: {
                    cursor = 188;
                    break;
                }
                case 85: {
                    cursor = 47;
                    break;
                }
                case 86: {
                    cursor = 177;
                    break;
                }
                case 87: {
                    cursor = 29;
                    break;
                }
                case 88: {
                    cursor = 194;
                    break;
                }
                case 89: {
                    cursor = 96;
                    break;
                }
                case 90: {
                    cursor = 246;
                    break;
                }
                case 91: {
                    cursor = 162;
                    break;
                }
                case 92: {
                    cursor = 87;
                    break;
                }
                case 93: {
                    cursor = 160;
                    break;
                }
                case 94: {
                    cursor = 74;
                    break;
                }
                case 95: {
                    cursor = 91;
                    break;
                }
                case 96: {
                    cursor = 97;
                    break;
                }
                case 97: {
                    cursor = 208;
                    break;
                }
                case 98: {
                    cursor = 192;
                    break;
                }
                case 99: {
                    cursor = 59;
                    break;
                }
                case 100: {
                    cursor = 150;
                    break;
                }
                case 101: {
                    cursor = 118;
                    break;
                }
                case 102: {
                    cursor = 156;
                    break;
                }
                case 103: {
                    cursor = 64;
                    break;
                }
                case 104: {
                    cursor = 86;
                    break;
                }
                case 105: {
                    cursor = 45;
                    break;
                }
                case 106: {
                    cursor = 180;
                    break;
                }
                case 107: {
                    cursor = 18;
                    break;
                }
                case 108: {
                    cursor = 107;
                    break;
                }
                case 109: {
                    cursor = 62;
                    break;
                }
                case 110: {
                    cursor = 95;
                    break;
                }
                case 111: {
                    cursor = 63;
                    break;
                }
                case 112: {
                    cursor = 216;
                    break;
                }
                case 113: {
                    cursor = 215;
                    break;
                }
                case 114: {
                    cursor = 225;
                    break;
                }
                case 115: {
                    cursor = 69;
                    break;
                }
                case 116: {
                    cursor = 121;
                    break;
                }
                case 117: {
                    cursor = 40;
                    break;
                }
                case 118: {
                    cursor = 83;
                    break;
                }
                case 119: {
                    cursor = 106;
                    break;
                }
                case 120: {
                    cursor = 134;
                    break;
                }
                case 121: {
                    cursor = 217;
                    break;
                }
                case 122: {
                    cursor = 148;
                    break;
                }
                case 123: {
                    cursor = 147;
                    break;
                }
                case 124: {
                    cursor = 16;
                    break;
                }
                case 125: {
                    cursor = 119;
                    break;
                }
                case 126: {
                    cursor = 204;
                    break;
                }
                case 127: {
                    cursor = 23;
                    break;
                }
                case 128: {
                    cursor = 154;
                    break;
                }
                case 129: {
                    cursor = 78;
                    break;
                }
                case 130: {
                    cursor = 189;
                    break;
                }
                case 131: {
                    cursor = 85;
                    break;
                }
                case 132: {
                    cursor = 181;
                    break;
                }
                case 133: {
                    cursor = 9;
                    break;
                }
                case 134: {
                    cursor = 113;
                    break;
                }
                case 135: {
                    cursor = 200;
                    break;
                }
                case 136: {
                    cursor = 98;
                    break;
                }
                case 137: {
                    cursor = 195;
                    break;
                }
                case 138: {
                    cursor = 183;
                    break;
                }
                case 139: {
                    cursor = 143;
                    break;
                }
                case 140: {
                    cursor = 6;
                    break;
                }
                case 141: {
                    cursor = 51;
                    break;
                }
                case 142: {
                    cursor = 36;
                    break;
                }
                case 143: {
                    cursor = 168;
                    break;
                }
                case 144: {
                    cursor = 244;
                    break;
                }
                case 145: {
                    cursor = 151;
                    break;
                }
                case 146: {
                    cursor = 224;
                    break;
                }
                case 147: {
                    cursor = 52;
                    break;
                }
                case 148: {
                    cursor = 210;
                    break;
                }
                case 149: {
                    cursor = 43;
                    break;
                }
                case 150: {
                    cursor = 17;
                    break;
                }
                case 151: {
                    cursor = 72;
                    break;
                }
                case 152: {
                    cursor = 103;
                    break;
                }
                case 153: {
                    cursor = 170;
                    break;
                }
                case 154: {
                    cursor = 243;
                    break;
                }
                case 155: {
                    cursor = 25;
                    break;
                }
                case 156: {
                    cursor = 186;
                    break;
                }
                case 157: {
                    cursor = 80;
                    break;
                }
                case 158: {
                    cursor = 65;
                    break;
                }
                case 159: {
                    cursor = 209;
                    break;
                }
                case 160: {
                    cursor = 190;
                    break;
                }
                case 161: {
                    cursor = 173;
                    break;
                }
                case 162: {
                    cursor = 253;
                    break;
                }
                case 163: {
                    cursor = 223;
                    break;
                }
                case 164: {
                    cursor = 34;
                    break;
                }
                case 165: {
                    cursor = 112;
                    break;
                }
                case 166: {
                    cursor = 79;
                    break;
                }
                case 167: {
                    cursor = 0;
                    break;
                }
                case 168: {
                    cursor = 191;
                    break;
                }
                case 169: {
                    cursor = 205;
                    break;
                }
                case 170: {
                    cursor = 249;
                    break;
                }
                case 171: {
                    cursor = 152;
                    break;
                }
                case 172: {
                    cursor = 44;
                    break;
                }
                case 173: {
                    cursor = 19;
                    break;
                }
                case 174: {
                    cursor = 220;
                    break;
                }
                case 175: {
                    cursor = 163;
                    break;
                }
                case 176: {
                    cursor = 145;
                    break;
                }
                case 177: {
                    cursor = 90;
                    break;
                }
                case 178: {
                    cursor = 153;
                    break;
                }
                case 179: {
                    cursor = 207;
                    break;
                }
                case 180: {
                    cursor = 140;
                    break;
                }
                case 181: {
                    cursor = 201;
                    break;
                }
                case 182: {
                    cursor = 164;
                    break;
                }
                case 183: {
                    cursor = 219;
                    break;
                }
                case 184: {
                    cursor = 26;
                    break;
                }
                case 185: {
                    cursor = 11;
                    break;
                }
                case 186: {
                    cursor = 105;
                    break;
                }
                case 187: {
                    cursor = 251;
                    break;
                }
                case 188: {
                    cursor = 117;
                    break;
                }
                case 189: {
                    cursor = 174;
                    break;
                }
                case 190: {
                    cursor = 169;
                    break;
                }
                case 191: {
                    cursor = 48;
                    break;
                }
                case 192: {
                    cursor = 149;
                    break;
                }
                case 193: {
                    cursor = 27;
                    break;
                }
                case 194: {
                    cursor = 22;
                    break;
                }
                case 195: {
                    cursor = 242;
                    break;
                }
                case 196: {
                    cursor = 135;
                    break;
                }
                case 197: {
                    cursor = 167;
                    break;
                }
                case 198: {
                    cursor = 235;
                    break;
                }
                case 199: {
                    cursor = 3;
                    break;
                }
                case 200: {
                    cursor = 14;
                    break;
                }
                case 201: {
                    cursor = 228;
                    break;
                }
                case 202: {
                    cursor = 238;
                    break;
                }
                case 203: {
                    cursor = 94;
                    break;
                }
                case 204: {
                    cursor = 39;
                    break;
                }
                case 205: {
                    cursor = 247;
                    break;
                }
                case 206: {
                    cursor = 111;
                    break;
                }
                case 207: {
                    cursor = 57;
                    break;
                }
                case 208: {
                    cursor = 55;
                    break;
                }
                case 209: {
                    cursor = 13;
                    break;
                }
                case 210: {
                    cursor = 250;
                    break;
                }
                case 211: {
                    cursor = 37;
                    break;
                }
                case 212: {
                    cursor = 141;
                    break;
                }
                case 213: {
                    cursor = 53;
                    break;
                }
                case 214: {
                    cursor = 109;
                    break;
                }
                case 215: {
                    cursor = 108;
                    break;
                }
                case 216: {
                    cursor = 255;
                    break;
                }
                case 217: {
                    cursor = 199;
                    break;
                }
                case 218: {
                    cursor = 232;
                    break;
                }
                case 219: {
                    cursor = 1;
                    break;
                }
                case 220: {
                    cursor = 24;
                    break;
                }
                case 221: {
                    cursor = 33;
                    break;
                }
                case 222: {
                    cursor = 32;
                    break;
                }
                case 223: {
                    cursor = 196;
                    break;
                }
                case 224: {
                    cursor = 214;
                    break;
                }
                case 225: {
                    cursor = 182;
                    break;
                }
                case 226: {
                    cursor = 161;
                    break;
                }
                case 227: {
                    cursor = 114;
                    break;
                }
                case 228: {
                    cursor = 67;
                    break;
                }
                case 229: {
                    cursor = 60;
                    break;
                }
                case 230: {
                    cursor = 84;
                    break;
                }
                case 231: {
                    cursor = 166;
                    break;
                }
                case 232: {
                    cursor = 252;
                    break;
                }
                case 233: {
                    cursor = 42;
                    break;
                }
                case 234: {
                    cursor = 139;
                    break;
                }
                case 235: {
                    cursor = 213;
                    break;
                }
                case 236: {
                    cursor = 56;
                    break;
                }
                case 237: {
                    cursor = 125;
                    break;
                }
                case 238: {
                    cursor = 49;
                    break;
                }
                case 239: {
                    cursor = 128;
                    break;
                }
                case 240: {
                    cursor = 70;
                    break;
                }
                case 241: {
                    cursor = 240;
                    break;
                }
                case 242: {
                    cursor = 155;
                    break;
                }
                case 243: {
                    cursor = 81;
                    break;
                }
                case 244: {
                    cursor = 15;
                    break;
                }
                case 245: {
                    cursor = 116;
                    break;
                }
                case 246: {
                    cursor = 171;
                    break;
                }
                case 247: {
                    cursor = 245;
                    break;
                }
                case 248: {
                    cursor = 124;
                    break;
                }
                case 249: {
                    cursor = 146;
                    break;
                }
                case 250: {
                    cursor = 92;
                    break;
                }
                case 251: {
                    cursor = 178;
                    break;
                }
                case 252: {
                    cursor = 7;
                    break;
                }
                case 253: {
                    cursor = 241;
                    break;
                }
                case 254: {
                    cursor = 76;
                    break;
                }
                default: {
                    cursor = 212;
                    break;
                }
            }
            int offset = cursor & 0xFF;
            // Two stream states are derived from the key's two low bytes, each shifted down by the
            // start value and wrapped into 0 to 255. For example, a low byte of 4 with an offset
            // of 10 gives -6, which wraps to 250.
            int lowKey = key & 0xFF;
            int mixNibble = lowKey - offset;
            if (mixNibble < 0) {
                mixNibble = 256 + mixNibble;
            }
            // The high byte of the key's low 16 bits seeds the state used for odd positions; any
            // bits above 16 are ignored.
            int highMix = ((key & 0xFFFF) >>> 8) - offset;
            if (highMix < 0) {
                highMix = 256 + highMix;
            }
            cursor = 0;
            // Even positions use one state and odd positions the other. Each state advances from
            // its own previous value and from the char just unmasked, so chars must be processed
            // strictly in order and cannot be unmasked independently.
            while (cursor < chars.length) {
                if (cursor % 2 == 0) {
                    // The char is replaced before the state update, so the feedback on the next
                    // line uses the unmasked value.
                    chars[cursor] = (char)(chars[cursor] ^ mixNibble);
                    int mix = mixNibble;
                    // For a state in 0 to 255, the OR of the two shifts, masked to 8 bits on the
                    // next line, is an 8-bit rotate left by 5; for example, 0x01 becomes 0x20.
                    mixNibble = mix << 5 | mix >>> 3;
                    mixNibble = (mixNibble ^ chars[cursor]) & 0xFF;
                } else {
                    chars[cursor] = (char)(chars[cursor] ^ highMix);
                    int mix = highMix;
                    highMix = mix << 5 | mix >>> 3;
                    highMix = (highMix ^ chars[cursor]) & 0xFF;
                }
                ++cursor;
            }
            // Interning makes repeated results share one instance, and caching means every later
            // call for this slot returns that same string.
            NameResolver.decodedCache[entryIndex] = new String(chars).intern();
        }
        return NameResolver.decodedCache[entryIndex];
    }

}
