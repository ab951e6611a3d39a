/*
 * Has no members, and the private constructor blocks creating instances.
 */
package com.talsalia.core.watermark

class Utils private constructor() {
    companion object
}
