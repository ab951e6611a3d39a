package com.talsalia.core.watermark

/** One input file of a watermark document. */
class Entry(val path: String)
