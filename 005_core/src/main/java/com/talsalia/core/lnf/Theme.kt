package com.talsalia.core.lnf

import java.awt.Color
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

/** Colours of the program's own look. */
object Theme {
    /** Background of a thumbnail list that has no background colour of its own. */
    val listBackground: Color = Color(0xE8, 0xEA, 0xED)

    /** The colour of highlights: pressed buttons, borders of hovered ones. */
    val accentColor: Color = Color(0x2F, 0x80, 0xED)

    /** The outline of a progress bar's track. */
    @JvmField
    val TRACK_COLOR: Color = Color(0xA0, 0xA0, 0xA0)

    /** The border of a progress bar: room around its rounded track. */
    @JvmField
    val BORDER: Border = EmptyBorder(1, 1, 1, 1)

    /** Opaque flag of the obfuscator: non-null on the ordinary path. */
    fun configs(): IntArray? = IntArray(0)
}
