/*
 * Builds a circle centred on the panel's second child, with half that child's width as its radius,
 * for a tool that stays disabled while the owner's state is locked.
 */
package com.talsalia.core

import com.talsalia.core.controls.ImagePanel

import kotlin.math.roundToInt

/**
 * 手柄工具
 * 以面板第二个子组件的中心为圆心、半宽为半径生成圆形区域
 */
class HandleTool internal constructor(
    resourceKey: ResourceKey,
    iconKey: ResourceKey,
    internal val owner: WatermarkPanel,
    panel: ImagePanel
) : ToolBase<ImagePanel>(panel, 2000, resourceKey, iconKey) {

    override fun isEnabled(): Boolean = super.isEnabled() && !owner.state.isLocked()

    override fun createShape(): Locatable {
        val bounds = key.getComponent(1).bounds
        // Integer division, so a width of 41 gives a radius of 20.
        val radius = bounds.width / 2
        return CircleShape(
            key,
            (bounds.centerX).roundToInt(),
            (bounds.centerY).roundToInt(),
            radius
        )
    }

    override fun commit() {
        // Committing only publishes an event created from this tool.
        EventBus.publish(EventBus.createEvent(this))
    }
}
