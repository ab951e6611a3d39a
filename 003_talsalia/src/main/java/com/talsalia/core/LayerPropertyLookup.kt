/*
 * Walks up a component's parent chain and returns the first LayerHelper stored as a client
 * property under propertyKey on a JLayeredPane. It returns null when none is found or the
 * component is null. enabled is fixed once, from PlatformInfo.isRestricted, when the object loads.
 */
package com.talsalia.core

import java.awt.Component
import javax.swing.JLayeredPane

object LayerPropertyLookup {

  internal val propertyKey = ""
  private var enabled = !PlatformInfo.isRestricted()

  fun isEnabled(): Boolean = enabled

  fun findLayerProperty(component: Component?): LayerHelper? {
    var currentComponent = component
    while (currentComponent != null) {
      val jLayeredPane = currentComponent as? JLayeredPane
      if (jLayeredPane != null) {
        val layerHelper = jLayeredPane.getClientProperty(propertyKey) as LayerHelper?
        if (layerHelper != null) {
          return layerHelper
        }
      }
      currentComponent = currentComponent.parent
    }
    return null
  }
}
