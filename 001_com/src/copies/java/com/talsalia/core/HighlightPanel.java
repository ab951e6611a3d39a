/*
 * Panel that paints a rounded rectangle in the selection panel's highlight color around its label
 * and content, and paints no rectangle while that color is null.
 */
package com.talsalia.core;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class HighlightPanel extends JPanel
{
	final int cornerRadius;
	final SelectionPanel owner;

	HighlightPanel(SelectionPanel p1, int radius)
	{
		owner = p1;
		cornerRadius = radius;
		super();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		String geq = Strings.isUninitialized();
		super.paintComponent(g);
		if(owner.highlightColor == null) return;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(owner.highlightColor);
		int pad = 20;
		int x1 = owner.labelComponent.getX() - pad * 4;
		int y1 = owner.contentPanel.getY() - pad;
		int x2 = owner.contentPanel.getX() + owner.contentPanel.getWidth() + pad * 2;
		int y2 = owner.contentPanel.getY() + owner.contentPanel.getHeight() + pad;
		// When the left margin is no wider than the right one, the else branch sets x2 = width -
		// x1 so both margins match; e.g. width 500 and x1 40 give x2 460.
		if(x1 > getWidth() - x2 - 1)
		{
			x1 = getWidth() - x2 - 1;
			if(geq != null) x2 = getWidth() - x1;
		}
		else
			x2 = getWidth() - x1;
		g2d.fillRoundRect(x1, y1, x2 - x1, y2 - y1, cornerRadius, cornerRadius);
	}
}
