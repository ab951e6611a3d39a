package com.talsalia.core.watermark;

/**
 * A method that may be implemented to handle an item reference.
 */
@FunctionalInterface
public interface ItemCallback {

    /**
     * Handles the given item.
     *
     * @param item
     *            the item
     */
    void handle(final ItemRef item);
}
