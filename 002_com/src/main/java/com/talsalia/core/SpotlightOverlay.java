/*
 * Dims the frame except for a circular hole around the host's spotlight, then draws a soft shadow
 * and a white ring on its edge. It also places its content vertically relative to that circle. A
 * click hides the overlay through the host unless an animation is still pending, and a HideAction
 * is registered in the action map under a fixed key.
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

class SpotlightOverlay extends AnimatedPanel {
	final AnchorRegistry host;

	private static final String actionKey = decode("");

	// Reverses the per-character XOR applied to string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ (38 ^ mask));
			i++;
		}
		return new String(chars).intern();
	}

	public SpotlightOverlay(AnchorRegistry host, JFrame frame, int type) {
		super(host, frame, type);
		this.host = host;
		// An input-map entry bound to the same key fires this action.
		getActionMap().put(actionKey, new HideAction(this, host));
	}

	@Override
	protected void onClick(MouseEvent event) {
		// Clicks are ignored while an animation is still running.
		if (pendingAnimation != null)
			return;

		repaint();
		host.setOverlayVisible(false);
	}

	@Override
	protected int computeY(Dimension size) {
		int[] flags = FrameOverlay.getFlags();

		final int controlTop = frame.getContentPane().getHeight();

		// Placement 2 pins the content to the top and 1 sets it flush with the bottom of the
		// content pane; any other value falls through to placement relative to the circle.
		switch (host.spotlight.getPlacement()) {
			case 2:
				return 0;
			case 1:
				return controlTop - size.height;
		}

		Point p3d = host.spotlight.getCenter();
		int r3d = host.spotlight.getRadius();

		// Places the content 10 px below the circle; centre y 100 and radius 40 give y = 150.
		int y = p3d.y + r3d + 10;

		// With controlTop 300, centre y 250, radius 40 and height 50, below gives 300 + 50 > 300,
		// so above is tried: 250 - 40 - 10 - 50 = 150.
		if (y + size.height > controlTop) {
			final int over = y + size.height - controlTop;
			y = p3d.y - r3d - 10 - size.height;
			if (y < 0) {
				// Bottom alignment is returned only when the space above falls short by more than
				// the space below overflowed and flags is null; every other negative case is
				// pinned to 0.
				if (-y > over) {
					y = controlTop - size.height;
					if (flags == null)
						return y;
				}
				y = 0;
			}
		}

		return y;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int[] flags = FrameOverlay.getFlags();

		Graphics2D g2d = (Graphics2D) g;
		if (pendingAnimation == null)
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Point p3d = host.spotlight.getCenter();
		int r3d = host.spotlight.getRadius();

		// Background
		g2d.setColor(new Color(0, 0, 0, Math.round(maxAlpha * opacity)));
		// Even-odd winding turns the ellipse into a hole in the rectangle, so the spotlight area
		// is left undimmed.
		Path2D.Float path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
		path.append(new Rectangle2D.Float(0, 0, getWidth(), getHeight()), false);
		// A width of 2r + 1 covers the pixels from centre - r through centre + r inclusive.
		path.append(new Ellipse2D.Float(p3d.x - r3d, p3d.y - r3d, r3d * 2 + 1, r3d * 2 + 1), false);
		g2d.fill(path);

		// Outter shadow
		g2d.setStroke(new BasicStroke(10));
		// The 10 px half-alpha stroke is drawn before the 7 px ring, so (10 - 7) / 2 = 1.5 px of
		// shadow shows on each side of it.
		g2d.setColor(new Color(0, 0, 0, Math.round(maxAlpha * opacity / 2)));
		g2d.drawOval(p3d.x - r3d, p3d.y - r3d, r3d * 2 + 1, r3d * 2 + 1);

		// Ring
		g2d.setStroke(new BasicStroke(7));
		g2d.setColor(new Color(255, 255, 255, Math.round(maxAlpha * opacity)));
		g2d.drawOval(p3d.x - r3d, p3d.y - r3d, r3d * 2 + 1, r3d * 2 + 1);

		if (flags != null) {
			RuntimeState.update(RuntimeState.current());
		}
	}
}
