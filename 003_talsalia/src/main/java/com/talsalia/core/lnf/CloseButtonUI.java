/*
 * Paints a close button as its background with an antialiased X drawn from corner to corner across
 * its full bounds.
 */
package com.talsalia.core.lnf;

import com.talsalia.core.imaging.StrokeStyles;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class CloseButtonUI extends BaseButtonUI {
    @Override
    public void paint(final Graphics g, final JComponent c) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The cast needs c to be an AbstractButton; any other component throws a
        // ClassCastException here.
        final AbstractButton b = (AbstractButton) c;
        paintBackground(g, b);

        g2.setStroke(StrokeStyles.lineStroke);
        // The lines end at width-1 and height-1, the last pixels inside the button, so a 16x16
        // button gets (0,0)-(15,15) and (0,15)-(15,0).
        g2.drawLine(0, 0, b.getWidth() - 1, b.getHeight() - 1);
        g2.drawLine(0, b.getHeight() - 1, b.getWidth() - 1, 0);
    }
}
