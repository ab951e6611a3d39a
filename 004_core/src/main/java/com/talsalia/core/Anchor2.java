/*
 * A circular target, given as a center and a radius, plus a placement code that hint overlays use
 * to position themselves.
 */
package com.talsalia.core;

import java.awt.Point;

public interface Anchor2 {
	
	public Point getCenter();
	
	public int getRadius();
	
	public int getPlacement();
	
}
