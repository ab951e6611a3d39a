/*
 * Paints, when the owner has a highlight colour, a rounded rectangle around the owner's target
 * that stretches left past the anchor, and paints only the plain panel background when the colour
 * is null.
 */
package com.talsalia.core;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class HighlightPanel extends JPanel {
	final int arcSize;
	final EditorState owner;

	HighlightPanel(EditorState own, int arc) {
		this.owner = own;
		this.arcSize = arc;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final String[] nn = Document.getNames();
		super.paintComponent(g);
		// MARGIN pads the top and bottom, twice MARGIN pads the right, and the left edge starts
		// EXTRA (80) pixels left of the anchor's x.
		int MARGIN = 20, EXTRA = 4 * MARGIN;
		if (this.owner.highlightColor != null) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(this.owner.highlightColor);
			int x1 = this.owner.anchor.getX() - EXTRA;
			int y1 = this.owner.target.getY() - MARGIN;
			int x2 = this.owner.target.getX() + this.owner.target.getWidth() + 2 * MARGIN;
			int y2 = this.owner.target.getY() + this.owner.target.getHeight() + MARGIN;
			// When x1 fits under maxX, x2 becomes width minus x, leaving equal gaps of x on both
			// sides: width 500 and x1 100 give a fill from 100 to 400.
			int maxX = this.getWidth() - x2 - 1;
			int x = x1;
			if (x > maxX) {
				x = maxX;
				if (nn == null) {
					x2 = this.getWidth() - x;
				}
			} else {
				x2 = this.getWidth() - x;
			}
			g2.fillRoundRect(x, y1, x2 - x, y2 - y1, this.arcSize, this.arcSize);
		}
	}
}
