package com.talsalia.core.watermark.items

/** How an item repeats over the image: once, in a grid, or in a grid with every other row shifted. */
enum class TileMode {
    none, straight, diagonal
}
