package com.talsalia.core.watermark

// Orders entries by their sort key, descending.
class OrderComparator<T> : Comparator<T?> {
    override fun compare(p0: T?, p1: T?): Int {
        // Swapping p1 and p0 gives descending order; both must be non-null ImageEntry values.
        return compareValues((p1 as ImageEntry).sortKey(), (p0 as ImageEntry).sortKey())
    }
}
