/*
 * Shared defaults for controls: step sizes 20, 10 and 5 and a maximum of 200, all as decimal
 * strings, plus default and hand cursors.
 */
package com.talsalia.core.controls;

import java.awt.Cursor;

public class ControlDefaults
{
    public final static String LARGE_STEP = String.valueOf(20);
    public final static String MEDIUM_STEP = String.valueOf(10);
    public final static String SMALL_STEP = String.valueOf(5);
    public final static String MAX_VALUE = String.valueOf(200);
    public final static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    public final static Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
}
