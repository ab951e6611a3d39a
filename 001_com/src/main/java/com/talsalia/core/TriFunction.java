/*
 * Function of three arguments; andThen builds a new three-argument function that passes this
 * function's result to a one-argument function.
 */
package com.talsalia.core;

import java.util.function.Function;

@FunctionalInterface
public interface TriFunction<T, U, B, R> {
    R apply(T t, U u, B b);

    default <V> TriFunction<T, U, B, V> andThen(Function<? super R, ? extends V> after) {
      return (T t, U u, B b) -> after.apply(apply(t, u, b));
    }
  }
