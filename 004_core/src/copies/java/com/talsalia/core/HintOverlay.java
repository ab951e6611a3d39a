/*
 * Dims a frame with a translucent layer that leaves a circular hole around an anchor, outlines the
 * hole with a dark ring and a white ring, and places the hint content above or below it. Center,
 * radius and placement are read from the controller's anchor on each layout and paint call, so a
 * moved anchor shows up on the next repaint. Every alpha is scaled by fade, so at fade 0 nothing
 * is visible. A click hides the hint through the controller unless an animation is running.
 */
package com.talsalia.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;

class HintOverlay extends HintLayer {

    final HintController host;
    private static final String hintActionKey;

    /* Decodes the action map key */
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 67;
                    break;
                case 4:
                    key = 14;
                    break;
                case 5:
                    key = 40;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (66 ^ key));
            i++;
        } while (i < chars.length);
        hintActionKey = new String(chars).intern();
    }

    public HintOverlay(HintController host, JFrame frame, int i)
    {
        super(host, frame, i);

        this.host = host;

        // The key action is stored under the key built in the static block, so any input binding
        // must use that same key to reach it.
        getActionMap().put(hintActionKey, new HintKeyAction(this, host));
    }

    @Override
    protected void dismissOnClick(MouseEvent e)
    {
        // Clicks that arrive during an animation are ignored, so a fade in progress is never cut
        // short by a click.
        if (animation != null) {
            return;
        }
        repaint();
        host.setHintVisible(false);
	}

    @Override
    protected int computeOffsetY(final Dimension dim)
    {
        ListenerBroadcaster[] broadcasters = FrameOverlay.getGuards();

        int contentHeight = frame.getContentPane().getHeight();

        // Placement 2 pins the hint to the top of the content pane, 1 pins it to the bottom, and
        // any other value chooses a side automatically.
        switch(host.anchor.getPlacement())
        {
            case 2: return 0;
            case 1: return contentHeight - dim.height;
            default: // auto
                int y = host.anchor.getCenter().y;
                int radius = host.anchor.getRadius();

                // The first choice is below the circle with a 10 pixel gap; for example center y
                // 100, radius 20, height 50 and content height 400 give top 130, and 130 + 50 fits
                // in 400.
                int top = y + radius + 10;

                if(top + dim.height <= contentHeight) {
                    return top;
                }

                int bottom = y - radius - 10 - dim.height;

                if(bottom < 0) {
                    // If the hint fits on neither side, the overflow above (-bottom) is compared
                    // with the overflow below; only when the upper overflow is larger and
                    // broadcasters were found is the hint pinned to the bottom edge, otherwise it
                    // goes to the top.
                    if(-bottom > top + dim.height - contentHeight) {
                        if(broadcasters != null) {
                            return contentHeight - dim.height;
                        }
                    }

                    return 0;
                }

                return bottom;
        }
    }
    
    @Override
	protected void paintComponent(Graphics g)
	{
        ListenerBroadcaster[] broadcasters = FrameOverlay.getGuards();
        Graphics2D g2 = (Graphics2D)g;

        if(animation == null)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        /* Hint area with a hole */
        Point center = host.anchor.getCenter();
        int radius = host.anchor.getRadius();

        g2.setColor(new Color(0, 0, 0, Math.round(maxAlpha * fade)));

        // Even-odd winding makes the ellipse cut a hole in the rectangle instead of adding to it.
        Path2D path = new Path2D.Float(Path2D.WIND_EVEN_ODD);

        path.append(new Rectangle2D.Float(0, 0, getWidth(), getHeight()), false);
        // A width of 2 * radius + 1 spans from center - radius to center + radius inclusive, so
        // the hole is centered on the anchor.
        path.append(new Ellipse2D.Float(center.x - radius, center.y - radius, 2 * radius + 1, 2 * radius + 1), false);

        g2.fill(path);
        
        g2.setStroke(new BasicStroke(10));
        g2.setColor(new Color(0, 0, 0, Math.round(maxAlpha * fade / 2.0F)));
        // Both strokes are centered on the same oval, so the 10 pixel dark ring shows 1.5 pixels
        // on each side of the 7 pixel white ring drawn over it.
        g2.drawOval(center.x - radius, center.y - radius, 2 * radius + 1, 2 * radius + 1);

        g2.setStroke(new BasicStroke(7));
        g2.setColor(new Color(255, 255, 255, Math.round(maxAlpha * fade)));

        g2.drawOval(center.x - radius, center.y - radius, 2 * radius + 1, 2 * radius + 1);
        
        if(broadcasters == null) {
            ListenerBroadcaster.setEnabled(!ListenerBroadcaster.isDisabled());
        }
	}
}
