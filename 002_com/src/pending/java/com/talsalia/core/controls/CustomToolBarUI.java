/*
 * Paints a component flat in its own background colour with a bottom line in a second colour. That
 * second colour is read at install time from the look-and-feel defaults, under a key built once
 * when the class loads.
 */
package com.talsalia.core.controls;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ToolBarUI;

 class CustomToolBarUI extends ToolBarUI {
	 Color background;
	 
	 private final static String colorKey;
	 
	 static {
		 char[] colours = "".toCharArray();
		 
		for (int i = 0; i < colours.length; i++) {
			switch (i%7) {
			case 0:
				colours[i]^=12^0x7E;
				break;
			case 1:
				colours[i]^=12^0x3F;
				break;
			case 2:
				colours[i]^=12^0x76;
				break;
			case 3:
				colours[i]^=12^0x6B;
				break;
			case 4:
				colours[i]^=12^0x1E;
				break;
			case 5:
				colours[i]^=12^0x39;
				break;
			default:
				colours[i]^=12^0x25;
				break;
			}
		}
		
		colorKey = (new String(colours)).intern();
	}
	 

	 @Override
	 public void installUI(JComponent c) {
		 super.installUI(c);
		 background = UIManager.getColor(colorKey);
		 
		 // Falls back to light gray when the defaults hold no colour under that key.
		 if (background==null) {
			background = Color.lightGray;
		 }
		 
		 // The cast requires an image panel, so installing this UI on any other component type
		 // fails here.
		 ImagePanel bar = (ImagePanel)c;
		 bar.setBorder(new EmptyBorder(0, 0, 0, 0));
		 bar.setOpaque(true);		 
	 }
	 
	 @Override
	 public void paint(Graphics g, JComponent c) {		
		 g.setColor(c.getBackground());
		 g.fillRect(0, 0, c.getWidth(), c.getHeight());
		 
		 g.setColor(background);
		 // The rectangle starts on the last row, so only that row shows, one pixel short of the
		 // full width.
		 g.fillRect(0, c.getHeight()-1, c.getWidth()-1, c.getHeight()-1);
	 }
}
