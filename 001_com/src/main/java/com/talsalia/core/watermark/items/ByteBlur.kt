package com.talsalia.core.watermark.items

/**
 * Blur per byte da array.
 */
object ByteBlur {

    /**
     * Aplica blur horizontal em uma linha.
     *
     * @param `in`   dados de entrada (uma linha).
     * @param out    dados de saida; o tamanho de `out` define quantos valores sao processados.
     * @param radius raio lateral.
     * @return maior valor absoluto escrito em `out`.
     */
    @JvmStatic
    fun blur(`in`: ByteArray, out: ByteArray, radius: Int): Double {
        return blurRow(`in`, out, radius)
    }

    private fun blurRow(`in`: ByteArray, out: ByteArray, radius: Int): Double {
        val edgeSize = kotlin.math.min(radius, out.size / 2 - 1)
        val div = edgeSize + edgeSize + 1
        var iIndex = 0
        var oIndex = 0
        var ri = edgeSize
        var ti: Int
        var tl = out.size
        var oAdd = `in`[0].toInt()
        val oLast = `in`[tl - 1].toInt()
        var tval = oAdd * (edgeSize + 1)

        var delta = 0.0

        ti = 0
        while (ti < edgeSize) {
            tval += `in`[ti++]
        }
        ti = 0
        while (ti <= edgeSize) {
            tval += (`in`[ri++] - oAdd).toInt()
            out[oIndex++] = (tval / div).toByte()
            delta = kotlin.math.max(delta, kotlin.math.abs(tval / div).toDouble())
            ti++
        }

        ti = edgeSize + 1
        tl -= edgeSize
        while (ti < tl) {
            tval += (`in`[ri++] - `in`[iIndex++]).toInt()
            out[oIndex++] = (tval / div).toByte()
            delta = kotlin.math.max(delta, kotlin.math.abs(tval / div).toDouble())
            ti++
        }

        ti = tl
        ri = out.size
        while (ti < ri) {
            tval += (oLast - `in`[iIndex++]).toInt()
            out[oIndex++] = (tval / div).toByte()
            delta = kotlin.math.max(delta, kotlin.math.abs(tval / div).toDouble())
            ti++
        }
        return delta
    }
}
