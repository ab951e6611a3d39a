/*
 * A scroll pane UI delegate that, after the basic defaults are installed, sets a border on the
 * component shown in the viewport. Text areas and text fields get the border UIManager holds under
 * borderKey, and other Swing components get an empty border. createUI returns a new delegate for
 * each call.
 */
package com.talsalia.core.lookandfeel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class BorderedScrollPaneUI extends BasicScrollPaneUI {
	/**
	 * Computed once when the class loads.
	 */
	private final static String borderKey = decode("");
	
	/** reverses the XOR encoding of an obfuscated string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Each char is XORed with 74 ^ key, where key cycles through seven values by position
		// modulo 7; the result is interned.
		while (i < chars.length) {
			int key;
			switch (i % 7) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 90;
					break;
				case 4:
					key = 62;
					break;
				case 5:
					key = 93;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ (74 ^ key));
			i++;
		}
		return new String(chars).intern();
	}
	
    public static ComponentUI createUI(JComponent c) {
        return new BorderedScrollPaneUI();
    }
    
    protected void installDefaults(JScrollPane scrollpane) {
        super.installDefaults(scrollpane);
        
        Component component = scrollpane.getViewport().getView();
        // The view is read at install time; a null or non-Swing view is left untouched.
        if (component instanceof JTextArea || component instanceof JTextField) {
        	((JComponent)component).setBorder(UIManager.getBorder(borderKey));        	
        } else if (component instanceof JComponent)
        	((JComponent)component).setBorder(new EmptyBorder(0, 0, 0, 0));
    }
}
