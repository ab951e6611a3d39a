package com.talsalia.core.lnf;


import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Each progress bar that asks for this UI gets an instance of its own, as the basic UI keeps the bar
 * it is installed on; the cached size and clip shape below belong to that bar.
 */
public class RoundedProgressBarUI extends BasicProgressBarUI {
    private Dimension preferredSize = null;

    /**
     * A new instance for each bar.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new RoundedProgressBarUI();
    }

    @Override
    protected Dimension getPreferredInnerHorizontal() {
        if (preferredSize == null) {
            // Every horizontal bar prefers the same 146 by 10 inner area, and one Dimension object
            // is returned each time.
            preferredSize = new Dimension(146, 10);
        }
        return preferredSize;
    }

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        // Non-opaque so the parent shows through the corners left outside the rounded track.
        c.setOpaque(false);
        c.setBorder(Theme.BORDER);
    }

    /**
     * Determines how much of the progress bar is filled.
     *
     * @param b The insets of the progress bar.
     * @param width  The width of the bar portion to be drawn.
     * @param height The height of the bar to be drawn.
     * @return The amount of the bar to draw.
     */
    @Override
    protected int getAmountFull(final Insets b, final int width, final int height) {
        int amountFull = 0;
        final int[] cs = Theme.INSTANCE.configs();

        final BoundedRangeModel model = progressBar.getModel();
        // A zero range gives no meaningful percentage, so the bar stays empty.
        if (model.getMaximum() - model.getMinimum() != 0) {
            if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
                if (progressBar.getPercentComplete() > 0) {
                    // Width 146 at 50% complete gives 73 filled pixels.
                    amountFull = (int) Math.round(width * progressBar.getPercentComplete());
                    if (cs == null) {
                        amountFull = (int) Math.round(height * progressBar.getPercentComplete());
                    }
                }
            } else {
                amountFull = (int) Math.round(height * progressBar.getPercentComplete());
            }
        }
        // Clamp so the fill is never negative.
        if (amountFull < 0) {
            amountFull = 0;
        }
        return amountFull;
    }

    RoundRectangle2D roundRect = null;

    protected Shape getClipShape(final int width, final int height) {
        // Rebuilt only when the size changes. Width 146 and height 10 give a 144 by 8 shape at
        // (1,1) with arc 10, so both ends are semicircles.
        if (roundRect == null || roundRect.getWidth() != width - 2 || roundRect.getHeight() != height - 2) {
            roundRect = new RoundRectangle2D.Float(1, 1, width - 2, height - 2, height, height);
        }
        return roundRect;
    }

    @Override
    protected void paintDeterminate(final Graphics g, final JComponent c) {
        final int[] cs = Theme.INSTANCE.configs();

        // Antialiasing and strokes need Graphics2D; other graphics paint nothing.
        if (!(g instanceof Graphics2D)) {
            return;
        }

        Insets b = progressBar.getInsets(); // area for border
        int barRectWidth = progressBar.getWidth() - (b.right + b.left);
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

        // Nothing is drawn when the insets take up the whole bar.
        if (barRectWidth <= 0 || barRectHeight <= 0) {
            return;
        }

        final int cellLength = getCellLength();
        final int cellSpacing = getCellSpacing();

        // amount of progress to draw
        final int amountFull = getAmountFull(b, barRectWidth, barRectHeight);

        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final boolean horizontal = progressBar.getOrientation() == SwingConstants.HORIZONTAL;
        if (horizontal) {
            final int arcSize = barRectHeight;
            {
                // Track colour first, then the background inset by one pixel, leaving a one-pixel
                // outline.
                g.setColor(Theme.TRACK_COLOR);
                g.fillRoundRect(b.left, b.top, barRectWidth, barRectHeight, arcSize, arcSize);

                g2.setColor(progressBar.getBackground());
                g.fillRoundRect(b.left + 1, b.top + 1, barRectWidth - 2, barRectHeight - 2, arcSize, arcSize);

                g2.setColor(progressBar.getForeground());

                // A fill shorter than the arc would stick out past the rounded end, so it is
                // clipped to the track shape.
                final Shape oldClip = g2.getClip();
                if (amountFull < barRectHeight) {
                    g2.translate(b.left, b.top);
                    g2.clip(getClipShape(barRectWidth, barRectHeight));
                    g2.translate(-b.left, -b.top);
                }
                g.fillRoundRect(b.left + 1, b.top + 1, amountFull - 2, barRectHeight - 2, arcSize, arcSize);
                g2.setClip(oldClip);
            }
        }
        // the vertical bar is drawn as a single thick line
        if (!horizontal || cs == null) {
            {
                BasicStroke stroke = null;
                // The stroke is as wide as the bar, so one centred line covers it.
                final int middleX = barRectWidth / 2;
                if (cs == null || cellSpacing != 0 || amountFull <= 0) {
                    stroke = new BasicStroke(barRectWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0, new float[]{cellLength, cellSpacing,}, 0);
                } else {
                    stroke = new BasicStroke(barRectWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
                }
                g2.setStroke(stroke);
                g2.setColor(progressBar.getForeground());
                // Drawn from the bottom edge upward by the filled amount.
                g2.drawLine(middleX + b.left, b.top + barRectHeight, middleX + b.left, b.top + barRectHeight - amountFull);
            }
        }

        // Deal with possible text painting
        if (progressBar.isStringPainted()) {
            paintString(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }
    }
}
