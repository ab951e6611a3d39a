/*
 * A single-method callback that receives text, such as a selected string.
 */
package com.talsalia.core.controls

interface StringCallback {

    fun onText(text: String)
}
