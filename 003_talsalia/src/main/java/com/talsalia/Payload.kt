package com.talsalia

/** The body of an error report that a [Renderer] turns into text. */
class Payload
