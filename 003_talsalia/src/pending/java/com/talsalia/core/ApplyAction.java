/*
 * Swing action that, when fired, calls apply on its WatermarkPanel with false and the value
 * LayerPropertyLookup.isEnabled() returns at that moment.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {
    final WatermarkPanel owner;

    ApplyAction(WatermarkPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.apply(false, LayerPropertyLookup.isEnabled());
    }
}
