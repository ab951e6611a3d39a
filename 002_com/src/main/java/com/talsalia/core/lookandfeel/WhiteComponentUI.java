/*
 * A gradient button UI built with Color.white and shared: createUI ignores its component and
 * returns one lazily made instance to every caller.
 */
package com.talsalia.core.lookandfeel;

import java.awt.Color;

import javax.swing.JComponent;
import com.talsalia.core.lnf.GradientButtonUI;
import javax.swing.plaf.ComponentUI;

public class WhiteComponentUI extends GradientButtonUI {
	private static WhiteComponentUI instance = null;
	
	public WhiteComponentUI() {
		super(Color.white);
	}
	
    public static ComponentUI createUI(JComponent c) {
        if (instance == null)
            instance = new WhiteComponentUI();
        return instance;
    }
}
