package com.talsalia.core.controls

import javax.swing.DefaultBoundedRangeModel

class DefaultBoundedRangeModelWithSnap(value: Int, min: Int, max: Int) : DefaultBoundedRangeModel(value, 0, min, max) {

    val snapValues: MutableList<Int> = ArrayList()

    companion object {
        private const val serialVersionUID = -1548894215489244374L
    }

    override fun setValue(n: Int) {
        var n = n
        if (snapValues.size > 0) {
            /**
             * On prend en compte l'erreur possible de 5% de la course du slider (2,5% s'il y a plusieurs valeurs) pour snap automatique a une valeur
             */
            val delta = if (snapValues.size == 1) {
                maximum / 20
            } else {
                maximum / 40
            }
            for (sn in snapValues) {
                if (Math.abs(sn - n) <= delta) {
                    n = sn
                    break
                }
            }
        }
        super.setValue(n)
    }

}
