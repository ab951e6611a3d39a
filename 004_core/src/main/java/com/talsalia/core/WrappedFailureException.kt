package com.talsalia.core

/** wrap [reason] in a new exception with message [message] */
class WrappedFailureException(message: String, reason: Throwable) : Exception(message, reason)
