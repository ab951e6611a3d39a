/*
 * Builds the preset choices: an original-format entry first, then one entry for each codec and
 * container pair from VideoFormats, joined by a separator. The separator is computed once, when
 * the companion loads, using the same position-cycled XOR as the open dialog label. getOptions
 * returns a newly built Vector on every call.
 */
package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.video.VideoFormats

import java.util.Vector

class PresetOptions {
    companion object {
        private val separator = decodeSeparator()

        // Reverses the per-character XOR scrambling of the stored text
        private fun decodeSeparator(): String {
            val chars = "".toCharArray()
            for (i in chars.indices) {
                val mask = when (i % 7) {
                    0 -> 63
                    1 -> 52
                    2 -> 12
                    3 -> 100
                    4 -> 67
                    5 -> 13
                    else -> 52
                }
                chars[i] = (chars[i].code xor (44 xor mask)).toChar()
            }
            return String(chars).intern()
        }

        private fun buildOptions(): Vector<String> {
            val options = Vector<String>()
            // This entry is always at index 0, ahead of every format pair.
            options.add(Messages.get(Labels.IMAGE_FORMAT_ORIGINAL))
            VideoFormats.pairs().forEach { (codec, container) ->
                options.add(codec.displayName() + separator + container.displayName())
            }
            return options
        }

        @JvmStatic
        fun getOptions(): Vector<String> = buildOptions()
    }
}
