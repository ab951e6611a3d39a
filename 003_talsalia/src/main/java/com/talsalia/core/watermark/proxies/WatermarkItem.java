/*
 * Base serializable form of a watermark item, with public fields for position, scale, relative and
 * absolute bounds, opacity, rotation, anchor, filter, tiling and animation. A custom readObject
 * repairs state after deserialization. If reading the fields fails, it falls back to defaults for
 * a few of them. It then drops a filter that reports itself obsolete, and resets scale and
 * tileSpan when they are not finite, not positive or above 10000. A static AppConfig array is
 * shared by all instances and reached only through its getter and setter.
 */
package com.talsalia.core.watermark.proxies;

import com.talsalia.core.AppConfig;
import com.talsalia.core.watermark.Anchor;
import com.talsalia.core.watermark.items.ItemAnimation;
import com.talsalia.core.watermark.items.BaseWatermarkItem;

import java.io.ObjectInputStream;
import java.io.Serializable;

public class WatermarkItem implements Serializable {

	private static final long serialVersionUID = 1111557785406338368L;

	public double x;
	public double y;
	public double scale;
	
	public double relativeLeft;
	public double relativeTop;
	public double relativeRight;
	public double relativeBottom;
	
	public double absoluteLeft;
	public double absoluteTop;
	public double absoluteRight;
	public double absoluteBottom;
	public double absoluteWidth;
	public double absoluteHeight;

	public int opacity;
	public int rotationAngle;
	
	public Anchor anchor;
	public BaseWatermarkItem filter;
	
	/* tile */
	public boolean tile;
	public double tileSpan;
	public ItemAnimation animation;

	static {
		if (getBoundsStrategies() != null)
			setBoundsStrategies(new AppConfig[4]);
	}

	public static class NorthTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = -2199277025363498376L;

	}

	public static class EastTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = -1788929344189555971L;

	}

	public static class WestTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = 5200764975453650814L;

	}

	public static class NorthWestTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = 300619173348894285L;

	}

	public static class NorthEastTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = -8148212368667887937L;

	}

	public static class SouthTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = 5650715570429495172L;

	}

	public static class SouthEastTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = -1274577491201664910L;

	}

	public static class SouthWestTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = 3042438203148500661L;

	}

	public static class CenterTargetBoundsStrategy extends TargetBoundsStrategy {
		private static final long serialVersionUID = 9152052359757157584L;
	}

	public static abstract class TargetBoundsStrategy implements Serializable {
		private static final long serialVersionUID = 8051845174659960636L;

	}

	private static AppConfig[] boundsStrategies;

	private void readObject(ObjectInputStream ois) {

		try {
			// If defaultReadObject throws, the catch sets only these six fields. Every other field
			// keeps its default or whatever value was read before the failure, and the checks
			// below still run.
			ois.defaultReadObject();
		} catch (Exception ex) {
			relativeLeft=Double.NaN;
			anchor=Anchor.CENTER;
			opacity=0xff;
			scale=1;
			tile=false;
			tileSpan=0.5;
		}
		
		
		if(filter!=null && filter.isObsolete())
			filter=null;
		
		// For example, a stored scale of 0, -2, NaN or 20000 comes back as 1, while exactly 10000
		// is kept.
		if(!Double.isFinite(scale) || scale<=0 || scale>10000)
			scale=1;
		
		// Same bounds for tileSpan, with 0.5 as the replacement, the same value the catch block
		// uses.
		if(!Double.isFinite(tileSpan) || tileSpan<=0 || tileSpan>10000)
			tileSpan=0.5;
		
	}

	/**
	 * Replaces the one static array seen by every instance; the passed array is stored as is.
	 */
	public static void setBoundsStrategies(AppConfig[] boundsStrategies) {
		WatermarkItem.boundsStrategies = boundsStrategies;
	}

	public static AppConfig[] getBoundsStrategies() {
		return boundsStrategies;
	}

}
