package com.talsalia.core.controls.wedit

import java.awt.Color
import javax.swing.UIManager

internal object UiColorLookup : () -> Color {
	private val colorKey = (""
		.toCharArray()
		.mapIndexed { i: Int, ch: Char ->
			// Each character is XOR-ed with 19 combined with a key cycling over seven values.
			val key = when (i % 7) {
				0 -> 36
				1 -> 101
				2 -> 7
				3 -> 96
				4 -> 74
				5 -> 5
				else -> 125
			}
			ch.toInt().xor(19 xor key).toChar()
		}
		.joinToString("")
		.intern())
	
	override fun invoke(): Color {
		return UIManager.getColor(colorKey) ?: Color.GRAY
	}
}
