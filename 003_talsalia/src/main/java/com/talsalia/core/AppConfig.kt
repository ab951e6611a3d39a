package com.talsalia.core

/**
 * Static flags that the obfuscator mixed into the code (opaque predicates). Their values are the ones
 * that let the ordinary path run; they configure nothing.
 */
class AppConfig {
    companion object {
        private var enabled = false

        @JvmStatic
        fun isEnabled(): Boolean = enabled

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        private var flag = false

        @JvmStatic
        fun checkFlag(): Boolean = flag

        @JvmStatic
        fun setFlag(value: Boolean) {
            flag = value
        }

        private var toggled = false

        @JvmStatic
        fun isToggled(): Boolean = toggled

        @JvmStatic
        fun setToggled(value: Boolean) {
            toggled = value
        }
    }
}
