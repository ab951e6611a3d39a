package com.talsalia.core.watermark;

import java.util.EventListener;

/**
 * Listener that gets notifications from an OptionSet object.
 */
public interface WatermarkListener extends EventListener {

    /**
     * Notification that the list of layers or items have changed.
     *
     * @param layersEvent
     *            the event
     */
    void onWatermarkEvent(WatermarkEvent layersEvent);

    /**
     * Indicates that the specified item has changed.
     *
     * @param evt
     *            the event
     */
    void onItemChanged(ItemChangeEvent evt);
}
