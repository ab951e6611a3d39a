package com.talsalia

/** What system the program runs on. */
object SystemFlags {
    @JvmStatic
    val isWindows: Boolean = System.getProperty("os.name", "").startsWith("Windows")
}
