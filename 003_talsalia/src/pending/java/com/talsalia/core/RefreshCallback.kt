package com.talsalia.core

class RefreshCallback internal constructor() : StatusListener {

  override fun run() { }

  override fun onStatus(status: Int) {
    if (0 == status) {
      Dispatcher.dispatch(AppGuard.current)
    }
  }
}
