/*
 * Returns whatever StyleRegistry resolves for StyleProvider.DEFAULT, looked up again on each
 * invocation.
 */
package com.talsalia.core

internal object StyleProviderFactory : () -> StyleProvider {
  override fun invoke(): StyleProvider {
    val ws = StyleRegistry.lookup(StyleProvider.DEFAULT)
    return ws
  }
}
