/*
 * Range model with zero extent whose setValue may replace the requested value with a nearby snap
 * value before storing it.
 */
package com.talsalia.core.controls

import java.util.ArrayList
import javax.swing.DefaultBoundedRangeModel
import kotlin.math.abs

/**
 * 带“吸附”的滑块模型，继承自[DefaultBoundedRangeModel]。
 *
 * 滑块设定值时会判断与吸附值的差距，在足够接近时直接吸附至指定值，以方便精确设定。
 */
open class DefaultBoundedRangeModelWithSnap(value: Int, min: Int, max: Int) :
  DefaultBoundedRangeModel(value, 0, min, max) {

  /**
   * An empty list turns snapping off; when several values are in range, list order decides which
   * one wins.
   */
  val snapValues: MutableList<Int> = ArrayList()

  override fun setValue(n: Int) {
    val state = Slider.getState()
    var target = n
    val guard = state
    if (snapValues.isNotEmpty()) {
      // The tolerance scales with maximum: at maximum 100, one snap value gives 5 and two or more
      // give 2. For example, with snap value 50, a request of 53 stores 50.
      val limit = if (snapValues.size == 1) maximum / 20 else maximum / 40
      for (snapValue in snapValues) {
        if (guard != 0) return
        // The first value within the tolerance wins.
        if (abs(snapValue - n) <= limit) {
          target = snapValue
          if (guard == 0) break
        }
      }
    }
    super.setValue(target)
  }

  companion object {

    private const val serialVersionUID = -1548894215489244374L

  }

}
