/*
 * Listener for item-list changes and opacity changes, with one method for each event type.
 */
package com.talsalia.core.watermark;

import java.util.EventListener;

public interface WatermarkListener extends EventListener {
    void onItemsChanged(ItemsChangedEvent e);

    void onOpacityChanged(OpacityChangeEvent e);
}
