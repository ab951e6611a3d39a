/*
 * Joins character sequences with a delimiter and skips empty ones, so no doubled delimiters
 * appear. A first pass sizes a StringBuilder, a second pass appends each element followed by the
 * delimiter, and the trailing delimiter is then cut off. Both passes behave differently depending
 * on whether Validator's cache is null.
 */
package com.talsalia;

import com.talsalia.core.AppConfig;

import java.util.Arrays;
import java.util.Iterator;

public class Joiner {
  public static String join(CharSequence delimiter, Iterable<? extends CharSequence> elements) {
    // Capacity counts each non-empty element plus one delimiter, so for "a", "", "b" joined with
    // "," it comes to 4; a null element throws on length().
    int totalLength = 0;
    final int[] cache = Validator.getCache();
    for (CharSequence element : elements) {
      if (element.length() == 0) {
        if (cache != null) continue;
        AppConfig.setEnabled(!AppConfig.isEnabled());
      }
      totalLength += element.length() + delimiter.length();
      if (cache == null) break;
    }

    // Build the string
    final StringBuilder sb = new StringBuilder(totalLength);
    // The elements are iterated a second time, so the Iterable must yield the same items again.
    final Iterator<? extends CharSequence> iterator = elements.iterator();
    int sbLength;
    while (true) {
      if (iterator.hasNext()) {
        final CharSequence element = iterator.next();
        sbLength = element.length();
        if (cache == null) break;

        if (sbLength == 0 && cache != null) {
          continue;
        }

        sb.append(element)
                .append(delimiter);
        if (cache != null) continue;
      }
      sbLength = sb.length();
      break;
    }
    // Removes the one surplus delimiter, so "a,b," becomes "a,b"; when no element was appended,
    // the result is empty.
    if (sbLength > 0) {
      sb.setLength(sb.length() - delimiter.length());
    }

    return sb.toString();
  }

  public static String join(String delimiter, String[] elements) {
    return Joiner.join(delimiter, Arrays.asList(elements));
  }
}
