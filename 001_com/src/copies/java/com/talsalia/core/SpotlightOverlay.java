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

import javax.swing.ActionMap;
import javax.swing.JFrame;

class SpotlightOverlay extends BaseOverlay
{
	final AnchorRegistry host;

	//action map key
	private static final String actionKey;
	static
	{
		char[] actionKeyChars = "".toCharArray();
		int actionKeyLen = actionKeyChars.length;
		int i = 0;
		do
		{
			actionKeyChars[i] ^= (104 ^ switch(i % 7) { case 0 -> 0x7; case 1 -> 0x63; case 2 -> 0x08; case 3 -> 0x59; case 4 -> 0x4f; case 5 -> 0x7; default -> 0x2d; });
			i++;
		}
		while(i < actionKeyLen);
		actionKey = new String(actionKeyChars).intern();
	}


	public SpotlightOverlay(AnchorRegistry p, JFrame c, int fadeTime)
	{
		host = p;
		super(p, c, fadeTime);

		ActionMap actionMap = getActionMap();
		actionMap.put(actionKey, new VisibilityAction(this, p));
	}

	@Override
	protected void handleMouseClick(MouseEvent e)
	{
		//ignore input, if we are transitioning away from visibility
		if(transition != null) return;

		repaint();
		host.advance(false);
	}

	@Override
	protected int computeOffset(Dimension dialogSize)
	{
		int offset;
		int windowHeight = frame.getContentPane().getHeight();
		boolean insertionPointFound = FrameOverlay.isUninitialized();
		switch(host.spotlight.getPlacement())
		{
			case 1:
				offset = windowHeight - dialogSize.height;
				break;

			case 2:
				offset = 0;
				break;

			default:
				//dialog should be right under or right above the spotlight
				Point pos = host.spotlight.getCenter();
				int spotlightDia = host.spotlight.getRadius();

				offset = pos.y + spotlightDia + 10;
				//check if dialog goes past the bottom edge
				if(offset + dialogSize.height > windowHeight)
				{
					//how much of the dialog goes outside the bottom edge?
					int excess = offset + dialogSize.height - windowHeight;
					//try moving it above the spotlight instead
					offset = pos.y - spotlightDia - 10 - dialogSize.height;
					//would the new position go past the top edge too?
					if(offset < 0)
					{
						//yes, choose the less problematic position (less clipped area)
						if(-offset > excess)
						{
							offset = windowHeight - dialogSize.height;
							if(insertionPointFound) break;
						}
						offset = 0;
					}
				}
		}

		return offset;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		boolean skiptest = FrameOverlay.isUninitialized();
		Graphics2D g2d = (Graphics2D) g;
		if(transition == null)
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Point spotlightPos = host.spotlight.getCenter();
		int spotlightSize = host.spotlight.getRadius();

		//dim the screen excluding the spotlight
		g2d.setColor(new Color(0, 0, 0, Math.round(maxAlpha * fade)));
		Path2D scrim = new Path2D.Float(Path2D.WIND_EVEN_ODD);
		scrim.append(new Rectangle2D.Float(0, 0, getWidth(), getHeight()), false);
		scrim.append(new Ellipse2D.Float(spotlightPos.x - spotlightSize, spotlightPos.y - spotlightSize, spotlightSize * 2 + 1, spotlightSize * 2 + 1), false);
		g2d.fill(scrim);

		//draw a black shadow
		g2d.setStroke(new BasicStroke(10));
		g2d.setColor(new Color(0, 0, 0, Math.round(maxAlpha * fade / 2)));
		g2d.drawOval(spotlightPos.x - spotlightSize, spotlightPos.y - spotlightSize, spotlightSize * 2 + 1, spotlightSize * 2 + 1);

		//draw a spotlight "border"
		g2d.setStroke(new BasicStroke(7f));
		g2d.setColor(new Color(255, 255, 255, Math.round(maxAlpha * fade)));
		g2d.drawOval(spotlightPos.x - spotlightSize, spotlightPos.y - spotlightSize, spotlightSize * 2 + 1, spotlightSize * 2 + 1);

		if(!skiptest) PaintState.set(PaintState.get());
	}
}
