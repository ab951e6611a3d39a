/*
 * Describes an anchor at a point of a Swing component: its center in the frame's content-pane
 * coordinates, a radius and a placement priority. Shorter constructors chain to the full one,
 * defaulting priority to -1, the point to the component's current middle and size to -1.
 */
package com.talsalia.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AnchorPlacement implements Anchor2 {
    private final Component component;
    private final int x, y;
    private final int size;
    private final JFrame frame;
    private final int priority;

    public AnchorPlacement(Component comp, int x_mid, int y_mid, int size, int p) {
        component = comp;
        x = x_mid;
        y = y_mid;
        this.size = size;
        frame = (JFrame) SwingUtilities.getWindowAncestor(comp);
        priority = p;
    }

    public AnchorPlacement(Component comp, int x_mid, int y_mid, int size) {
        this(comp, x_mid, y_mid, size, -1);
    }

    public AnchorPlacement(Component comp, int size) {
        // The midpoint is taken from the size the component has right now.
        this(comp, comp.getWidth()/2, comp.getHeight()/2, size);
    }

    public AnchorPlacement(Component comp) {
        this(comp, -1);
    }

    @Override
    public Point getCenter() {
        Point p = SwingUtilities.convertPoint(component, x, y, frame.getContentPane());
        return p;
    }

    @Override
    public int getRadius() {
        if (size != -1) {
            return size;
        }
        Dimension d = component.getPreferredSize();
        // The larger preferred dimension is clamped to 100..150, so 80x40 gives 100 and 200x60
        // gives 150.
        return Math.max(100, Math.min(150, Math.max(d.width, d.height)));
    }

    @Override
    public int getPlacement() {
        return priority;
    }
}
