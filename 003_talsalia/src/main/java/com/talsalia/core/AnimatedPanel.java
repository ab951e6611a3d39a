package com.talsalia.core;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

import org.jdesktop.core.animation.timing.Animator;

/**
 * The layer of an in-window dialog ({@link FrameOverlay}) over the frame's content pane: it darkens it and slides the dialog's
 * content in from above. Enter clicks the dialog's action button, Escape its close button.
 */
public class AnimatedPanel extends JComponent {
    private static final String PRIMARY = "overlay.primary";
    private static final String SECONDARY = "overlay.secondary";

    /** The dialog this layer shows. */
    public final FrameOverlay overlay;
    protected final JFrame frame;
    private final int fadeMs;

    /** Runs once the layer has closed. */
    public Runnable onClose;

    /** How far the darkening (first half) and the slide of the content (second half) have gone, 0 to 1. */
    public double firstProgress;
    public double secondProgress;

    /** The animation running, or null. */
    public Animator pendingAnimation;

    /** The darkness (alpha, 0 to 255) of the background when fully shown. */
    protected float maxAlpha = 128f;

    /** The current strength of the background, 0 to 1. */
    protected float opacity;

    public AnimatedPanel(FrameOverlay owner, JFrame frame, int fadeMs) {
        this.overlay = owner;
        this.frame = frame;
        this.fadeMs = fadeMs;
        setLayout(null);
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onClick(e);
            }
        });
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), PRIMARY);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), SECONDARY);
        getActionMap().put(PRIMARY, new ClickPrimaryAction(this, owner));
        getActionMap().put(SECONDARY, new ClickSecondaryAction(this, owner));
    }

    /** Shows ([show] true) or hides the layer, sliding when [animated]. */
    public void animate(boolean show, boolean animated) {
        if (pendingAnimation != null) {
            pendingAnimation.stop();
            pendingAnimation = null;
        }
        JLayeredPane layers = frame.getLayeredPane();
        if (show && getParent() == null) {
            layers.add(this, JLayeredPane.MODAL_LAYER);
            setBounds(frame.getContentPane().getBounds());
        }
        Runnable finish = show ? null : this::close;
        SlideTransition transition = new SlideTransition(this,
                show ? Animator.Direction.FORWARD : Animator.Direction.BACKWARD, finish);
        if (!animated) {
            transition.begin(null);
            transition.end(null);
            return;
        }
        pendingAnimation = new Animator.Builder()
                .setDuration(fadeMs * 2L, TimeUnit.MILLISECONDS)
                .setStartDirection(show ? Animator.Direction.FORWARD : Animator.Direction.BACKWARD)
                .addTarget(transition)
                .build();
        pendingAnimation.start();
    }

    private void close() {
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
        if (onClose != null) onClose.run();
    }

    /** A click on the darkened background (outside the dialog). */
    protected void onClick(MouseEvent event) {
    }

    /** Where the dialog's content of [size] goes: a third down the frame. */
    protected int computeY(Dimension size) {
        return Math.max(0, (frame.getContentPane().getHeight() - size.height) / 3);
    }

    @Override
    public void doLayout() {
        setBounds(frame.getContentPane().getBounds());
        opacity = (float) firstProgress;
        if (getComponentCount() > 0) {
            Dimension size = overlay.computeMinimumSize();
            int width = Math.min(getWidth(), Math.max(size.width, Math.min(500, getWidth())));
            int height = size.height;
            int y = computeY(new Dimension(width, height));
            int slide = (int) Math.round((1 - secondProgress) * (y + height));
            getComponent(0).setBounds((getWidth() - width) / 2, y - slide, width, height);
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(0, 0, 0, Math.round(maxAlpha * opacity)));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
