/*
 * Paints a rounded highlight behind a ToolPanel's leading and content components whenever the
 * owner has a highlight color, padding the box by 20 pixels and centering it horizontally in the
 * panel.
 */
package com.talsalia.core;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class CalloutPanel extends JPanel {
    final ToolPanel owner;

    final int arc;

    CalloutPanel(ToolPanel owner, int arc) {
        this.owner = owner;
        this.arc = arc;
    }

    @Override
    protected void paintComponent(Graphics g) {
        boolean enabled = BuildFlags.isEnabled();
        super.paintComponent(g);
        if (owner.highlightColor != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(owner.highlightColor);
            int padding = 20;
            int left = owner.leadingComponent.getX() - padding;
            int top = owner.contentComponent.getY() - padding;
            int right = owner.contentComponent.getX() + owner.contentComponent.getWidth();
            int bottom = owner.contentComponent.getY() + owner.contentComponent.getHeight();
            right += 2 * padding;
            bottom += padding;
            // This is the rightmost left edge that still keeps the padded right edge inside the
            // panel; with width 300 and right 290 it is 9.
            int max_x = getWidth() - right - 1;
            if (left > max_x) {
                left = max_x;
                // When the left edge is clamped, the right edge is mirrored only if BuildFlags is
                // enabled.
                if (enabled) {
                    right = getWidth() - left;
                }
            } else {
                // Mirror the left margin so the box is symmetric; width 400 and left 30 give right
                // 370.
                right = getWidth() - left;
            }
            g2.fillRoundRect(left, top, right - left, bottom - top, arc, arc);
        }
    }
}
