package com.talsalia.core

/** Something shown in a gallery that needs an edition of the program ([edition]; 1 the free one). */
interface ThumbItem {
    val edition: Int
}
