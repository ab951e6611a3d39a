package com.talsalia.core.controls.wedit

import java.awt.Rectangle
import java.awt.geom.AffineTransform

object TransformFactory {

    /**
     * 创建先平移到矩形左上角、再按给定比例缩放的变换。
     * @param rect 用于变换的边界矩形
     * @param scale 2D 仿射变换缩放因子
     * @return 一个 [AffineTransform] 对象
     */
    fun translateAndScale(rect: Rectangle, scale: Double): AffineTransform {
        val transform = AffineTransform.getTranslateInstance(rect.x.toDouble(), rect.y.toDouble())
        transform.scale(scale, scale)

        return transform
    }

}
