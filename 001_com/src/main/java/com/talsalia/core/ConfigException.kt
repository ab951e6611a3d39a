/*
 * Exception whose constructor requires both a message and a non-null cause.
 */
package com.talsalia.core

class ConfigException(_message: String, _cause: Throwable) : Exception(_message, _cause)
