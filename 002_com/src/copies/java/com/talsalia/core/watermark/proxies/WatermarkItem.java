package com.talsalia.core.watermark.proxies;

import com.talsalia.core.watermark.Anchor;
import com.talsalia.core.watermark.items.AbstractItemRenderer;
import com.talsalia.core.watermark.items.ItemAnimation;

import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * serializable form of a watermark item's placement and appearance.
 */
public class WatermarkItem implements Serializable {

	private static final long serialVersionUID = 1111557785406338368L;

	/** coordinate(x) and width in pixel or relative to the page. */
	public double x, relativeLeft, absoluteLeft, relativeRight, absoluteRight, absoluteWidth;
	
	/** coordinate(y) and height in pixel or relative to the page. */
	public double y, relativeTop, absoluteTop, relativeBottom, absoluteBottom, absoluteHeight;
	
	/** rotation angle in degree. */
	public int rotationAngle;
	
	/** 0-255. */
	public int opacity;
	
	/**
	 * enumeration constant to describe the location of this watermark mark
	 * item
	 */
	public Anchor anchor;
	
	/** rendering effect */
	public AbstractItemRenderer filter;
	
	/** scale factor. */
	public double scale;
	
	public boolean tile;
	
	/** spacing between tiled copies. */
	public double tileSpan;
	
	public ItemAnimation animation;

	private static int[] cache;

	private void readObject(ObjectInputStream stream) {

		try {
			stream.defaultReadObject();
		} catch (Exception ex2) {

			// falls back to defaults when the stream can not be read
			this.relativeLeft = Double.NaN;
			anchor = Anchor.CENTER;
			opacity = 255;
			scale = 1.0;
			tile = false;
			tileSpan = .5d;
		}

		// drops an alpha-blended filter
		if (filter != null && filter.isAlphaBlended()) {

			filter = null;
		}
		
		//resets scale or tileSpan
		if (!Double.isFinite(scale) || scale <= 0 || scale > 10000) {
			scale = 1.0d;
		}
		if (!Double.isFinite(tileSpan) || tileSpan <= 0 || tileSpan > 10000) {
			tileSpan = 0.5d;
		}
	}

	public static void setCache(int[] cache) {
		WatermarkItem.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}
	
	static {
		
		// prepares cache
		if (getCache() == null) {

			setCache(new int[5]);
		}
	}
}
