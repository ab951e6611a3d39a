/*
 * Paints a rounded progress bar as a 1-pixel outline ring, a background track and a foreground
 * fill clipped to the track. Vertical bars, and horizontal bars in alternate mode, also get one
 * thick round-capped line. getAmountFull gives the fill length that paintDeterminate draws, and
 * getClipShape caches the track shape for each size.
 */
package com.talsalia.core.lookandfeel;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class RoundProgressBarUI extends BasicProgressBarUI {
    
	private static RoundProgressBarUI instance=null;
	private Dimension preferredSize=null;
	/**
	 * Track shape kept between paints; getClipShape rebuilds it when the bar's size changes.
	 */
	RoundRectangle2D clipShape = null;
	
  /**
   * Each progress bar gets its own instance, so preferredSize and clipShape are kept per bar.
   */
  public static ComponentUI createUI(JComponent c) {
    if(instance==null) instance = new RoundProgressBarUI();
    return new RoundProgressBarUI();
  }
  
  @Override 
  protected Dimension getPreferredInnerHorizontal() {  	
  	// Created once and cached, so every call returns the same 146 by 10 object.
  	if(preferredSize == null) preferredSize = new Dimension(146, 10);
  	return preferredSize;
  }

  @Override public void installUI(JComponent c) {
    super.installUI(c);
    // Non-opaque so the parent shows through at the corners outside the rounded outline.
    c.setOpaque(false);
    c.setBorder(LafSettings.progressBarBorder);
  }

  @Override protected int getAmountFull(Insets b, int width, int height) { 
  	boolean dynamicText = LafSettings.isAlternateMode();
  	int percent = 0;
  	boolean printEMF = dynamicText;
		BoundedRangeModel model = progressBar.getModel();
		// A zero range leaves the fill at 0 pixels.
		if (model.getMaximum() - model.getMinimum() == 0) {
			// empty range: nothing is filled
		} else if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
		    if(progressBar.getPercentComplete() > 0.0) {
		    	// For example, a width of 146 at 50 percent gives 73 pixels.
		    	percent = (int)Math.round(width * progressBar.getPercentComplete());
		    	
		    	if(printEMF) percent = (int)Math.round(height * progressBar.getPercentComplete());		    	
		    }
		} else {
			percent = (int)Math.round(height * progressBar.getPercentComplete());
		}
		if (percent < 0) percent = 0;
		return percent;
  }

  protected Shape getClipShape(int width,int height) { 
  	// Placed at (1,1) inside the outline with an arc equal to the height, so a height of 10 gives
  	// an 8-pixel-high track with semicircular ends.
  	if(clipShape==null || clipShape.getWidth() != width-2 || clipShape.getHeight() !=height-2) clipShape = new RoundRectangle2D.Float(1, 1, width-2, height-2, height, height);
  	return clipShape;
  }

  @Override 
  protected void paintDeterminate(Graphics g, JComponent c) {
  	boolean dynamicText = LafSettings.isAlternateMode();
    
  	if(!(g instanceof Graphics2D)) return;

    Insets b = progressBar.getInsets(); // area for border
    int width = progressBar.getWidth() - (b.right + b.left);
    int height = progressBar.getHeight() - (b.top + b.bottom);

    if(width <= 0 || height <= 0) return;
    
    int cellLength = getCellLength();
    int cellSpacing = getCellSpacing();
    int amountFull = getAmountFull(b, width, height);
    int printEMF = height;
      
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
     
    if(progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
        g.setColor(LafSettings.progressBarOutline);
        // Filling the whole rectangle in the outline color and then the background one pixel
        // inside it leaves a 1-pixel ring.
        g.fillRoundRect(b.left, b.top, width, height, printEMF, printEMF);
            
        g2.setColor(progressBar.getBackground());
        g.fillRoundRect(b.left+1, b.top+1, width-2, height-2, printEMF, printEMF);

        g2.setColor(progressBar.getForeground());	   	    		
        Shape oldClip = g2.getClip();
        // A fill shorter than the height would round out past the track, so it is clipped to the
        // track shape. That shape is in insets-relative coordinates, hence the translate before
        // clipping and the reverse translate after.
        if(amountFull < height) {
          g2.translate(b.left, b.top);
          g2.clip(getClipShape(width, height));
          g2.translate(-b.left, -b.top);
        }
        g.fillRoundRect(b.left+1, b.top+1, amountFull-2, height-2, printEMF, printEMF);
        g2.setClip(oldClip);
    } 

    // vertical bars are drawn as one thick line
    if(progressBar.getOrientation() != SwingConstants.HORIZONTAL || dynamicText) {
      // The stroke is solid only with no cell spacing, some progress and alternate mode off;
      // otherwise it is dashed, cellLength on and cellSpacing off.
      if(cellSpacing == 0 && amountFull > 0 && !dynamicText) {
        g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
      } else {
        g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 
                               0, new float[]{cellLength, cellSpacing}, 0));
      }
      g2.setColor(progressBar.getForeground());
      // Drawn up the center line from the bottom edge for amountFull pixels.
      g2.drawLine(width / 2 + b.left, b.top + height, 
                  width / 2 + b.left, b.top + height - amountFull);
    }
      
    // Deal with possible text painting
    if(progressBar.isStringPainted()) {
      paintString(g, b.left, b.top, width, height, amountFull, b);
    }
  }
}
