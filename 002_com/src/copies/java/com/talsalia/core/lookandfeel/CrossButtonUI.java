/*
 * Paints a button as its background plus two antialiased diagonal lines from corner to corner that
 * form an x, drawn with the shared line stroke from ButtonTextPainter.
 */
package com.talsalia.core.lookandfeel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import com.talsalia.core.imaging.ButtonTextPainter;

/**
 * Paints a simple button with "x" on it.
 */

public class CrossButtonUI extends BaseButtonUI {

	@Override public void paint(Graphics g, JComponent c) {
	
		Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      
    AbstractButton b = (AbstractButton) c;
    
    // The background goes first so that the cross is drawn on top of it.
    paintBackground(g, b);
      
    g2d.setStroke(ButtonTextPainter.lineStroke);
    
    g2d.drawLine(0,0,b.getWidth()-1, b.getHeight()-1);
    g2d.drawLine(0,b.getHeight()-1,b.getWidth(), 0);
	}

}
