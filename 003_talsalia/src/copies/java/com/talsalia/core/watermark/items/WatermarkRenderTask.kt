/*
 * Renders one watermark item into an image on a SwingWorker background thread and gives the image
 * to its WatermarkRenderer in done(). Under the renderer's lock it obtains an image from the
 * owner's cached one, has the owner paint the item and finish the image, and checks for
 * cancellation between these steps.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportException

import java.awt.Dimension
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage

import javax.swing.SwingWorker

class WatermarkRenderTask(
  private val owner: WatermarkRenderer,
  private val item: WatermarkItem,
  private val area: Rectangle2D.Double,
  private val angle: Double,
  private val canvasSize: Dimension,
  private val spacingX: Double,
  private val spacingY: Double,
  private val scale: Double,
  private val width: Int,
  private val height: Int
) : SwingWorker<Unit, Unit>() {
  /**
   * Written by render() on the background thread and read by done(). It stays null if the task is
   * cancelled before an image is obtained.
   */
  private var result: BufferedImage? = null

  public override fun doInBackground() {
    render()
  }

  fun getItem(): WatermarkItem {
    return item
  }

  fun getAngle(): Double {
    return angle
  }

  fun getScale(): Double {
    return scale
  }

  protected fun render() {
    synchronized(WatermarkRenderer.getLock(owner)) {
      try {
        if (isCancelled) return;
        val image = obtainImage(owner.getCachedImage(), width, height)
        result = image
        if (isCancelled) return;
        owner.paintItem(
          item,
          image, area, spacingX, spacingY, scale, angle,
          canvasSize)
        if (isCancelled) return;
        owner.finishImage(image, angle, width, height, item)
      } catch (e: Throwable) {
        // Any failure is reported instead of rethrown, so the worker still reaches done().
        reportException(e)
      }
    }
  }

  override fun done() {
    val myResult = result
    // A cancelled task reports nothing, so only tasks that were not cancelled reach onRenderDone.
    if (!isCancelled && myResult != null) {
      owner.onRenderDone(this, myResult)
    }
  }
}
