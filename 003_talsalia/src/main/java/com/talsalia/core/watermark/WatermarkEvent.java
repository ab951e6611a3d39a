/*
 * Event from a Flags source that carries an int type plus a Vector of Entry objects, a list of
 * watermark items, or both with an optional Boolean flag. Fields that the chosen constructor does
 * not supply stay null.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

import java.util.EventObject;
import java.util.List;
import java.util.Vector;

public class WatermarkEvent extends EventObject {

	public final int type;
	public final Vector<Entry> entries;
	public final List<WatermarkItem> itemList;
	public final Boolean flag;

	public WatermarkEvent(Flags parent, int type, Vector<Entry> entries) {
		this(parent, type, entries, null, null);
	}

	public WatermarkEvent(Flags parent, int type, List<WatermarkItem> list) {
		this(parent, type, null, list, null);
	}

	public WatermarkEvent(Flags parent, int type, Vector<Entry> entries, List<WatermarkItem> list, Boolean flag) {
		super(parent);
		this.type = type;
		this.entries = entries;
		itemList = list;
		this.flag = flag;
	}

	/**
	 * Narrows the return type; every constructor takes a Flags source, so the cast holds.
	 */
	@Override
	public Flags getSource() {
		return (Flags) super.getSource();
	}

}
