package com.talsalia.core.lnf

import java.awt.Color

/** Colours of the program's own look. */
object Theme {
    /** Background of a thumbnail list that has no background colour of its own. */
    val listBackground: Color = Color(0xE8, 0xEA, 0xED)

    /** The colour of highlights: pressed buttons, borders of hovered ones. */
    val accentColor: Color = Color(0x2F, 0x80, 0xED)

    /** Opaque flag of the obfuscator: non-null on the ordinary path. */
    fun configs(): IntArray? = IntArray(0)
}
