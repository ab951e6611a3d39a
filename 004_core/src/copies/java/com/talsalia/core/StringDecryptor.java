/*
 * Translates class names, type descriptors and method and field names into replacement names, and
 * decodes the class's own string constants on first use. A name is looked up by joining the
 * internal class name, a separator and the member name (plus parameter types for methods), hashing
 * that key with the shared digest and finding the hash in a table. A hit is turned into the
 * replacement by XOR against a second digest of the key plus a salt. A miss on the class itself is
 * retried against each superclass and interface in a cached order. Every result or miss is cached
 * per key, and each public method returns its input unchanged when the digest is absent, nothing
 * matches or any Throwable is thrown.
 */
package com.talsalia.core;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

// Maps obfuscated class and member names back to their original names and decodes encoded string constants.
public class StringDecryptor {

	private static final boolean enabled = false;

	/**
	 * Joins the parts of every lookup key: it follows a class name and comes before and after each
	 * method name and parameter type, so keys built from different parts stay distinct.
	 */
	private static String separator;

	/**
	 * Appended to a lookup key before it is hashed a second time to get the XOR bytes that turn a
	 * table entry into the replacement name.
	 */
	private static String salt;

	/**
	 * Charset used by both getBytes calls, so a key hashes to the same bytes on every lookup.
	 */
	private static String charsetName;

	/**
	 * One digest instance shared by lookupMappedName and xorWithDigest; each resets it before use.
	 * When it is null every public mapping method returns its argument unchanged.
	 */
	private static MessageDigest digest;

	/**
	 * Table from a digest of a lookup key, held as a signed BigInteger, to the XOR-encoded
	 * replacement name for that key.
	 */
	private static HashMap digestToName;

	/**
	 * Per-Class override of the internal name used when a parameter type is written into a method
	 * key; classes not in it use their own name with dots turned into slashes.
	 */
	private static HashMap classNameOverrides;

	private static HashMap resultCache;

	/**
	 * Supertype lists keyed by Class.getName(), so collectHierarchy walks each class at most once
	 * for the cache's lifetime.
	 */
	private static HashMap hierarchyCache;

	/**
	 * Encoded constants read by decodeString; an index selects the same slot here and in
	 * decodedStrings.
	 */
	private static final String encodedStrings[];

	/**
	 * Decoded forms of encodedStrings, filled lazily; a null slot means that index has not been
	 * decoded yet.
	 */
	private static final String decodedStrings[];
	
	/**
	 * Fills one map from seven decoded chunks in order. Each chunk goes through loadEntries, so a
	 * key that appears in a later chunk overwrites the entry from an earlier one.
	 */
	private static void populateMap(HashMap result)
    {
        loadEntries(result, decodeString(-24842, 12848));
        loadEntries(result, decodeString(-24843, -8721));
        loadEntries(result, decodeString(-24847, 19650));
        loadEntries(result, decodeString(-24841, 15152));
        loadEntries(result, decodeString(-24845, 3135));
        loadEntries(result, decodeString(-24848, -24316));
        loadEntries(result, decodeString(-24844, 752));
    }

    private static void reserveB(HashMap hashmap)
    {
    }

    private static void reserveC(HashMap hashmap)
    {
    }

    private static void reserveD(HashMap hashmap)
    {
    }

    private static void reserveE(HashMap hashmap)
    {
    }

    private static void reserveF(HashMap hashmap)
    {
    }

    private static void reserveG(HashMap hashmap)
    {
    }

    private static void reserveH(HashMap hashmap)
    {
    }

    private static void reserveI(HashMap hashmap)
    {
    }

    private static void reserveJ(HashMap hashmap)
    {
    }

    private static void reserveK(HashMap hashmap)
    {
    }

    /**
     * Parses a run of length-prefixed records, each a count character, that many characters of
     * name, a count character and that many base-36 digits, and puts BigInteger(digits, 36) mapped
     * to the name. The do-while reads at least one record, so an empty string throws at charAt(0).
     */
    private static void loadEntries(HashMap result, String encoded)
    {
        int length = encoded.length();
        int pos = 0;
        do
        {
            char p1c = encoded.charAt(pos++);
            String key = encoded.substring(pos, pos + p1c);
            pos += key.length();
            char p2c = encoded.charAt(pos++);
            String value = encoded.substring(pos, pos + p2c);
            pos += value.length();
            // Radix-36 parsing accepts a leading minus sign, which lets a record hold the negative
            // values that a signed BigInteger built from digest bytes can take.
            result.put(new BigInteger(value, 36), key);
        } while(pos < length);
    }

    /**
     * Maps an array or object type descriptor, or a bare class name in either dotted or slashed
     * form, by looking up the element class name followed by the separator, then rebuilding the
     * same array depth and L...; wrapper around the result.
     */
    public static String mapDescriptor(String descriptor)
    {
        if(digest == null)
            return descriptor;
        try
        {
            // Index just past the last '[', which is the array depth for a well-formed descriptor:
            // "[[Lp.Q;" gives 2 and leaves "Lp.Q;" as the element.
            int i = descriptor.lastIndexOf("[") + 1;
            String name = descriptor.substring(i);
            // An array whose element is one character, such as "[I", has a primitive element and
            // so has no class name to map.
            if(i > 0 && name.length() == 1)
                return descriptor;
            boolean flag = false;
            // When the element is written as L...; the wrapper is removed for the lookup and
            // recorded in flag so it can be added back around the result.
            if(name.charAt(0) == 'L' && name.charAt(name.length() - 1) == ';')
            {
                flag = true;
                name = name.substring(1, name.length() - 1);
            }
            // Keys hold slash-separated names, so dotted input is converted for the lookup, and
            // the result is converted back so the caller gets the same form it passed in.
            boolean flag1 = name.indexOf('.') > -1;
            if(flag1)
                name = name.replace('.', '/');
            // An empty descriptor makes charAt(0) above throw, and the catch below returns it
            // unchanged.
            String mapped = lookupMappedName((new StringBuilder()).append(name).append(separator).toString());
            if(mapped == null)
                return descriptor;
            if(flag1)
                mapped = mapped.replace('/', '.');
            StringBuilder stringbuilder = new StringBuilder();
            // Writes back exactly i brackets, so "[[Lp.Q;" comes back as "[[L" + mapped + ";".
            for(int j = 0; j < i; j++)
                stringbuilder.append('[');

            if(flag)
                stringbuilder.append('L');
            stringbuilder.append(mapped);
            if(flag)
                stringbuilder.append(';');
            return stringbuilder.toString();
        }
        catch(Throwable e)
        {
            return descriptor;
        }
    }

    /**
     * Maps a method name using a key that includes the parameter types, so overloads of one name
     * can map to different names. The declaring class is tried first, then its supertypes in
     * getHierarchy order.
     */
    public static String mapMethodName(String name, Class cls, Class args[])
    {
        if(digest == null || cls == null)
            return name;
        try
        {
            // For class a.b.C, name "m" and parameters {String.class}, the full key is "a/b/C" +
            // sep + "m" + sep + "java/lang/String" + sep.
            String key = cls.getName().replace('.', '/');
            StringBuilder keybuilder = new StringBuilder();
            keybuilder.append(separator);
            keybuilder.append(name);
            keybuilder.append(separator);
            // With null or empty args the suffix is separator, name, separator, which still
            // differs from a field key because of the trailing separator.
            if(args != null && args.length > 0)
            {
                for(int i = 0; i < args.length; i++)
                {
                    keybuilder.append(resolveClassPath(args[i]));
                    keybuilder.append(separator);
                }

            }
            // The suffix does not depend on the class, so resolveInHierarchy can reuse it, putting
            // each supertype's internal name in front.
            String suffix = keybuilder.toString();
            String value = lookupMappedName((new StringBuilder()).append(key).append(suffix).toString());
            if(value != null)
                return value;
            // Only reached when the class itself has no entry; the first supertype in the cached
            // order that has one decides the result.
            value = resolveInHierarchy(cls, suffix);
            if(value == null)
                return name;
            else
                return value;
        }
        catch(Throwable e)
        {
            return name;
        }
    }

    /**
     * Same lookup as mapMethodName, but the suffix is only the separator and the name, with no
     * trailing separator and no parameter types.
     */
    public static String mapMemberName(Class cls, String name)
    {
        if(digest == null || cls == null)
            return name;
        try
        {
            String key = cls.getName().replace('.', '/');
            StringBuilder keybuilder = new StringBuilder();
            keybuilder.append(separator);
            keybuilder.append(name);
            // For class a.b.C and name "f" the key is "a/b/C" + sep + "f".
            String suffix = keybuilder.toString();
            String value = lookupMappedName((new StringBuilder()).append(key).append(suffix).toString());
            if(value != null)
                return value;
            value = resolveInHierarchy(cls, suffix);
            if(value == null)
                return name;
            else
                return value;
        }
        catch(Throwable e)
        {
            return name;
        }
    }

    // An empty string in the cache marks a key that has no mapping.
    private static String lookupMappedName(String key)
    {
        // The cache holds the decoded name for a hit and the literal "" for a miss, so each
        // distinct key is hashed at most once.
        String result = (String)resultCache.get(key);
        // Only a cache miss goes on to hashing, because a cached "" is not null and skips this
        // block.
        if(result == null && result != "")
        {
            // Reset clears any partial state on the shared digest before this key's bytes are fed
            // in.
            digest.reset();
            try
            {
                digest.update(key.getBytes(charsetName));
            }
            catch(UnsupportedEncodingException e) { }
            // The digest bytes are read as a signed two's-complement number, so the table keys
            // built by loadEntries must use the same signed interpretation.
            BigInteger digestKey = new BigInteger(digest.digest());
            result = (String)digestToName.get(digestKey);
            if(result != null)
            {
                // Runs after digest() has produced its value, so reusing the shared digest inside
                // xorWithDigest does not disturb this lookup.
                result = xorWithDigest(key, result);
                resultCache.put(key, result);
            } else
            {
                // Storing the literal "" lets the identity test below recognise the miss marker,
                // because the same interned literal instance is stored here and compared there.
                resultCache.put(key, "");
            }
        }
        if(result == "")
            return null;
        else
            return result;
    }

    /**
     * Builds the XOR bytes by digesting the key followed by the salt, then XORs each character of
     * the table entry with those bytes in turn, repeating them when the entry is longer than the
     * digest.
     */
    private static String xorWithDigest(String key, String encoded)
    {
        digest.reset();
        byte xorData[] = null;
        try
        {
            // Joins key and salt before encoding so the same key always yields the same XOR bytes
            // under the fixed charset.
            xorData = (new StringBuilder()).append(key).append(salt).toString().getBytes(charsetName);
        }
        catch(UnsupportedEncodingException e) { }
        digest.update(xorData);
        byte xorKey[] = digest.digest();
        char encodedData[] = encoded.toCharArray();
        StringBuilder deobfuscated = new StringBuilder(encodedData.length);
        for(int i = 0; i < encodedData.length; i++)
        {
            char c = encodedData[i];
            byte k;
            // Both branches give the same byte for every index below the digest length; past it, i
            // % length cycles back, so with a 20-byte digest position 21 uses byte 1.
            if(i < xorKey.length - 1)
                k = xorKey[i];
            else
                k = xorKey[i % xorKey.length];
            // The byte is sign-extended when cast to char, so a byte of 0x9A becomes 0xFF9A and
            // also flips the high bits: 'a' (0x61) XOR 0xFF9A gives 0xFFFB.
            deobfuscated.append((char)(c ^ (char)k));
        }

        return deobfuscated.toString();
    }

    /**
     * Tries the suffix after each supertype's internal name in the order getHierarchy returns and
     * stops at the first hit; returns null when the list is empty or nothing matches.
     */
    private static String resolveInHierarchy(Class cls, String suffix)
    {
        ArrayList hierarchy = getHierarchy(cls);
        int length = hierarchy.size();
        for(int i = 0; i < length; i++)
        {
            String path = (String)hierarchy.get(i);
            String key = (new StringBuilder()).append(path).append(suffix).toString();
            String value = lookupMappedName(key);
            if(value != null)
                return value;
        }

        return null;
    }

    /**
     * For array parameter types Class.getName() already has descriptor form, so String[] is
     * written as "[Ljava/lang/String;".
     */
    private static String resolveClassPath(Class cls)
    {
        if(classNameOverrides.containsKey(cls))
            return (String)classNameOverrides.get(cls);
        else
            return cls.getName().replace('.', '/');
    }

    /**
     * Returns the cached supertype list for the class or builds it once with a fresh dedupe map.
     * The class itself is not in the list, since callers look it up before asking for supertypes.
     */
    private static ArrayList getHierarchy(Class cls)
    {
        String key = cls.getName();
        ArrayList hierarchy = (ArrayList)hierarchyCache.get(key);
        if(hierarchy != null)
        {
            return hierarchy;
        } else
        {
            hierarchy = new ArrayList();
            collectHierarchy(cls, hierarchy, new HashMap());
            hierarchyCache.put(key, hierarchy);
            return hierarchy;
        }
    }

    /**
     * Depth-first walk that adds a supertype, then everything above it, before moving on. For C
     * extends B implements I, with B implements J, the order is B, java/lang/Object, J, I. The
     * dedupe map keeps an interface reached through more than one path to its first position only.
     */
    private static void collectHierarchy(Class cls, ArrayList hierarchy, HashMap dedupe)
    {
        // getSuperclass is null for Object, interfaces and primitives, which ends the superclass
        // chain without a separate check.
        Class super_ = cls.getSuperclass();
        if(super_ != null && !dedupe.containsKey(super_))
        {
            hierarchy.add(toInternalName(super_));
            dedupe.put(super_, super_);
            collectHierarchy(super_, hierarchy, dedupe);
        }
        // Interfaces are visited after the whole superclass chain, so entries for a superclass and
        // its ancestors are tried before any interface of this class.
        Class interfaces[] = cls.getInterfaces();
        for(int i = 0; i < interfaces.length; i++)
        {
            Class iface = interfaces[i];
            if(!dedupe.containsKey(iface))
            {
                hierarchy.add(toInternalName(iface));
                dedupe.put(iface, iface);
                collectHierarchy(iface, hierarchy, dedupe);
            }
        }

    }

    /**
     * Same dot-to-slash conversion used for the class part of every lookup key, so hierarchy
     * entries join suffixes in the same form.
     */
    private static String toInternalName(Class cls)
    {
        return cls.getName().replace('.', '/');
    }

    /**
     * Decodes the constant at the index derived from the first argument once, interns it and
     * caches it; later calls with an argument that gives the same index return the cached string
     * whatever the second argument is.
     */
    private static String decodeString(int key, int k1)
    {
        // XOR with the constant, then keeping the low 16 bits, turns the argument into a
        // non-negative array index.
        key = (key ^ 0xffff9ef5) & 0xffff;
        if(decodedStrings[key] == null)
        {
            char encoded[] = encodedStrings[key].toCharArray();
            int seed = 0;
            // The seed depends only on the low byte of the first encoded character; bytes above
            // 254 fall to the default case.
            switch(encoded[0] & 0xff)
            {
            case 0: // '\0'
                seed = 55;
                break;

            case 1: // '\001'
                seed = 152;
                break;

            case 2: // '\002'
                seed = 209;
                break;

            case 3: // '\003'
                seed = 31;
                break;

            case 4: // '\004'
                seed = 190;
                break;

            case 5: // '\005'
                seed = 89;
                break;

            case 6: // '\006'
                seed = 189;
                break;

            case 7: // '\007'
                seed = 251;
                break;

            case 8: // '\b'
                seed = 206;
                break;

            case 9: // '\t'
                seed = 16;
                break;

            case 10: // '\n'
                seed = 254;
                break;

            case 11: // '\013'
                seed = 241;
                break;

            case 12: // '\f'
                seed = 124;
                break;

            case 13: // '\r'
                seed = 58;
                break;

            case 14: // '\016'
                seed = 249;
                break;

            case 15: // '\017'
                seed = 140;
                break;

            case 16: // '\020'
                seed = 67;
                break;

            case 17: // '\021'
                seed = 228;
                break;

            case 18: // '\022'
                seed = 113;
                break;

            case 19: // '\023'
                seed = 168;
                break;

            case 20: // '\024'
                seed = 200;
                break;

            case 21: // '\025'
                seed = 136;
                break;

            case 22: // '\026'
                seed = 165;
                break;

            case 23: // '\027'
                seed = 202;
                break;

            case 24: // '\030'
                seed = 212;
                break;

            case 25: // '\031'
                seed = 112;
                break;

            case 26: // '\032'
                seed = 74;
                break;

            case 27: // '\033'
                seed = 0;
                break;

            case 28: // '\034'
                seed = 214;
                break;

            case 29: // '\035'
                seed = 234;
                break;

            case 30: // '\036'
                seed = 208;
                break;

            case 31: // '\037'
                seed = 129;
                break;

            case 32: // ' '
                seed = 87;
                break;

            case 33: // '!'
                seed = 248;
                break;

            case 34: // '"'
                seed = 100;
                break;

            case 35: // '#'
                seed = 60;
                break;

            case 36: // '$'
                seed = 221;
                break;

            case 37: // '%'
                seed = 27;
                break;

            case 38: // '&'
                seed = 76;
                break;

            case 39: // '\''
                seed = 56;
                break;

            case 40: // '('
                seed = 166;
                break;

            case 41: // ')'
                seed = 7;
                break;

            case 42: // '*'
                seed = 135;
                break;

            case 43: // '+'
                seed = 82;
                break;

            case 44: // ','
                seed = 175;
                break;

            case 45: // '-'
                seed = 18;
                break;

            case 46: // '.'
                seed = 172;
                break;

            case 47: // '/'
                seed = 233;
                break;

            case 48: // '0'
                seed = 137;
                break;

            case 49: // '1'
                seed = 80;
                break;

            case 50: // '2'
                seed = 23;
                break;

            case 51: // '3'
                seed = 150;
                break;

            case 52: // '4'
                seed = 70;
                break;

            case 53: // '5'
                seed = 103;
                break;

            case 54: // '6'
                seed = 217;
                break;

            case 55: // '7'
                seed = 211;
                break;

            case 56: // '8'
                seed = 142;
                break;

            case 57: // '9'
                seed = 126;
                break;

            case 58: // ':'
                seed = 17;
                break;

            case 59: // ';'
                seed = 53;
                break;

            case 60: // '<'
                seed = 128;
                break;

            case 61: // '='
                seed = 64;
                break;

            case 62: // '>'
                seed = 94;
                break;

            case 63: // '?'
                seed = 29;
                break;

            case 64: // '@'
                seed = 6;
                break;

            case 65: // 'A'
                seed = 138;
                break;

            case 66: // 'B'
                seed = 210;
                break;

            case 67: // 'C'
                seed = 181;
                break;

            case 68: // 'D'
                seed = 182;
                break;

            case 69: // 'E'
                seed = 201;
                break;

            case 70: // 'F'
                seed = 77;
                break;

            case 71: // 'G'
                seed = 132;
                break;

            case 72: // 'H'
                seed = 20;
                break;

            case 73: // 'I'
                seed = 91;
                break;

            case 74: // 'J'
                seed = 120;
                break;

            case 75: // 'K'
                seed = 253;
                break;

            case 76: // 'L'
                seed = 97;
                break;

            case 77: // 'M'
                seed = 195;
                break;

            case 78: // 'N'
                seed = 14;
                break;

            case 79: // 'O'
                seed = 148;
                break;

            case 80: // 'P'
                seed = 47;
                break;

            case 81: // 'Q'
                seed = 158;
                break;

            case 82: // 'R'
                seed = 33;
                break;

            case 83: // 'S'
                seed = 163;
                break;

            case 84: // 'T'
                seed = 133;
                break;

            case 85: // 'U'
                seed = 63;
                break;

            case 86: // 'V'
                seed = 230;
                break;

            case 87: // 'W'
                seed = 143;
                break;

            case 88: // 'X'
                seed = 52;
                break;

            case 89: // 'Y'
                seed = 131;
                break;

            case 90: // 'Z'
                seed = 73;
                break;

            case 91: // '['
                seed = 13;
                break;

            case 92: // '\\'
                seed = 240;
                break;

            case 93: // ']'
                seed = 99;
                break;

            case 94: // '^'
                seed = 177;
                break;

            case 95: // '_'
                seed = 106;
                break;

            case 96: // '`'
                seed = 125;
                break;

            case 97: // 'a'
                seed = 176;
                break;

            case 98: // 'b'
                seed = 90;
                break;

            case 99: // 'c'
                seed = 218;
                break;

            case 100: // 'd'
                seed = 12;
                break;

            case 101: // 'e'
                seed = 213;
                break;

            case 102: // 'f'
                seed = 85;
                break;

            case 103: // 'g'
                seed = 68;
                break;

            case 104: // 'h'
                seed = 105;
                break;

            case 105: // 'i'
                seed = 28;
                break;

            case 106: // 'j'
                seed = 184;
                break;

            case 107: // 'k'
                seed = 164;
                break;

            case 108: // 'l'
                seed = 183;
                break;

            case 109: // 'm'
                seed = 139;
                break;

            case 110: // 'n'
                seed = 110;
                break;

            case 111: // 'o'
                seed = 37;
                break;

            case 112: // 'p'
                seed = 167;
                break;

            case 113: // 'q'
                seed = 235;
                break;

            case 114: // 'r'
                seed = 121;
                break;

            case 115: // 's'
                seed = 173;
                break;

            case 116: // 't'
                seed = 174;
                break;

            case 117: // 'u'
                seed = 225;
                break;

            case 118: // 'v'
                seed = 22;
                break;

            case 119: // 'w'
                seed = 170;
                break;

            case 120: // 'x'
                seed = 223;
                break;

            case 121: // 'y'
                seed = 130;
                break;

            case 122: // 'z'
                seed = 3;
                break;

            case 123: // '{'
                seed = 83;
                break;

            case 124: // '|'
                seed = 10;
                break;

            case 125: // '}'
                seed = 69;
                break;

            case 126: // '~'
                seed = 42;
                break;

            case 127: // '\177'
                seed = 118;
                break;

            case 128: // '\200'
                seed = 30;
                break;

            case 129: // '\201'
                seed = 194;
                break;

            case 130: // '\202'
                seed = 141;
                break;

            case 131: // '\203'
                seed = 25;
                break;

            case 132: // '\204'
                seed = 250;
                break;

            case 133: // '\205'
                seed = 35;
                break;

            case 134: // '\206'
                seed = 93;
                break;

            case 135: // '\207'
                seed = 147;
                break;

            case 136: // '\210'
                seed = 66;
                break;

            case 137: // '\211'
                seed = 169;
                break;

            case 138: // '\212'
                seed = 109;
                break;

            case 139: // '\213'
                seed = 39;
                break;

            case 140: // '\214'
                seed = 236;
                break;

            case 141: // '\215'
                seed = 203;
                break;

            case 142: // '\216'
                seed = 224;
                break;

            case 143: // '\217'
                seed = 43;
                break;

            case 144: // '\220'
                seed = 239;
                break;

            case 145: // '\221'
                seed = 255;
                break;

            case 146: // '\222'
                seed = 38;
                break;

            case 147: // '\223'
                seed = 49;
                break;

            case 148: // '\224'
                seed = 245;
                break;

            case 149: // '\225'
                seed = 75;
                break;

            case 150: // '\226'
                seed = 155;
                break;

            case 151: // '\227'
                seed = 193;
                break;

            case 152: // '\230'
                seed = 187;
                break;

            case 153: // '\231'
                seed = 238;
                break;

            case 154: // '\232'
                seed = 1;
                break;

            case 155: // '\233'
                seed = 95;
                break;

            case 156: // '\234'
                seed = 146;
                break;

            case 157: // '\235'
                seed = 72;
                break;

            case 158: // '\236'
                seed = 159;
                break;

            case 159: // '\237'
                seed = 237;
                break;

            case 160: // ' '
                seed = 127;
                break;

            case 161: // '\241'
                seed = 219;
                break;

            case 162: // '\242'
                seed = 231;
                break;

            case 163: // '\243'
                seed = 188;
                break;

            case 164: // '\244'
                seed = 84;
                break;

            case 165: // '\245'
                seed = 246;
                break;

            case 166: // '\246'
                seed = 115;
                break;

            case 167: // '\247'
                seed = 102;
                break;

            case 168: // '\250'
                seed = 119;
                break;

            case 169: // '\251'
                seed = 229;
                break;

            case 170: // '\252'
                seed = 204;
                break;

            case 171: // '\253'
                seed = 242;
                break;

            case 172: // '\254'
                seed = 156;
                break;

            case 173: // '\255'
                seed = 32;
                break;

            case 174: // '\256'
                seed = 153;
                break;

            case 175: // '\257'
                seed = 171;
                break;

            case 176: // '°'
                seed = 78;
                break;

            case 177: // '±'
                seed = 81;
                break;

            case 178: // '²'
                seed = 9;
                break;

            case 179: // '³'
                seed = 51;
                break;

            case 180: // '´'
                seed = 116;
                break;

            case 181: // 'µ'
                seed = 157;
                break;

            case 182: // '¶'
                seed = 104;
                break;

            case 183: // '·'
                seed = 8;
                break;

            case 184: // '¸'
                seed = 114;
                break;

            case 185: // '¹'
                seed = 45;
                break;

            case 186: // 'º'
                seed = 4;
                break;

            case 187: // '»'
                seed = 92;
                break;

            case 188: // '¼'
                seed = 151;
                break;

            case 189: // '½'
                seed = 186;
                break;

            case 190: // '¾'
                seed = 46;
                break;

            case 191: // '¿'
                seed = 227;
                break;

            case 192: // 'À'
                seed = 145;
                break;

            case 193: // 'Á'
                seed = 154;
                break;

            case 194: // 'Â'
                seed = 79;
                break;

            case 195: // 'Ã'
                seed = 222;
                break;

            case 196: // 'Ä'
                seed = 198;
                break;

            case 197: // 'Å'
                seed = 101;
                break;

            case 198: // 'Æ'
                seed = 247;
                break;

            case 199: // 'Ç'
                seed = 15;
                break;

            case 200: // 'È'
                seed = 144;
                break;

            case 201: // 'É'
                seed = 111;
                break;

            case 202: // 'Ê'
                seed = 220;
                break;

            case 203: // 'Ë'
                seed = 21;
                break;

            case 204: // 'Ì'
                seed = 98;
                break;

            case 205: // 'Í'
                seed = 107;
                break;

            case 206: // 'Î'
                seed = 252;
                break;

            case 207: // 'Ï'
                seed = 86;
                break;

            case 208: // 'Ð'
                seed = 61;
                break;

            case 209: // 'Ñ'
                seed = 162;
                break;

            case 210: // 'Ò'
                seed = 205;
                break;

            case 211: // 'Ó'
                seed = 48;
                break;

            case 212: // 'Ô'
                seed = 160;
                break;

            case 213: // 'Õ'
                seed = 207;
                break;

            case 214: // 'Ö'
                seed = 134;
                break;

            case 215: // '×'
                seed = 71;
                break;

            case 216: // 'Ø'
                seed = 57;
                break;

            case 217: // 'Ù'
                seed = 180;
                break;

            case 218: // 'Ú'
                seed = 117;
                break;

            case 219: // 'Û'
                seed = 54;
                break;

            case 220: // 'Ü'
                seed = 161;
                break;

            case 221: // 'Ý'
                seed = 41;
                break;

            case 222: // 'Þ'
                seed = 123;
                break;

            case 223: // 'ß'
                seed = 50;
                break;

            case 224: // 'à'
                seed = 65;
                break;

            case 225: // 'á'
                seed = 192;
                break;

            case 226: // 'â'
                seed = 62;
                break;

            case 227: // 'ã'
                seed = 2;
                break;

            case 228: // 'ä'
                seed = 122;
                break;

            case 229: // 'å'
                seed = 36;
                break;

            case 230: // 'æ'
                seed = 243;
                break;

            case 231: // 'ç'
                seed = 19;
                break;

            case 232: // 'è'
                seed = 178;
                break;

            case 233: // 'é'
                seed = 88;
                break;

            case 234: // 'ê'
                seed = 191;
                break;

            case 235: // 'ë'
                seed = 179;
                break;

            case 236: // 'ì'
                seed = 232;
                break;

            case 237: // 'í'
                seed = 40;
                break;

            case 238: // 'î'
                seed = 196;
                break;

            case 239: // 'ï'
                seed = 199;
                break;

            case 240: // 'ð'
                seed = 226;
                break;

            case 241: // 'ñ'
                seed = 216;
                break;

            case 242: // 'ò'
                seed = 215;
                break;

            case 243: // 'ó'
                seed = 5;
                break;

            case 244: // 'ô'
                seed = 24;
                break;

            case 245: // 'õ'
                seed = 244;
                break;

            case 246: // 'ö'
                seed = 44;
                break;

            case 247: // '÷'
                seed = 11;
                break;

            case 248: // 'ø'
                seed = 185;
                break;

            case 249: // 'ù'
                seed = 197;
                break;

            case 250: // 'ú'
                seed = 59;
                break;

            case 251: // 'û'
                seed = 96;
                break;

            case 252: // 'ü'
                seed = 34;
                break;

            case 253: // 'ý'
                seed = 149;
                break;

            case 254: // 'þ'
                seed = 108;
                break;

            // Reached only by low byte 255, since every value from 0 to 254 has its own case.
            default:
                seed = 26;
                break;
            }
            int seed1 = seed;
            // Low byte of k1 minus the seed, wrapped into 0..255: a low byte of 0x10 with seed
            // 0x20 gives -16, then 240.
            int val1 = (k1 & 0xff) - seed1;
            if(val1 < 0)
                val1 += 256;
            // Second byte of k1 minus the seed, wrapped the same way, starts the stream used for
            // odd positions.
            int val2 = ((k1 & 0xffff) >>> 8) - seed1;
            if(val2 < 0)
                val2 += 256;
            // Even and odd positions use separate running keys, so each half of the characters is
            // decoded by its own stream.
            for(int i = 0; i < encoded.length; i++)
                if(i % 2 == 0)
                {
                    encoded[i] ^= val1;
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so
                    // each position's key depends on the characters before it in the same stream;
                    // 0x01 rotates to 0x20 before the XOR.
                    val1 = (val1 >>> 3 | val1 << 5) ^ encoded[i];
                    // The mask keeps the key in one byte after the left shift and after XOR with a
                    // character that can exceed 0xFF.
                    val1 &= 0xff;
                } else
                {
                    encoded[i] ^= val2;
                    val2 = (val2 >>> 3 | val2 << 5) ^ encoded[i];
                    val2 &= 0xff;
                }

            // Interning means repeated decodes of the same text share one String instance.
            decodedStrings[key] = (new String(encoded)).intern();
        }
        return decodedStrings[key];
    }

    private static int counter;
}
