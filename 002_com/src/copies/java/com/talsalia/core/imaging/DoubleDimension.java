/*
 * A Dimension2D whose double width and height are public fields, set directly, through a
 * constructor or through setSize.
 */
package com.talsalia.core.imaging;

import java.awt.geom.Dimension2D;

public class DoubleDimension extends Dimension2D {
	public double width;
	public double height;
	
	public DoubleDimension() {
		
	}
	
	public DoubleDimension(double w, double h) {
		width = w;
		height = h;
	}
	
	public DoubleDimension(int w, int h) {
		width = w;
		height = h;
	}
	
	public double getWidth() {
		return width;
	}
	
	public double getHeight() {
		return height;
	}
	
	public double minSide() {
		return Math.min(width, height);
	}

	@Override
	public void setSize(double w, double h) {
		width = w;
		height = h;
		
	}
	
	@Override
	public boolean equals(Object o) {
		// Equal only to another DoubleDimension with exactly equal sides; any other object goes to
		// Dimension2D's equals.
		if (o instanceof DoubleDimension) {
			DoubleDimension d = (DoubleDimension)o;
			return d.width == this.width && d.height == this.height;
		} else
			return super.equals(o);
	}

	@Override
	public String toString() {
		// Prints as [width,height], e.g. [3.0,4.0].
		return "[" + width + "," + height + "]";
	}
}
