package com.talsalia.core.controls.wedit

import java.awt.Rectangle
import java.awt.geom.AffineTransform

/**
 * Fábrica de [AffineTransform]s de traslación y escala.
 */
class TransformFactory private constructor() {

    companion object {
        /**
         * Crea un [AffineTransform] que traslada al origen del rectángulo fuente
         * y escala uniformemente por el factor indicado.
         *
         * @param source rectángulo cuyo origen se usa como traslación.
         * @param scale  factor de escala aplicado en ambos ejes.
         */
        fun createScaledTransform(source: Rectangle, scale: Double): AffineTransform {
            val tx = AffineTransform.getTranslateInstance(source.x.toDouble(), source.y.toDouble())
            tx.scale(scale, scale)
            return tx
        }
    }
}
