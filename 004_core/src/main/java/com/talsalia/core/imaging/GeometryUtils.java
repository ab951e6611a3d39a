/*
 * Static helpers for AWT geometry: rectangle corners, sizes and centres, in-place insets, rounding
 * to integer pixels, fitting a size into bounds with its aspect ratio kept, distances and
 * transform scale. transformBounds maps a rectangle's four corners through an AffineTransform and
 * takes their enclosing box, and rotatedBounds uses it to rotate about the centre. No state is
 * kept; only the inset overloads change their argument.
 */
package com.talsalia.core.imaging;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.round;
import static java.lang.Math.sqrt;

public class GeometryUtils {
    public static Point2D.Double topLeft(Rectangle2D bounds) {
        return new Point2D.Double(bounds.getX(), bounds.getY());
    }

    public static DoubleSize sizeOf(Rectangle2D r) {
        return new DoubleSize(r.getWidth(), r.getHeight());
    }

    /**
     * Rounds half up, so a centre at (2.5, 3.5) gives Point (3, 4).
     */
    public static Point centerPoint(Rectangle2D r) {
        return new Point((int) round(r.getCenterX()), (int) round(r.getCenterY()));
    }

    public static double minSide(DoubleSize size) {
        return min(size.width, size.height);
    }

    public static double minSide(Rectangle2D r) {
        return min(r.getWidth(), r.getHeight());
    }

    public static double maxSide(DoubleSize size) {
        return max(size.width, size.height);
    }

    /**
     * Moves each edge inward, so the size shrinks by twice dx or dy; negative values grow the
     * rectangle and large ones leave a negative size.
     */
    public static void inset(Rectangle2D.Double r, double dx, double dy) {
        r.x += dx;
        r.width -= 2 * dx;
        r.y += dy;
        r.height -= 2 * dy;
    }

    public static void inset(Rectangle r, int dx, int dy) {
        r.x += dx;
        r.width -= 2 * dx;
        r.y += dy;
        r.height -= 2 * dy;
    }

    /**
     * Rounds edges, not origin and size: x 0.4 with width 1.2 gives x 0 and width 2, so rectangles
     * sharing an edge still share it.
     */
    public static Rectangle roundToRectangle(Rectangle2D r) {
        int minX = (int) round(r.getMinX());
        int minY = (int) round(r.getMinY());
        int maxX = (int) round(r.getMaxX());
        int maxY = (int) round(r.getMaxY());

        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Sizes smaller than bounds in both dimensions are centred unscaled; any other size is scaled
     * to fit with its ratio kept, then centred.
     */
    public static Rectangle fitWithin(Dimension s, Rectangle bounds) {
        if (s.width < bounds.width && s.height < bounds.height) {
            return new Rectangle(
                    bounds.x + (bounds.width - s.width) / 2,
                    bounds.y + (bounds.height - s.height) / 2,
                    s.width, s.height);
        }
        int resizedWidth = bounds.width;
        // Tries the full width first: 200x400 in 100x100 gives height 200, too tall, so height
        // becomes 100 and width 50; a zero s.width throws ArithmeticException.
        int resizedHeight = resizedWidth * s.height / s.width;
        if (resizedHeight > bounds.height) {
            resizedHeight = bounds.height;
            resizedWidth = resizedHeight * s.width / s.height;
        }
        return new Rectangle(
                bounds.x + (bounds.width - resizedWidth) / 2,
                bounds.y + (bounds.height - resizedHeight) / 2,
                resizedWidth, resizedHeight);
    }

    /**
     * A bound of zero or less is unconstrained: both positive fits inside, only width positive
     * lets height follow the ratio, otherwise height drives width; unlike fitWithin, small sizes
     * are scaled up.
     */
    public static Dimension fitToBounds(Dimension s, Dimension bounds) {
        if (bounds.width > 0 && bounds.height > 0) {
            int resizedWidth = bounds.width;
            int resizedHeight = resizedWidth * s.height / s.width;
            if (resizedHeight > bounds.height) {
                resizedHeight = bounds.height;
                resizedWidth = resizedHeight * s.width / s.height;
            }
            return new Dimension(resizedWidth, resizedHeight);
        }
        if (bounds.width > 0) {
            int resizedWidth = bounds.width;
            int resizedHeight = resizedWidth * s.height / s.width;
            return new Dimension(resizedWidth, resizedHeight);
        }
        int resizedHeight = bounds.height;
        int resizedWidth = resizedHeight * s.width / s.height;
        return new Dimension(resizedWidth, resizedHeight);
    }

    public static Rectangle2D.Double transformBounds(Rectangle2D r, AffineTransform xform) {
        double[] src = new double[8];
        double[] dest = new double[8];

        src[0] = r.getMinX();
        src[1] = r.getMinY();
        src[2] = r.getMaxX();
        src[3] = r.getMinY();
        src[4] = r.getMinX();
        src[5] = r.getMaxY();
        src[6] = r.getMaxX();
        src[7] = r.getMaxY();
        // For rotations or shears the result is the axis-aligned box around the moved corners,
        // which can be larger than the rectangle.
        xform.transform(src, 0, dest, 0, 4);
        double x0 = Double.POSITIVE_INFINITY;
        double x1 = Double.NEGATIVE_INFINITY;
        double y0 = Double.POSITIVE_INFINITY;
        double y1 = Double.NEGATIVE_INFINITY;
        // even indices hold x coordinates, odd indices y coordinates
        for (int i = 0; i < dest.length; i++) {
            if (i % 2 == 0) {
                x0 = min(x0, dest[i]);
                x1 = max(x1, dest[i]);
            } else {
                y0 = min(y0, dest[i]);
                y1 = max(y1, dest[i]);
            }
        }
        // contract: x0 <= x1, y0 <= y1 due to the above logic
        Rectangle2D.Double bounds = new Rectangle2D.Double();
        bounds.x = x0;
        bounds.y = y0;
        bounds.width = x1 - x0;
        bounds.height = y1 - y0;
        return bounds;
    }

    public static Rectangle2D.Double rotatedBounds(Rectangle2D.Double r, double angle) {
        // Angle is in radians; a 10x20 rectangle turned by π/2 gives a 20x10 box with the same
        // centre.
        AffineTransform xform = AffineTransform.getRotateInstance(angle, r.getCenterX(), r.getCenterY());
        return transformBounds(r, xform);
    }

    public static double distance2(double x0, double y0, double x1, double y1) {
        return sqrt(pow(x0 - x1, 2) + pow(y0 - y1, 2));
    }

    public static double centerDistance(Rectangle2D a, Rectangle2D b) {
        return distance2(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY());
    }

    public static double scaleOf(AffineTransform transform) {
        if (transform.isIdentity()) {
            return 1;
        }
        // Measures how a 100-unit horizontal segment stretches, so translation and rotation drop
        // out; with different x and y scales only the x factor shows.
        double d = transform.transform(new Point2D.Double(0, 0), null)
                .distance(transform.transform(new Point2D.Double(100, 0), null)) / 100;
        // Near-1 results snap to exactly 1, absorbing floating-point error.
        if (abs(d - 1) <= 0.00001) {
            return 1;
        }
        return d;
    }
}
