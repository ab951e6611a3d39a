/*
 * Watermark flags type whose settings are a VideoWatermarkSettings, reachable through a typed
 * getter; clone builds a fresh instance and copies this one's state into it. The companion holds
 * one integer flag shared by all instances.
 */
package com.talsalia.video

import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkSettings

class VideoWatermark : Flags() {

    override fun createSettings(): WatermarkSettings {
        return VideoWatermarkSettings()
    }

    fun getVideoWatermark() : VideoWatermarkSettings {
        return this.settings as VideoWatermarkSettings
    }

    override fun clone(): Flags {
        val h: Flags = VideoWatermark()
        h.copyFrom(this)
        return h as Flags
    }

    companion object {
        private var flag = 0

        /**
         * At class load flag is 0, so defaultFlag returns 40 and flag becomes 25; from then on
         * defaultFlag returns 0 unless flag is set back to 0.
         */
        init {
            if (defaultFlag() != 0) {
                setFlag(25)
            }
        }

        @JvmStatic
        fun setFlag(value: Int) {
            flag = value
        }

        @JvmStatic
        fun flagValue(): Int {
            return flag
        }

        @JvmStatic
        fun defaultFlag(): Int {
            if (flagValue() == 0) {
                return 40
            }
            return 0
        }
    }
}
