/*
 * Maps an ItemGroup to its nullable sortKey; callers reuse the shared instance.
 */
package com.talsalia.core.watermark

private class TemplateSortKeySelector : (ItemGroup) -> Int? {
    override fun invoke(group: ItemGroup): Int? = group.sortKey
    companion object {
        val instance = TemplateSortKeySelector()
    }
}
