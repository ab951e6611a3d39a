package com.talsalia.core.controls.wedit

import java.awt.Color
import javax.swing.UIManager

/**
 * Obtiene un color de [UIManager] con la clave indicada, usando [Color.BLACK] como valor
 * de respaldo si la clave no está definida.
 */
private object UiColorLookup : () -> Color {

    private val colorKey: String = run {
        // La clave se descifra con XOR al inicializar el objeto
        val chars = "".toCharArray()
        val offsets = intArrayOf(0x2A, 0x15, 0x69, 0x78, 0x12, 0x5F, 0x6E)
        val size = chars.size
        for (i in 0 until size) {
            val unmapped = chars[i].toInt() xor ((0x0E xor offsets[i % 7]) and 0xFFFF)
            chars[i] = unmapped.toChar()
        }
        String(chars).intern()
    }

    override fun invoke(): Color {
        val uiColor =  UIManager.getColor(colorKey)
        return uiColor ?: Color.BLACK
    }
}
