package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

import java.util.EventObject;
import java.util.List;
import java.util.Vector;

// notification that the watermark items or their groups changed
public class ItemsEvent extends EventObject {

	@Override
	public WatermarkDocument getSource() {
		return (WatermarkDocument) super.getSource();
	}

	/** kind of change, as given by the sender. */
	public final int changeType;
	/** the changed groups; else null. */
	public final Vector<ItemGroup> groups;
	/** the changed items; else null. */
	public final List<WatermarkItem> items;
	/** the new on/off state, when given; else null. */
	public final Boolean enabled;

	public ItemsEvent(WatermarkDocument src, int type, Vector<ItemGroup> groups) {
		this(src, type, groups, null, null);
	}

	public ItemsEvent(WatermarkDocument src, int type, List<WatermarkItem> items) {
		this(src, type, null, items, null);
	}

	public ItemsEvent(WatermarkDocument src, int type, Vector<ItemGroup> groups, List<WatermarkItem> items, Boolean enabled) {
		super(src);
		this.changeType = type;
		this.groups = groups;
		this.items = items;
		this.enabled = enabled;
	}
}
