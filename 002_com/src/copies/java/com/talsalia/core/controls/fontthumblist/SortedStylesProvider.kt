/*
 * Builds a descriptor's style list. A multi-style descriptor loads its styles, sorts them with
 * StyleComparator and trims them from the end. A single-style descriptor gets a one-element list
 * holding a fixed style name.
 */
package com.talsalia.core.controls.fontthumblist

private class SortedStylesProvider(private val descriptor: FontDescriptor) : () -> List<FontDescriptor.FontStyle> {
    override fun invoke(): List<FontDescriptor.FontStyle> {
        val ids = FontCatalog.cachedIds
        if (!descriptor.hasSingleStyle()) {
            val styles = descriptor.loadStyles()
            if (styles.size > 1) {
                // Sorting before trimming means the styles that are kept are the first ones in
                // StyleComparator order.
                styles.sortWith(StyleComparator())
            }
            // keep at most six styles
            while (styles.size > 6) {
                if (ids != null) break
                styles.removeAt(styles.size - 1)
            }
            return styles
        } else
            return listOf(FontDescriptor.FontStyle(descriptor, styleName))
    }

    companion object {
        private const val styleName = ""
    }
}
