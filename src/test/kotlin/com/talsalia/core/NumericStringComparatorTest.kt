package com.talsalia.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NumericStringComparatorTest {
    @Test
    fun numbersInNamesSortByValue() {
        val names = listOf("clip10.mp4", "clip2.mp4", "Clip1.mp4", "clip2b.mp4", "")
        assertEquals(listOf("", "Clip1.mp4", "clip2.mp4", "clip2b.mp4", "clip10.mp4"), names.sortedWith(NumericStringComparator()))
    }
}
