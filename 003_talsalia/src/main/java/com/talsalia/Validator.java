/*
 * Static checks that throw ValidationException on bad input, plus a shared int array cache. The
 * static block stores a one-element array there when none is set, and Joiner reads that cache to
 * decide how it joins.
 */
package com.talsalia;

public class Validator {
  private static int[] cache;

  static {
    // Runs once at class load, so getCache returns an array unless setCache later stores null.
    if (Validator.getCache() == null) {
      Validator.setCache(new int[1]);
    }
  }

  public static void requireNotBlank(String value, String errorMessage) {
    try {
      // Strings holding only whitespace count as blank because trim removes it.
      if (value == null || value.trim().isEmpty()) {
        throw new ValidationException(errorMessage);
      }
    } catch (ValidationException v) {
      throw rethrow(v);
    }
  }

  public static void requireMaxLength(String value, int max, String errorMessage) {
    try {
      // A null value throws NullPointerException here rather than ValidationException.
      if (value.length() > max) {
        throw ErrorFactory.tooLong(errorMessage, max);
      }
    } catch (ValidationException v) {
      throw rethrow(v);
    }
  }

  public static <T> void requireMinLength(T[] array, int min, String errorMessage) {
    try {
      // A null array throws NullPointerException here, which the catch does not handle.
      if (array.length < min) {
        throw ErrorFactory.tooFew(errorMessage, min);
      }
    } catch (ValidationException v) {
      throw rethrow(v);
    }
  }

  public static <T> void requireNonNull(T object, String errorMessage) {
    try {
      if (object == null) {
        throw new ValidationException(errorMessage);
      }
    } catch (ValidationException v) {
      throw rethrow(v);
    }
  }

  private static ValidationException rethrow(ValidationException e) {
    return e;
  }

  public static void setCache(int[] cache) {
    Validator.cache = cache;
  }

  public static int[] getCache() {
    return cache;
  }
}
