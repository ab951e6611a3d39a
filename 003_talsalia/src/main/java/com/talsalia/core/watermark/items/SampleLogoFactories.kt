/*
 * Two factories draw the same emblem at 400 and 100 pixels through one routine, so the thumbnail
 * matches the full logo.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.BasicStroke
import java.awt.Color
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage

/** The sample logo of the templates: a plain generated emblem, white on transparent. */
internal val sampleLogoFactory: () -> BufferedImage = { drawSampleLogo(400) }

/** The sample logo at thumbnail size. */
internal val sampleLogoSmallFactory: () -> BufferedImage = { drawSampleLogo(100) }

private fun drawSampleLogo(size: Int): BufferedImage {
    // 32 bits gives an ARGB image, which starts fully transparent.
    val image = ImageFactory.createImage(size, size, 32)
    val g = image.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    val s = size.toDouble()
    g.color = Color.WHITE
    g.stroke = BasicStroke((s / 16).toFloat())
    // At size 400 the stroke is 25 wide and the rounded frame spans 25 to 375 with corner arcs of
    // 100, while the filled circle spans 100 to 300.
    g.draw(RoundRectangle2D.Double(s / 16, s / 16, s * 7 / 8, s * 7 / 8, s / 4, s / 4))
    g.fill(Ellipse2D.Double(s / 4, s / 4, s / 2, s / 2))
    g.dispose()
    return image
}
