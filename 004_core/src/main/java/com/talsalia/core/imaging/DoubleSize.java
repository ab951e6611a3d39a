/*
 * Holds a mutable width and height in doubles as a Dimension2D, adding shorter-side and
 * longer-side helpers.
 */
package com.talsalia.core.imaging;

import java.awt.geom.Dimension2D;

import static java.lang.Math.min;

/**
 * A class representing the 2D size of a rectangle with double values.
 */
public class DoubleSize extends Dimension2D {
    public double width;
    public double height;

    public DoubleSize() {
    }

    public DoubleSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Lets integer sizes be stored directly; the values are widened to double.
     */
    public DoubleSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    public double minSide() {
        return min(width, height);
    }

    public double maxSide() {
        return Math.max(width, height);
    }

    @Override
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DoubleSize) {
            DoubleSize other = (DoubleSize) obj;
            // Compares both fields exactly with ==, with no tolerance for rounding differences.
            return other.width == width && other.height == height;
        }
        // Any object that is not a DoubleSize is left to the superclass equality check.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which equals treats as the same value.
        return 31 * Double.hashCode(width + 0.0) + Double.hashCode(height + 0.0);
    }

    @Override
    public String toString() {
        // Prints as [width,height], for example [3.0,4.5] for a 3 by 4.5 size.
        return "[" + width + "," + height + "]";
    }
}
