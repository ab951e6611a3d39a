package com.talsalia.core.lnf

import java.awt.Color

/** Colours of the program's own look. */
object Theme {
    /** Background of a thumbnail list that has no background colour of its own. */
    val listBackground: Color = Color(0xE8, 0xEA, 0xED)
}
