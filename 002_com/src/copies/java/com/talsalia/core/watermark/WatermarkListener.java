package com.talsalia.core.watermark;

import java.util.EventListener;

/** observer of watermark document changes. */
public interface WatermarkListener extends EventListener {
	public void onSettingChanged(WatermarkEvent event);

	/** signals that the watermark items changed. */
	public void onItemsChanged(ItemsEvent event);
}
