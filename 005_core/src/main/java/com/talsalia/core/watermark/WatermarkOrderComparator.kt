package com.talsalia.core.watermark

import java.util.Comparator

class WatermarkOrderComparator<T> : Comparator<T> {

    override fun compare(firstItem: T, secondItem: T): Int {
        // Compare the timestamps in reverse order (newest to oldest)
        return compareValues(
            (secondItem as Timestamped).timestamp(),
            (firstItem as Timestamped).timestamp()
        )
    }
}
