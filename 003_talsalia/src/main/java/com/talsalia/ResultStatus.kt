package com.talsalia

/** The outcome of a [Result]. */
enum class ResultStatus { Success }
