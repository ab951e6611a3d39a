/*
 * Listener that receives both watermark change events and property change events.
 */
package com.talsalia.core.watermark;

import java.util.EventListener;

public interface WatermarkListener extends EventListener {

	void onChange(WatermarkEvent event);

	void onPropertyChanged(WatermarkPropertyEvent event);

}
