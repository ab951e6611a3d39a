/*
 * Static helpers for rectangle and size geometry: reading origin, size and center, shrinking
 * rectangles, rounding to integer bounds, fitting a size into a target while keeping aspect ratio,
 * and finding axis-aligned bounds after an affine transform. No method keeps state; the inset
 * methods change the passed rectangle in place and the rest return values. rotatedBounds builds a
 * rotation about the rectangle's center and hands it to transformBounds, which maps the corners.
 */
package com.talsalia.core.imaging;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RectGeometry {
	public static Point2D.Double getOrigin(Rectangle2D rect) {
		return new Point2D.Double(rect.getX(), rect.getY());
	}
	
	public static DoubleSize getSize(Rectangle2D rect) {
		return new DoubleSize(rect.getWidth(), rect.getHeight());
	}
	
	/**
	 * Center coordinates round to the nearest int, so a center at 2.5 becomes 3.
	 */
	public static Point getCenterPoint(Rectangle2D rect) {
		return new Point((int)Math.round(rect.getCenterX()), (int)Math.round(rect.getCenterY()));
	}
	
	public static double getMinSide(DoubleSize d) {
		return Math.min(d.width, d.height);
	}
	
	public static double getMinSideOf(Rectangle2D rect) {
		return Math.min(rect.getWidth(), rect.getHeight());
	}
	
	public static double getMaxSide(DoubleSize d) {
		return Math.max(d.width, d.height);
	}
	
	/**
	 * Each edge moves inward by the amount, so a side shrinks by twice it: inset 10 on a 100-wide
	 * rect adds 10 to x and leaves width 80. Negative amounts grow it.
	 */
	public static void inset(Rectangle2D.Double rect, double x, double y) {
		rect.x += x; rect.width -= 2*x;
		rect.y += y; rect.height -= 2*y;
	}
	
	public static void inset(Rectangle rectangle, int x, int y) {
		rectangle.x += x; rectangle.width -= 2*x;
		rectangle.y += y; rectangle.height -= 2*y;
	}
	
	/**
	 * Rounds the edges rather than origin and size, so x 0.6 with width 1.8 gives edges 1 and 2
	 * and width 1.
	 */
	public static Rectangle toIntBounds(Rectangle2D rect) {
		int x1 = (int)Math.round(rect.getMinX());
		int y1 = (int)Math.round(rect.getMinY());
		int x2 = (int)Math.round(rect.getMaxX());
		int y2 = (int)Math.round(rect.getMaxY());
		return new Rectangle(x1, y1, x2-x1, y2-y1);
	}
	
	/** center the source rect in target if it fits, else fit within the target while preserving aspect ratio */
	public static Rectangle fitCentered(Dimension src, Rectangle target) {
		int px = target.x;
		int py = target.y;
		
		int w = src.width;		
		int h = src.height;
		
		// Fits only when strictly smaller on both sides; an equal side goes through the scaling
		// branch, which gives the same size there.
		if (w < target.width && h < target.height) {
			// fits already
			px += (target.width - w)/2;
			py += (target.height - h)/2;
		} else {
			// must shrink to fit while maintaining aspect ratio
			w = target.width;
			h = w*src.height/src.width;
			// A source taller than the target's proportions overflows; 200x400 into 100x100 first
			// gives h 200, then h 100 and w 50.
			if (h > target.height) {
				h = target.height;
				w = h*src.width/src.height;
			}
			px += (target.width - w)/2;
			py += (target.height - h)/2;
		}
		
		return new Rectangle(px, py, w, h);
	}
	
	/** scale the dimension to fit within the target */
	public static Dimension fitWithin(Dimension src, Dimension target) {
		int w, h;
		// A non-positive target side leaves that side unconstrained. Unlike fitCentered, a smaller
		// source is scaled up: 50x25 into 200x200 gives 200x100.
		if (target.width > 0 && target.height > 0) {
			w = target.width;
			h = w*src.height/src.width;
			if (h > target.height) {
				h = target.height;
				w = h*src.width/src.height;
			}
		} else if (target.width > 0) {
			// height constraint does not apply
			w = target.width;
			h = w*src.height/src.width;
		} else {
			// width constraint does not apply
			h = target.height;
			w = h*src.width/src.height;
		}
		 
		return new Dimension(w, h);
	}
	
	public static Rectangle2D.Double transformBounds(Rectangle2D rect, AffineTransform tx) {
		// All four corners are mapped, since a rotation or shear can send any corner to an
		// extreme.
		double[] srcPoints = new double[8];
		srcPoints[0] = rect.getMinX(); srcPoints[1] = rect.getMinY();
		srcPoints[2] = rect.getMaxX(); srcPoints[3] = rect.getMinY();
		srcPoints[4] = rect.getMinX(); srcPoints[5] = rect.getMaxY();
		srcPoints[6] = rect.getMaxX(); srcPoints[7] = rect.getMaxY();
		double[] dstPoints = new double[8];
		tx.transform(srcPoints, 0, dstPoints, 0, 4);
		
		double xMin, xMax, yMin, yMax;
		// Infinite starting values let the first mapped point set every extreme.
		xMin = yMin = Double.POSITIVE_INFINITY;
		xMax = yMax = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < dstPoints.length; i++) {
			// Even indices hold x and odd ones y, matching the pairs stored above.
			if (i % 2 == 0) {
				xMin = Math.min(xMin, dstPoints[i]);
				xMax = Math.max(xMax, dstPoints[i]);
			} else {
				yMin = Math.min(yMin, dstPoints[i]);				
				yMax = Math.max(yMax, dstPoints[i]);								
			}
		}
		
		Rectangle2D.Double r = new Rectangle2D.Double();
		r.x = xMin; r.y = yMin;
		r.width = xMax - xMin;
		r.height = yMax - yMin;
		
		return r;
	}
	
	/** return the bounds the the specified rectangle will have when rotated 
	 * about its center point by the specified angle (in radians) */
	public static Rectangle2D.Double rotatedBounds(Rectangle2D.Double rect, double rad) {						
		// For example a 100x50 rect at the origin turned by pi/2 gives bounds 50x100 at (25,-25),
		// around the same center.
		AffineTransform tx = AffineTransform.getRotateInstance(rad, 
				rect.getCenterX(),
				rect.getCenterY());
		
		return transformBounds(rect, tx);		
	}
	
	/**
	 * Returns the Euclidean distance: (0,0) to (3,4) gives 5.
	 */
	public static double distance2(double x1, double y1, double x2, double y2) {
		return Math.sqrt( Math.pow(x1 - x2, 2) +
				Math.pow(y1 - y2, 2));
	}		
	
	public static double centerDistance(Rectangle2D rect, Rectangle2D other) {
		return distance2(
				rect.getCenterX(), rect.getCenterY(),
				other.getCenterX(), other.getCenterY());
	}
	
	/**
	 * Maps a 100-unit horizontal vector and divides its mapped length by 100; a uniform scale of 2
	 * maps (100,0) to (200,0), giving 2. Translation cancels out and a pure rotation gives 1.
	 * Results within 0.00001 of 1 snap to exactly 1, so rounding noise does not count as scaling.
	 */
	public static double getScale(AffineTransform tx) {
		if (tx.isIdentity())
			return 1;
		// scale is measured along a horizontal vector,
		// which gives an incorrect result if 
		// x and y scale factors differ
		double l = 100;
		Point2D origin = tx.transform(new Point2D.Double(0, 0), null);
		Point2D xInc = tx.transform(new Point2D.Double(l, 0), null);
		double s = origin.distance(xInc) / l;
		
		if (Math.abs(s - 1) <= 0.00001)
			return 1;
		else
			return s;
	}
}
