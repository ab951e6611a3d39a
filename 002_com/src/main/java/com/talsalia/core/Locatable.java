package com.talsalia.core;

import java.awt.Point;

public interface Locatable {
	/**
	 * Get position
	 * 
	 */
	public Point getLocation();
	
	/**
	 * Get object width
	 * 
	 */
	public int getWidth();
	
	/**
	 * Get object height
	 * 
	 */
	public int getHeight();
}
