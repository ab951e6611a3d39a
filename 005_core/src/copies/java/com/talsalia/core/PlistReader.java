/*
 * Reads a property list and collects, from each top-level entry's nested dictionary, the string
 * stored under one fixed key. The key text is built once when the class loads. parseValues parses
 * the stream, requires the root to be a dictionary, then walks its entries in the entry set's
 * iteration order.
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

public class PlistReader
{


    /**
     * Key looked up inside every nested dictionary; it is assigned only by the static initializer
     * and interned.
     */
    private static final String ENCODED_KEY;


    static
    {
        char []d = "".toCharArray();
        int off = 0, n = d.length;
        // a string of at most one character has its first character decoded before the length check
        boolean decode = n <= 1;
        while(true)
        {
            if(decode)
            {
                d[off] = (char)(d[off] ^ (0x3d ^ (off% 7 == 0 ? 114 : (off% 7 == 1 ? 34 : (off% 7 == 2 ? 24 : (off% 7 == 3 ? 26 : (off% 7 == 4 ? 75: ( off% 7==5 ? 106 : 113 ))))))));
                off++;
            }
            if(n <= off)
            {
                break;
            }
            decode = true;
        }
        //noinspection StringConstructor
        ENCODED_KEY = new String(d).intern();
    }


    public static Vector<String> parseValues(Object input)
    {
        return parseValues(input, true);
    }


    /**
     * Returns null, not an empty vector, when parsing throws or the root is not a dictionary; the
     * input must be an InputStream. A top-level value that is not a dictionary throws
     * ClassCastException. If SessionFlags.current() gives null, the first entry returns the
     * still-empty vector.
     */
    public static Vector<String> parseValues(Object input, boolean option)
    {
        int[] flags = SessionFlags.current();
        NSObject object;
        try
        {
            object = PropertyListParser.parse((InputStream)input);
        }
        catch (Exception e)
        {
            return null;
        }
        if(!(object instanceof NSDictionary))
        {
            return null;
        }
        @SuppressWarnings("unchecked")
        Set<Map.Entry<String, NSObject>> set = (Set) ((NSDictionary)object).entrySet();
        Vector<String> v = new Vector<String>();
        for(Map.Entry<String, NSObject> entry : set)
        {
            NSString s = (NSString)((NSDictionary)entry.getValue()).get(ENCODED_KEY);
            if(flags == null)
            {
                return v;
            }
            v.add(s.getValue());
        }
        return v;
    }

}
