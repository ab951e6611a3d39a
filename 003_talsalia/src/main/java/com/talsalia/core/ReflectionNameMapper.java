/*
 * Turns type, method and field names used with reflection into replacement names found in a table
 * of hashed keys. The eight packed strings are unpacked by decodeString and split by parseEntries
 * into hashToName, which maps a BigInteger hash to a still-encoded name. Each public method builds
 * a key string and hands it to lookupMappedName, which hashes it, finds the encoded value and
 * decodes it in xorDecode with a second hash of the key plus salt. Hits and misses are cached, and
 * method and field lookups that miss on the owner retry on each ancestor. All state is static and
 * shared; the public methods check only digest, so separator, salt, charsetName, hashToName and
 * both caches must be ready before digest is set.
 */
package com.talsalia.core;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class ReflectionNameMapper {

  private static int spareCounter;
  /**
   * Appended only in xorDecode, so the hash that finds an entry and the hash that decodes its
   * value always differ.
   */
  private static String salt;
  /**
   * Both the lookup hash and the decoding key are taken over bytes in this charset, so changing it
   * changes every key.
   */
  private static String charsetName;
  /**
   * When null, all three public methods return their input unchanged. A single instance serves
   * every hash, so each use resets it first.
   */
  private static MessageDigest digest;
  /**
   * Keys come from radix-36 text in parseEntries and from signed digest bytes in lookupMappedName,
   * so both must give the same two's-complement value. Values are still encoded until xorDecode.
   */
  private static HashMap hashToName;
  /**
   * Keyed by Class; a value here replaces the internal name of that class when a method's
   * parameter list is written into its key.
   */
  private static HashMap classNameOverrides;
  private static final boolean enabled = false;
  /**
   * Joins the parts of every key and also ends each class key, keeping class, method and field
   * keys apart.
   */
  private static String separator;
  /**
   * Lookup string to decoded name, or the literal "" for a miss, so each distinct string is hashed
   * at most once.
   */
  private static HashMap resultCache;
  private static HashMap hierarchyCache; // class name -> list of ancestor internal names
  // the table of the eight encoded strings; its literals were blanked, so no entry is set
  private static final String[] encodedStrings = new String[8];
  /**
   * Slot-for-slot cache of encodedStrings, filled on first decode.
   */
  private static final String[] decodedStrings = new String[8];

  /**
   * The seeds 17528 to 17535 XOR 0x447e give indices 6, 3, 0, 7, 4, 2, 5, 1, so each slot is
   * parsed exactly once; for example 17528 is 0x4478, and 0x4478 ^ 0x447e is 6. Order only matters
   * when two entries share a hash, since the later put wins.
   */
  private static void loadMappings(HashMap hashToName) {
    parseEntries(hashToName, decodeString(17528, 29127));
    parseEntries(hashToName, decodeString(17533, -6612));
    parseEntries(hashToName, decodeString(17534, 7212));
    parseEntries(hashToName, decodeString(17529, 7818));
    parseEntries(hashToName, decodeString(17530, -7626));
    parseEntries(hashToName, decodeString(17532, 14348));
    parseEntries(hashToName, decodeString(17531, -22639));
    parseEntries(hashToName, decodeString(17535, -9002));
  }

  private static void loadGroupB(HashMap hashToName) {
  }

  private static void loadGroupC(HashMap hashToName) {
  }

  private static void loadGroupD(HashMap hashToName) {
  }

  private static void loadGroupE(HashMap hashToName) {
  }

  private static void loadGroupF(HashMap hashToName) {
  }

  private static void loadGroupG(HashMap hashToName) {
  }

  private static void loadGroupH(HashMap hashToName) {
  }

  private static void loadGroupI(HashMap hashToName) {
  }

  private static void loadGroupJ(HashMap hashToName) {
  }

  private static void loadGroupK(HashMap hashToName) {
  }

  /**
   * Reads entries back to back until p reaches the end. The do-while reads one entry before
   * testing, so raw must hold at least one whole entry, and a length prefix that runs past the end
   * makes substring throw.
   */
  private static void parseEntries(HashMap hashToName, String raw) {
    int len = raw.length();
    int p = 0;

    do {

      // Every entry stores a length-prefixed name followed by its length-prefixed hash in radix 36

      char c = raw.charAt(p++);
      // The prefix char's code is used directly as a length: a prefix of code 5 followed by
      // "abcde" yields "abcde" and moves p six places in all.
      String name = raw.substring(p, p + c);
      p += name.length();

      c = raw.charAt(p++);
      String hash = raw.substring(p, p + c);
      p += hash.length();

      // A leading '-' in the radix-36 text gives a negative key, matching a digest whose first
      // byte has its high bit set. A repeated hash replaces the earlier name.
      hashToName.put(new BigInteger(hash, 36),name);
    } while (p < len);
  }

  public static String mapTypeName(String name) {
    if (digest == null)
      return name;

    try {
      // The array prefix might be there but should not affect the hashes,
      // and will be re-added at the right place if the name maps to something
      int t = name.lastIndexOf("[") + 1;
      String n = name.substring(t);
      // A primitive array such as "[I" is returned as is; a one-letter name without brackets still
      // goes on to the lookup.
      if (t > 0 && n.length() == 1)
        return name;

      boolean objectType = false;
      // Only the "L...;" wrapper is stripped, and it is put back around the mapped name.
      if (n.charAt(0) == 'L' && n.charAt(n.length() - 1) == ';') {
        objectType = true;
        n = n.substring(1, n.length() - 1);
      }

      // The key always uses slashes; the flag restores dots at the end, so the result keeps the
      // caller's style.
      boolean dotted = n.indexOf('.') > -1;
      if (dotted) n = n.replace('.', '/');

      // Class keys end with the separator, while member keys put it before the member name.
      String m = lookupMappedName(n + separator);
      if (m == null) return name;

      if (dotted) m = m.replace('/', '.');

      // For "[[Lcom.x.Foo;" mapped to "a/b", this rebuilds "[[La.b;".
      StringBuilder sb = new StringBuilder();
      for (int z = 0; z < t; z++)
        sb.append('[');
      if (objectType) sb.append('L');
      sb.append(m);
      if (objectType) sb.append(';');

      return sb.toString();
    }
    catch (Throwable t) {
      // don't care.
    }
    // Reached after any Throwable in the try as well, such as an empty name failing at charAt(0).
    return name;
  }

  /**
   * Maps a method name using the mapping.
   *
   * @param m The original name of the method.
   * @param o The method's owner class.
   * @param argTypes The parameter types of the method.
   * @return The mapped name of the method.
   */
  public static String mapMethodName(String m, Class o, Class[] argTypes) {
    // With owner com.a.B, method run(String) and separator S, the key is
    // "com/a/BSrunSjava/lang/StringS". It is tried on the owner first, then on each ancestor.
    if (!(digest != null && o != null))
      return m;

    try {
      String on = o.getName().replace('.', '/');

      StringBuilder sb = new StringBuilder();
      sb.append(separator);
      sb.append(m);
      sb.append(separator);
      // With no parameters the key still ends with name and separator, so it never equals the key
      // of a field of the same name.
      if (argTypes != null && argTypes.length > 0)
        for (int i = 0; i < argTypes.length; i++) {
          // Parameter types use the override table, unlike the owner name, which always comes from
          // getName.
          sb.append(mapClassName(argTypes[i]));
          sb.append(separator);
        }

      String append = sb.toString();
      String mappedName = lookupMappedName(on + append);
      if (mappedName != null) return mappedName;

      // The owner part is swapped for each ancestor while the name and parameter suffix stay the
      // same.
      mappedName = findInHierarchy(o, append);
      if (mappedName != null) return mappedName;
    }
    catch (Throwable t) {
      // don't care.
    }

    return m;
  }

  /**
   * Maps a field name using the mapping.
   *
   * @param o The field's owner class.
   * @param f The original name of the field.
   * @return The mapped name of the field.
   */
  public static String mapFieldName(Class o, String f) {
    // The key is owner, separator and field name, with no type and no trailing separator, so
    // fields match by name alone.
    if (!(digest != null && o != null))
      return f;

    try {
      String on = o.getName().replace('.', '/');

      StringBuilder sb = new StringBuilder();
      sb.append(separator);
      sb.append(f);

      String append = sb.toString();
      String mappedName = lookupMappedName(on + append);
      if (mappedName != null) return mappedName;

      // Finds a mapping declared for a superclass or interface that the field is inherited from.
      mappedName = findInHierarchy(o, append);
      if (mappedName != null) return mappedName;
    }
    catch (Throwable t) {
      // don't care.
    }

    return f;
  }

  /**
   * Returns the decoded mapped name for n, or null on a miss, filling resultCache either way.
   */
  private static String lookupMappedName(String n) {
    String result = (String) resultCache.get(n);

    // True only when n is not yet cached; a cached miss is the non-null "" and skips this block.
    if (result == null && result != "") { // "" marks misses
      digest.reset();
      try {
        digest.update(n.getBytes(charsetName));
      }
      catch (UnsupportedEncodingException uee) {
        // Ignore
      }
      byte[] key = digest.digest();

      // The digest bytes are read as a signed two's-complement number, the same form parseEntries
      // produced.
      BigInteger hashKey = new BigInteger(key);
      result = (String) hashToName.get(hashKey);

      if (result != null) {
        // The stored value is decoded with a key derived from n itself, so it only decodes
        // correctly under the string it was found by.
        result = xorDecode(n, result);

        // Cache result
        resultCache.put(n,result);
      }
      else
        // Mark miss
        resultCache.put(n,"");
    }

    // An identity compare is enough because the miss marker is the same interned literal put into
    // the cache.
    if (result == "") // "" marks misses
      return null;

    return result;
  }

  /**
   * The key is the digest of n plus salt. Each char is XORed with a key byte that is sign-extended
   * first: a byte of -2 becomes 0xFFFE and flips the high 8 bits as well, while 0x41 flips only
   * low bits.
   */
  private static String xorDecode(String n, String result) {
    digest.reset();
    byte[] key = null;
    try {
      key = (n + salt).getBytes(charsetName);
    }
    catch (UnsupportedEncodingException uee) {
        // Ignore
    }
    digest.update(key);
    key = digest.digest();

    char[] raw = result.toCharArray();
    char[] decoded = new char[raw.length];
    StringBuilder sb = new StringBuilder(raw.length);
    for (int i = 0; i < raw.length; i++) {
      // For every i this gives key[i % key.length], so the key repeats; with a 20-byte digest, i =
      // 25 uses key[5].
      int xor = i < key.length - 1 ? key[i] : key[i % key.length];
      char xorChar = (char) xor;
      decoded[i] = (char) ((char)raw[i] ^ xorChar);
    }
    return sb.append(decoded).toString();
  }

  /**
   * Returns the first ancestor whose key matches, so ancestors earlier in the list win over later
   * ones.
   */
  private static String findInHierarchy(Class o, String append) {
    ArrayList al = getHierarchyNames(o);
    for (int i = 0, size = al.size(); i < size; i++) {
      String ancestorClass = (String) al.get(i);

      String mappedName = lookupMappedName(ancestorClass + append);
      if (mappedName != null) return mappedName;
    }
    return null;
  }

  /**
   * Method keys use this instead of internalName so that chosen classes can appear under another
   * name in the key.
   */
  private static String mapClassName(Class c) {
    if (classNameOverrides.containsKey(c))
      return (String) classNameOverrides.get(c);
    else
      return c.getName().replace('.', '/');
  }

  /**
   * Cached by class name, so classes sharing a name share one list. The cached list is handed out
   * directly and is only read.
   */
  private static ArrayList getHierarchyNames(Class o) {
    String className = o.getName();
    ArrayList hierarchyList = (ArrayList) hierarchyCache.get(className);
    if (hierarchyList != null)
      return hierarchyList; // cached

    hierarchyList = new ArrayList();
    collectHierarchy(o, hierarchyList, new HashMap());
    hierarchyCache.put(className, hierarchyList);

    return hierarchyList;
  }

  /**
   * Depth first: the superclass and all of its ancestors come before the class's own interfaces.
   * For C extends B implements I, with B extending Object, the list is B, Object, then I. The
   * class itself is never added.
   */
  private static void collectHierarchy(Class o, ArrayList hierarchyList, HashMap processed) {
    Class sup = o.getSuperclass();
    // processed holds every Class already added, so an interface reached by two paths appears only
    // once, and an interface's null superclass is skipped.
    if (sup != null && !processed.containsKey(sup)) {
      hierarchyList.add(internalName(sup));
      processed.put(sup, sup);

      collectHierarchy(sup, hierarchyList, processed);
    }

    // Add interfaces:
    Class[] ifaces = o.getInterfaces();
    for (int i = 0; i < ifaces.length; i++) {
      Class iface = ifaces[i];
      if (!processed.containsKey(iface)) {
        hierarchyList.add(internalName(iface));
        processed.put(iface, iface);

        collectHierarchy(iface, hierarchyList, processed);
      }
    }
  }

  /**
   * Same form as mapClassName but ignores overrides, since ancestor keys use the plain internal
   * name.
   */
  private static String internalName(Class cl) {
    return cl.getName().replace('.', '/');
  }

  /**
   * seed3 picks the slot and seed2 gives the two starting key bytes. An empty slot returns "", and
   * a decoded result is cached per slot.
   */
  private static String decodeString(int seed3, int seed2) {
      int index = seed3 ^ 0x447e;
      // The index must land in 0..7; the seeds in loadMappings give exactly these.
      index &= 0xffff;

      if (encodedStrings[index] == null) {
        return "";
      }
      // Decoding happens once per slot, so later calls return the cached string whatever seed2
      // they pass.
      if (decodedStrings[index] == null) {
        char[] ciphered = encodedStrings[index].toCharArray();

        int base;

        // Only the low 8 bits of the first char choose base, and every value from 0 to 254 has its
        // own case, so default applies only to 255. The first char is then decoded along with the
        // rest.
        switch (ciphered[0] & 0xff) {
          case 0:base = 78;
            break;
          case 1:base = 228;
            break;
          case 2:base = 231;
            break;
          case 3:base = 138;
            break;
          case 4:base = 100;
            break;
          case 5:base = 168;
            break;
          case 6:base = 218;
            break;
          case 7:base = 151;
            break;
          case 8:base = 17;
            break;
          case 9:base = 157;
            break;
          case 10:base = 113;
            break;
          case 11:base = 22;
            break;
          case 12:base = 71;
            break;
          case 13:base = 172;
            break;
          case 14:base = 1;
            break;
          case 15:base = 105;
            break;
          case 16:base = 15;
            break;
          case 17:base = 16;
            break;
          case 18:base = 180;
            break;
          case 19:base = 252;
            break;
          case 20:base = 118;
            break;
          case 21:base = 13;
            break;
          case 22:base = 106;
            break;
          case 23:base = 30;
            break;
          case 24:base = 254;
            break;
          case 25:base = 23;
            break;
          case 26:base = 201;
            break;
          case 27:base = 5;
            break;
          case 28:base = 239;
            break;
          case 29:base = 11;
            break;
          case 30:base = 159;
            break;
          case 31:base = 85;
            break;
          case 32:base = 82;
            break;
          case 33:base = 202;
            break;
          case 34:base = 212;
            break;
          case 35:base = 215;
            break;
          case 36:base = 107;
            break;
          case 37:base = 189;
            break;
          case 38:base = 63;
            break;
          case 39:base = 80;
            break;
          case 40:base = 183;
            break;
          case 41:base = 207;
            break;
          case 42:base = 144;
            break;
          case 43:base = 229;
            break;
          case 44:base = 24;
            break;
          case 45:base = 56;
            break;
          case 46:base = 116;
            break;
          case 47:base = 163;
            break;
          case 48:base = 220;
            break;
          case 49:base = 27;
            break;
          case 50:base = 227;
            break;
          case 51:base = 222;
            break;
          case 52:base = 169;
            break;
          case 53:base = 145;
            break;
          case 54:base = 93;
            break;
          case 55:base = 18;
            break;
          case 56:base = 158;
            break;
          case 57:base = 174;
            break;
          case 58:base = 178;
            break;
          case 59:base = 196;
            break;
          case 60:base = 99;
            break;
          case 61:base = 203;
            break;
          case 62:base = 108;
            break;
          case 63:base = 177;
            break;
          case 64:base = 155;
            break;
          case 65:base = 66;
            break;
          case 66:base = 7;
            break;
          case 67:base = 31;
            break;
          case 68:base = 206;
            break;
          case 69:base = 94;
            break;
          case 70:base = 214;
            break;
          case 71:base = 89;
            break;
          case 72:base = 74;
            break;
          case 73:base = 12;
            break;
          case 74:base = 122;
            break;
          case 75:base = 230;
            break;
          case 76:base = 102;
            break;
          case 77:base = 42;
            break;
          case 78:base = 251;
            break;
          case 79:base = 8;
            break;
          case 80:base = 136;
            break;
          case 81:base = 182;
            break;
          case 82:base = 104;
            break;
          case 83:base = 248;
            break;
          case 84:base = 139;
            break;
          case 85:base = 120;
            break;
          case 86:base = 166;
            break;
          case 87:base = 26;
            break;
          case 88:base = 124;
            break;
          case 89:base = 119;
            break;
          case 90:base = 98;
            break;
          case 91:base = 83;
            break;
          case 92:base = 184;
            break;
          case 93:base = 92;
            break;
          case 94:base = 69;
            break;
          case 95:base = 209;
            break;
          case 96:base = 76;
            break;
          case 97:base = 242;
            break;
          case 98:base = 175;
            break;
          case 99:base = 245;
            break;
          case 100:base = 28;
            break;
          case 101:base = 195;
            break;
          case 102:base = 133;
            break;
          case 103:base = 176;
            break;
          case 104:base = 161;
            break;
          case 105:base = 199;
            break;
          case 106:base = 243;
            break;
          case 107:base = 112;
            break;
          case 108:base = 200;
            break;
          case 109:base = 186;
            break;
          case 110:base = 33;
            break;
          case 111:base = 25;
            break;
          case 112:base = 10;
            break;
          case 113:base = 142;
            break;
          case 114:base = 134;
            break;
          case 115:base = 96;
            break;
          case 116:base = 130;
            break;
          case 117:base = 34;
            break;
          case 118:base = 3;
            break;
          case 119:base = 197;
            break;
          case 120:base = 152;
            break;
          case 121:base = 35;
            break;
          case 122:base = 162;
            break;
          case 123:base = 216;
            break;
          case 124:base = 61;
            break;
          case 125:base = 44;
            break;
          case 126:base = 79;
            break;
          case 127:base = 81;
            break;
          case 128:base = 128;
            break;
          case 129:base = 238;
            break;
          case 130:base = 147;
            break;
          case 131:base = 240;
            break;
          case 132:base = 213;
            break;
          case 133:base = 101;
            break;
          case 134:base = 110;
            break;
          case 135:base = 250;
            break;
          case 136:base = 73;
            break;
          case 137:base = 140;
            break;
          case 138:base = 167;
            break;
          case 139:base = 86;
            break;
          case 140:base = 88;
            break;
          case 141:base = 55;
            break;
          case 142:base = 194;
            break;
          case 143:base = 40;
            break;
          case 144:base = 185;
            break;
          case 145:base = 164;
            break;
          case 146:base = 9;
            break;
          case 147:base = 137;
            break;
          case 148:base = 198;
            break;
          case 149:base = 191;
            break;
          case 150:base = 149;
            break;
          case 151:base = 127;
            break;
          case 152:base = 171;
            break;
          case 153:base = 19;
            break;
          case 154:base = 97;
            break;
          case 155:base = 115;
            break;
          case 156:base = 148;
            break;
          case 157:base = 59;
            break;
          case 158:base = 32;
            break;
          case 159:base = 95;
            break;
          case 160:base = 141;
            break;
          case 161:base = 188;
            break;
          case 162:base = 0;
            break;
          case 163:base = 20;
            break;
          case 164:base = 204;
            break;
          case 165:base = 233;
            break;
          case 166:base = 234;
            break;
          case 167:base = 232;
            break;
          case 168:base = 87;
            break;
          case 169:base = 75;
            break;
          case 170:base = 156;
            break;
          case 171:base = 219;
            break;
          case 172:base = 77;
            break;
          case 173:base = 150;
            break;
          case 174:base = 29;
            break;
          case 175:base = 121;
            break;
          case 176:base = 67;
            break;
          case 177:base = 53;
            break;
          case 178:base = 46;
            break;
          case 179:base = 91;
            break;
          case 180:base = 210;
            break;
          case 181:base = 14;
            break;
          case 182:base = 58;
            break;
          case 183:base = 72;
            break;
          case 184:base = 255;
            break;
          case 185:base = 126;
            break;
          case 186:base = 49;
            break;
          case 187:base = 37;
            break;
          case 188:base = 45;
            break;
          case 189:base = 247;
            break;
          case 190:base = 117;
            break;
          case 191:base = 217;
            break;
          case 192:base = 50;
            break;
          case 193:base = 52;
            break;
          case 194:base = 187;
            break;
          case 195:base = 179;
            break;
          case 196:base = 211;
            break;
          case 197:base = 84;
            break;
          case 198:base = 170;
            break;
          case 199:base = 224;
            break;
          case 200:base = 205;
            break;
          case 201:base = 48;
            break;
          case 202:base = 173;
            break;
          case 203:base = 246;
            break;
          case 204:base = 123;
            break;
          case 205:base = 4;
            break;
          case 206:base = 153;
            break;
          case 207:base = 223;
            break;
          case 208:base = 109;
            break;
          case 209:base = 68;
            break;
          case 210:base = 64;
            break;
          case 211:base = 225;
            break;
          case 212:base = 181;
            break;
          case 213:base = 39;
            break;
          case 214:base = 2;
            break;
          case 215:base = 226;
            break;
          case 216:base = 111;
            break;
          case 217:base = 38;
            break;
          case 218:base = 47;
            break;
          case 219:base = 236;
            break;
          case 220:base = 41;
            break;
          case 221:base = 62;
            break;
          case 222:base = 131;
            break;
          case 223:base = 190;
            break;
          case 224:base = 249;
            break;
          case 225:base = 244;
            break;
          case 226:base = 57;
            break;
          case 227:base = 54;
            break;
          case 228:base = 70;
            break;
          case 229:base = 51;
            break;
          case 230:base = 129;
            break;
          case 231:base = 65;
            break;
          case 232:base = 235;
            break;
          case 233:base = 192;
            break;
          case 234:base = 237;
            break;
          case 235:base = 132;
            break;
          case 236:base = 43;
            break;
          case 237:base = 125;
            break;
          case 238:base = 160;
            break;
          case 239:base = 6;
            break;
          case 240:base = 193;
            break;
          case 241:base = 154;
            break;
          case 242:base = 135;
            break;
          case 243:base = 21;
            break;
          case 244:base = 241;
            break;
          case 245:base = 208;
            break;
          case 246:base = 36;
            break;
          case 247:base = 103;
            break;
          case 248:base = 146;
            break;
          case 249:base = 143;
            break;
          case 250:base = 60;
            break;
          case 251:base = 90;
            break;
          case 252:base = 114;
            break;
          case 253:base = 165;
            break;
          case 254:base = 221;
            break;
          default:base = 253;
        }

        int k1 = base, k2 = base;

        // Derive the two 8-bit keys from the seed, wrapped into the unsigned byte range
        k1 = (seed2 & 0xff) - k1;
        // Subtraction can go below zero, so 256 is added to stay in 0..255. For seed2 = -6612, the
        // low byte is 44 and the high byte is 230; with base 100, k1 = 44 - 100 = -56, which
        // becomes 200.
        k1 = k1 >= 0 ? k1 : k1 + 256;
        // Masking to 16 bits first keeps a negative seed2 from bringing sign bits into the shift;
        // with base 100, k2 = 230 - 100 = 130.
        k2 = ((seed2 & 0xffff) >>> 8) - k2;
        k2 = k2 >= 0 ? k2 : k2 + 256;

        // Even positions use k1 and odd positions use k2, and each key changes only on its own
        // positions.
        for (int i = 0; i < ciphered.length; i++) {
          if (i % 2 == 0) {
            // Even code-points, k1 key
            ciphered[i] = (char) (ciphered[i] ^ k1); // xor the real value
            // Rotates the 8-bit key right by 3: 0x01 becomes 0x20.
            k1 = ((k1 >>> 3) | (k1 << 5)) & 0xff; // rotate it
            // ciphered[i] now holds the decoded char, so each later key depends on the text
            // decoded so far; the mask keeps the low 8 bits.
            k1 = (k1 ^ ciphered[i]) & 0xff; // additional ratcheting
          }
          else {
            // Odd code-points, k2 key
            ciphered[i] = (char) (ciphered[i] ^ k2);
            // Same 8-bit right rotation by 3 as for k1.
            k2 = ((k2 >>> 3) | (k2 << 5)) & 0xff;
            // Mixes in the decoded odd-position char, as for k1.
            k2 = (k2 ^ ciphered[i]) & 0xff;
          }
        }

        // Stored interned, so every later call for this slot returns the same instance.
        decodedStrings[index] = new String(ciphered).intern();
      }

      return decodedStrings[index];
  }

}
