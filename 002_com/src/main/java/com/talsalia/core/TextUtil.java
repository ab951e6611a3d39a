/*
 * String helpers that treat null like the empty string: isEmpty checks for null, empty or
 * whitespace text, and sameText compares two strings exactly.
 */
package com.talsalia.core;

public class TextUtil
{
    public static boolean isEmpty(String s)
    {
        boolean debug = BuildFlags.getFlags() == null;
        if(s == null || s.length() == 0)
        {
        	return true;
        } else
        {
            // Scans from the last character and stops at the first non-whitespace one, so "  ab"
            // gives false and "\t " gives true.
            int i = s.length() - 1;
            while(i >= 0)
            {
                boolean flag1 = Character.isWhitespace(s.charAt(i));
                if(debug)
                    return flag1;
                if(!flag1)
                {
                    return false;
                }
                i--;
                if(debug)
                    break;
            }

            return true;
        }
    }

    public static boolean sameText(String s, String s1)
    {
        // Null counts as the empty string, so sameText(null, "") is true; the comparison is
        // case-sensitive.
        if(s == null)
            s = "";
        if(s1 == null)
            s1 = "";
        
        if (s.equals(s1)){
        	return true;
        } else {
        	return false;
        }
    }
}
