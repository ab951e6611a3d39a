package com.talsalia.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.ByteArrayInputStream

/** The strings read from a property list, one for each entry that holds one. */
class PlistReaderTest {
    @Test
    fun entriesWithoutTheStringLookedUpAreSkipped() {
        val plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>" +
            "<key>a</key><dict><key>other</key><string>x</string></dict>" +
            "<key>b</key><string>not a dictionary</string></dict></plist>"
        assertEquals(emptyList<String>(), PlistReader.readStrings(ByteArrayInputStream(plist.toByteArray())))
    }
}
