/*
 * Shared spacing and width sizes kept as decimal strings, such as "20", plus one reusable cursor
 * instance each for the default pointer and the hand pointer.
 */
package com.talsalia.core.controls;

import java.awt.Cursor;

/**
 * Several UI layout constants
 * 
 */
public class LayoutConstants {
	public static final String SPACING_LARGE = String.valueOf(20);
	public static final String SPACING_MEDIUM = String.valueOf(10);
	public static final String SPACING_SMALL  = String.valueOf(5);
	public static final String MAX_WIDTH = String.valueOf(200);
	
	public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor HAND_CURSOR	  = new Cursor(Cursor.HAND_CURSOR);
}
