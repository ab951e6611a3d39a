/*
 * Translates class, method and field names into the names a hashed lookup table assigns them, and
 * returns the input unchanged whenever no mapping applies. Each public method builds a key string
 * from a class's internal name, the separator, the member name and, for methods, the parameter
 * type names. lookupMapping hashes that key, looks the hash up in digestToName and XORs the stored
 * value with a second hash of the key plus salt to recover the name. Misses on the class itself
 * fall back to walking superclasses and interfaces. All state is static and shared, including one
 * MessageDigest that each lookup resets before use.
 */
package com.talsalia.core;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameMapper {
   /**
    * The public mapping methods treat a null digest as "mapping off" and return their input as
    * given.
    */
   private static int counter;
   private static String salt;
   private static String charsetName;
   private static MessageDigest digest;
   /**
    * Keyed by the BigInteger of a key's hash; values are still XOR-encoded until xorWithKey
    * decodes them.
    */
   private static HashMap digestToName;
   /**
    * Optional overrides from a Class to the name used for it when building parameter parts of
    * method keys.
    */
   private static HashMap classMappings;
   private static final boolean verbose = false;
   private static String separator;
   /**
    * Caches every key already looked up, hits and misses alike, so each key is hashed at most
    * once.
    */
   private static HashMap lookupCache;
   /**
    * Supertype lists keyed by Class.getName(), built once per class by getHierarchy.
    */
   private static HashMap hierarchyCache;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   private static void populateTable(HashMap table) {
      // Each decoded string holds any number of length-prefixed entries, which loadEntries adds to
      // the table.
      loadEntries(table, decodeString(3432, -31310));
      loadEntries(table, decodeString(3438, -24050));
      loadEntries(table, decodeString(3433, 11794));
      loadEntries(table, decodeString(3434, 29581));
      loadEntries(table, decodeString(3436, 15174));
      loadEntries(table, decodeString(3435, -11929));
      loadEntries(table, decodeString(3439, 20101));
   }

   private static void populateSecondTable(HashMap table) {
   }

   private static void populateThirdTable(HashMap table) {
   }

   private static void populateFourthTable(HashMap table) {
   }

   private static void populateFifthTable(HashMap table) {
   }

   private static void populateSixthTable(HashMap table) {
   }

   private static void populateSeventhTable(HashMap table) {
   }

   private static void populateEighthTable(HashMap table) {
   }

   private static void populateNinthTable(HashMap table) {
   }

   private static void populateTenthTable(HashMap table) {
   }

   private static void populateEleventhTable(HashMap table) {
   }

   // Entries are stored as length-prefixed pairs: value, then a base-36 key.
   private static void loadEntries(HashMap table, String data) {
      int dataLen = data.length();
      int pos = 0;

      do {
         int valueLen = data.charAt(pos++);
         String value = data.substring(pos, pos + valueLen);
         pos += value.length();
         int keyLen = data.charAt(pos++);
         String key = data.substring(pos, pos + keyLen);
         pos += key.length();
         // Parsing the key as base 36 gives it the same BigInteger type that lookupMapping builds
         // from a hash.
         BigInteger keyAsBigInt = new BigInteger(key, 36);
         table.put(keyAsBigInt, value);
      } while(pos < dataLen);

   }

   public static String unmapType(String internalName) {
      if (digest == null) {
         return internalName;
      } else {
         try {
            // The count of leading '[' gives the array depth; for "[[Ljava/lang/String;" lastIndex
            // is 2 and the element part is "Ljava/lang/String;".
            int lastIndex = internalName.lastIndexOf("[") + 1;
            String possibleClassName = internalName.substring(lastIndex);
            // A one-char element type after '[' is a primitive array such as "[I", which is never
            // mapped.
            if (lastIndex > 0 && possibleClassName.length() == 1) {
               return internalName;
            } else {
               byte isObjectType = 0;
               if (possibleClassName.charAt(0) == 'L' && possibleClassName.charAt(possibleClassName.length() - 1) == ';') {
                  isObjectType = 1;
                  possibleClassName = possibleClassName.substring(1, possibleClassName.length() - 1);
               }

               // Code point 46 is '.'; dotted names are looked up in slash form and converted back
               // after a hit.
               boolean containsNonCompliantClass = possibleClassName.indexOf(46) > -1;
               if (containsNonCompliantClass) {
                  possibleClassName = possibleClassName.replace('.', '/');
               }

               // Class keys end with the separator, which keeps them apart from member keys that
               // continue past it.
               String replacement = lookupMapping(possibleClassName + separator);
               if (replacement == null) {
                  return internalName;
               } else {
                  if (containsNonCompliantClass) {
                     replacement = replacement.replace('/', '.');
                  }

                  StringBuilder type = new StringBuilder();

                  // Rebuilds the descriptor around the mapped name, restoring the same array depth
                  // and L...; wrapping.
                  for(int i = 0; i < lastIndex; ++i) {
                     type.append('[');
                  }

                  if (isObjectType != 0) {
                     type.append('L');
                  }

                  type.append(replacement);
                  if (isObjectType != 0) {
                     type.append(';');
                  }

                  return type.toString();
               }
            }
         } catch (Throwable exx) {
            return internalName;
         }
      }
   }

   public static String mapMethod(String name, Class targetClass, Class[] parameterTypes) {
      if (digest != null && targetClass != null) {
         try {
            // Despite its name, this is the target class's internal name, which prefixes the key.
            String returnType = targetClass.getName().replace('.', '/');
            StringBuilder signature = new StringBuilder();
            // For class a.B and foo(int) the key is "a/B" + sep + "foo" + sep + "int" + sep, since
            // Class.getName() of a primitive is its keyword.
            signature.append(separator);
            signature.append(name);
            signature.append(separator);
            if (parameterTypes != null && parameterTypes.length > 0) {
               for (int i = 0; i < parameterTypes.length; ++i) {
                  signature.append(resolveClassName(parameterTypes[i]));
                  signature.append(separator);
               }
            }

            String signatureStr = signature.toString();
            String mapped = lookupMapping(returnType + signatureStr);
            if (mapped != null) {
               return mapped;
            } else {
               // Only the part after the class name is reused, so the same member key can be tried
               // under each supertype.
               mapped = searchHierarchy(targetClass, signatureStr);
               return mapped == null ? name : mapped;
            }
         } catch (Throwable exx) {
            return name;
         }
      } else {
         return name;
      }
   }

   public static String mapField(Class targetClass, String name) {
      if (digest != null && targetClass != null) {
         try {
            String returnType = targetClass.getName().replace('.', '/');
            StringBuilder fieldKey = new StringBuilder();
            // Field keys have no trailing separator, so they differ from the key of a method with
            // no parameters and the same name.
            fieldKey.append(separator);
            fieldKey.append(name);
            String fieldKeyStr = fieldKey.toString();
            String mapped = lookupMapping(returnType + fieldKeyStr);
            if (mapped != null) {
               return mapped;
            } else {
               mapped = searchHierarchy(targetClass, fieldKeyStr);
               return mapped == null ? name : mapped;
            }
         } catch (Throwable exx) {
            return name;
         }
      } else {
         return name;
      }
   }

   // Cached lookup; an empty string marks a key known to have no mapping.
   private static String lookupMapping(String object) {
      // A stored "" is the literal marker for a known miss; it is non-null, so the hash step is
      // skipped, and the final reference check turns it back into null.
      String result = (String)lookupCache.get(object);
      if (result == null && result != "") {
         // The digest is shared with xorWithKey and keeps fed input until digested, so it is reset
         // before every use.
         digest.reset();

         try {
            digest.update(object.getBytes(charsetName));
         } catch (UnsupportedEncodingException encodingException) {
         }

         byte[] hash = digest.digest();
         BigInteger hashAsBigInt = new BigInteger(hash);
         result = (String)digestToName.get(hashAsBigInt);
         if (result != null) {
            result = xorWithKey(object, result);
            lookupCache.put(object, result);
         } else {
            lookupCache.put(object, "");
         }
      }

      return result == "" ? null : result;
   }

   /**
    * The pad is the hash of key plus salt, so the same stored value decodes differently for
    * different keys.
    */
   private static String xorWithKey(String key, String name) {
      digest.reset();
      byte[] keyBytes = null;

      try {
         keyBytes = (key + salt).getBytes(charsetName);
      } catch (UnsupportedEncodingException encodingException) {
      }

      digest.update(keyBytes);
      byte[] hash = digest.digest();
      char[] chars = name.toCharArray();
      StringBuilder sb = new StringBuilder(chars.length);

      for (int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         // Both branches pick hash[i % hash.length], so the pad repeats once the name is longer
         // than the hash. A negative byte becomes a char in 0xFF80 to 0xFFFF, which flips the
         // char's high byte too.
         sb.append((char)(c ^ (char)(i < hash.length - 1 ? hash[i] : hash[i % hash.length])));
      }

      return sb.toString();
   }

   private static String searchHierarchy(Class targetClass, String signature) {
      ArrayList hierarchy = getHierarchy(targetClass);

      // Tries each supertype in the order collectSupertypes listed them and returns the first hit,
      // so the order decides which mapping wins.
      for (int i = 0; i < hierarchy.size(); ++i) {
         String className = (String)hierarchy.get(i);
         String mapped = lookupMapping(className + signature);
         if (mapped != null) {
            return mapped;
         }
      }

      return null;
   }

   private static String resolveClassName(Class clazz) {
      // Parameter types without an override are written in slash form, like the class part of a
      // key.
      return classMappings.containsKey(clazz) ? (String)classMappings.get(clazz) : clazz.getName().replace('.', '/');
   }

   private static ArrayList getHierarchy(Class targetClass) {
      String className = targetClass.getName();
      ArrayList cached = (ArrayList)hierarchyCache.get(className);
      if (cached != null) {
         return cached;
      } else {
         ArrayList result = new ArrayList();
         collectSupertypes(targetClass, result, new HashMap());
         hierarchyCache.put(className, result);
         return result;
      }
   }

   /**
    * Works depth first, taking the superclass chain before the class's own interfaces. For C
    * extends B implements I, with B extending Object, the list is B, java/lang/Object, then B's
    * interfaces, then I. The added map keeps an interface reached by two paths from being listed
    * twice.
    */
   private static void collectSupertypes(Class targetClass, ArrayList classes, HashMap added) {
      Class superclass = targetClass.getSuperclass();
      if (superclass != null && !added.containsKey(superclass)) {
         classes.add(toInternalName(superclass));
         added.put(superclass, superclass);
         collectSupertypes(superclass, classes, added);
      }

      Class[] interfaces = targetClass.getInterfaces();

      for (int i = 0; i < interfaces.length; ++i) {
         Class intf = interfaces[i];
         if (!added.containsKey(intf)) {
            classes.add(toInternalName(intf));
            added.put(intf, intf);
            collectSupertypes(intf, classes, added);
         }
      }

   }

   private static String toInternalName(Class clazz) {
      return clazz.getName().replace('.', '/');
   }

   // Decodes an encoded string once and caches the interned result.
   private static String decodeString(int id, int seed) {
      // The id is turned into a cache slot, so each id decodes only on its first call.
      int decodedStringsCacheIndex = (id ^ 0xd6a) & 0xffff;
      if (decodedStrings[decodedStringsCacheIndex] == null) {
         char[] encStrChars = encodedStrings[decodedStringsCacheIndex].toCharArray();

         // key offset selected by the low byte of the first encoded char
         int[] keyTable = {
            99, 54, 67, 78, 239, 251, 15, 25, 149, 94,
            86, 53, 168, 80, 21, 103, 126, 40, 226, 98,
            232, 114, 13, 167, 185, 133, 150, 48, 237, 36,
            156, 210, 30, 189, 23, 89, 182, 58, 148, 211,
            205, 100, 46, 41, 2, 233, 47, 93, 122, 73,
            164, 241, 246, 141, 63, 136, 52, 77, 192, 202,
            176, 60, 117, 224, 1, 161, 92, 169, 175, 128,
            120, 123, 18, 108, 184, 208, 134, 125, 172, 85,
            186, 235, 201, 11, 203, 177, 204, 51, 214, 44,
            240, 0, 74, 129, 17, 253, 97, 12, 71, 255,
            6, 181, 154, 109, 215, 152, 245, 68, 159, 194,
            206, 65, 249, 166, 83, 140, 111, 252, 195, 238,
            105, 242, 158, 84, 200, 236, 183, 174, 72, 220,
            217, 230, 61, 115, 91, 64, 196, 19, 26, 243,
            142, 8, 88, 153, 104, 127, 222, 170, 118, 29,
            157, 96, 160, 90, 107, 179, 112, 49, 173, 87,
            254, 213, 138, 5, 225, 39, 43, 197, 119, 20,
            209, 199, 130, 135, 59, 188, 106, 16, 139, 144,
            113, 163, 218, 38, 75, 155, 32, 147, 229, 50,
            81, 146, 76, 33, 171, 250, 9, 198, 31, 116,
            228, 137, 42, 62, 132, 35, 14, 57, 221, 231,
            28, 24, 191, 162, 248, 178, 216, 3, 7, 145,
            55, 34, 234, 223, 101, 151, 27, 70, 82, 180,
            190, 102, 110, 207, 69, 165, 247, 4, 244, 131,
            121, 45, 143, 95, 187, 227, 56, 22, 212, 79,
            193, 124, 66, 37, 219, 10
         };
         // The table lookup reads the first char before the loop below changes it.
         int keyOffset = keyTable[encStrChars[0] & 0xff];

         // Both keys are reduced modulo 256. A seed low byte of 10 with an offset of 99 gives -89,
         // which wraps to 167.
         int lowKey = (seed & 0xff) - keyOffset;
         if (lowKey < 0) {
            lowKey += 256;
         }
         int highKey = ((seed & 0xffff) >>> 8) - keyOffset;
         if (highKey < 0) {
            highKey += 256;
         }

         // even positions use the low key, odd positions the high key; each key rolls forward with the decoded char
         for (int k = 0; k < encStrChars.length; k++) {
            if (k % 2 == 0) {
               encStrChars[k] = (char) (encStrChars[k] ^ lowKey);
               // This is an 8-bit rotate right by 3 followed by an XOR with the decoded char. The
               // mask drops bits shifted past bit 7, so a wrong seed breaks every char that
               // follows.
               lowKey = ((lowKey >>> 3 | lowKey << 5) ^ encStrChars[k]) & 0xff;
            } else {
               encStrChars[k] = (char) (encStrChars[k] ^ highKey);
               highKey = ((highKey >>> 3 | highKey << 5) ^ encStrChars[k]) & 0xff;
            }
         }
         // Interning makes equal decoded strings share one instance.
         decodedStrings[decodedStringsCacheIndex] = new String(encStrChars).intern();
      }
      return decodedStrings[decodedStringsCacheIndex];
   }
}
