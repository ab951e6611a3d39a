/*
 * run does nothing, and a status of zero dispatches AppGuard.current through Dispatcher.
 */
package com.talsalia.core

class RefreshCallback internal constructor() : StatusRunnable {

  override fun run() { }

  override fun setStatus(status: Int) {
    if (0 == status) {
      Dispatcher.dispatch(AppGuard.current)
    }
  }
}
