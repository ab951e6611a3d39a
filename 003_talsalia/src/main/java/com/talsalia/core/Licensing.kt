package com.talsalia.core

import licensing.LicenseServer

/**
 * The edition the program runs as, from the licence server: without a licence the free edition, which
 * locks the fonts and templates of the higher editions and stamps the outputs.
 */
object Licensing {
    /** The current edition and what it locks. */
    val edition = Edition(LicenseServer.edition())

    /** Whether the program runs without a licence (the free edition). */
    fun isLimited(): Boolean = edition.level <= LicenseServer.FREE_EDITION

    /** Whether a font of [position] (the edition it needs) is locked in the current edition. */
    fun isFontLocked(position: Int): Boolean = edition.isLocked(position)

    /** An edition of the program (1 the free one, higher ones unlock more). */
    class Edition(val level: Int) {
        /** Whether something that needs edition [required] is locked. */
        fun isLocked(required: Int): Boolean = required > level

        /** Whether a higher edition can be bought. */
        fun hasUpgrade(): Boolean = level < HIGHEST_EDITION
    }

    const val HIGHEST_EDITION = 4
}
