package com.talsalia.core.controls

import java.awt.Container

object ComponentFinder
{

    // Searches the children from the last one backwards.
    @JvmStatic
    fun findComponent(container: Container): ControlView? {
        for (i in container.componentCount - 1 downTo 0)
        {
            val component = container.getComponent(i)
            if (component is ControlView) return component
        }
        return null
    }
}
