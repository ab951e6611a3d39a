/*
 * Manages an overlay drawn over a Swing frame. The constructor builds the content, and setShown
 * lazily creates a HintLayer, gives it the content and a dismiss callback, then toggles its
 * visibility. Added text and components go into the content and reset a cached size. Static
 * helpers find a JFrame among the open windows and map a frame back to its overlay through the
 * HintLayer in its layered pane. A static guard array, and in debug mode a static list of shown
 * overlays, are shared by all instances.
 */
package com.talsalia.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * An overlay attached to a {@link JFrame}. Its content is shown inside a
 * {@link HintLayer} that is created on first display.
 */
public class FrameOverlay {
    /**
     * Holds overlays currently shown, but only while DebugFlags is enabled; setShown adds and
     * removes the entries.
     */
    public static ArrayList<FrameOverlay> instances = new ArrayList<>();

    protected final JFrame frame;
    protected final OverlayContent content;

    private HintLayer overlayPane;
    private Dimension minimumSize;
    public Runnable dismissAction;
    private boolean shown;

    /**
     * Shared by all overlays; the static block gives it a five-slot array when it is unset.
     */
    private static ListenerBroadcaster[] guards;
    private static final String noFrameMessage = obf("");


    /**
     * Returns the first JFrame in Window.getWindows() order and throws a RuntimeException when
     * there is none; call hasFrame first to avoid the exception.
     */
    public static JFrame findFrame() {
        for (Window w : Window.getWindows())
            if (w instanceof JFrame)
                return (JFrame) w;

        throw new RuntimeException(noFrameMessage);
    }

    public static boolean hasFrame() {
        boolean foundFrame = false;
        for (Window w : Window.getWindows())
            if (w instanceof JFrame) {
                foundFrame = true;
                break;
            }

        return foundFrame;
    }

    /**
     * Scans the layered pane's children from the last index back and returns the owner of the
     * first HintLayer found, or null if the frame has none.
     */
    public static FrameOverlay forFrame(JFrame frame) {
        FrameOverlay overlay = null;
        var contentPane = frame.getLayeredPane();
        for (int i = contentPane.getComponentCount() - 1; i >= 0; i--) {
            if (contentPane.getComponent(i) instanceof HintLayer) {
                overlay = ((HintLayer) contentPane.getComponent(i)).getOwner();
                break;
            }
        }
        return overlay;
    }

    public FrameOverlay(JFrame frame) {
        this.frame = frame;
        // createContent runs here, before any subclass field initializers, so overrides must not
        // rely on subclass state.
        this.content = createContent();
    }


    /**
     * Shows or hides this overlay.
     *
     * @param state <code>true</code> to show the overlay and
     *              <code>false</code> to hide it
     */
    public void setShown(boolean state) {
        // Repeated calls with the same state do nothing, so a pane is never shown or hidden twice
        // in a row.
        if (shown == state)
            return;

        shown = state;
        if (shown) {
            // The pane is built once, on first show, and then reused. Because shown starts false,
            // a hide can only reach the else branch after this has run, so overlayPane is non-null
            // there.
            if (overlayPane == null) {
                overlayPane = createPane();
                overlayPane.onDismiss = this::fireDismiss;
                overlayPane.add(content);
            }
            // In debug mode the pane gets false as its second argument, and the overlay is tracked
            // in instances.
            overlayPane.setVisible(true, !DebugFlags.isEnabled());
            if (DebugFlags.isEnabled())
                instances.add(this);
        } else {
            overlayPane.setVisible(false, !DebugFlags.isEnabled());
            if (DebugFlags.isEnabled())
                instances.remove(this);
        }
    }

    public boolean isHidden() {
        return !shown;
    }


    public void addComponent(Component c) {
        content.addComponent(c);
        // Drops the cached minimum size because the content has changed.
        minimumSize = null;
    }

    /**
     * Adds a line to this overlay.
     *
     * @param line text to add
     */
    public void addText(String line) {
        content.addText(line);
        minimumSize = null;
    }

    public HintLayer getOverlayPane() {
        return overlayPane;
    }

    /**
     * Returns null by default; a subclass may override it to supply a button.
     */
    protected JButton createLeftButton() {
        return null;
    }

    protected JButton createRightButton() {
        return null;
    }

    protected HintLayer createPane() {
        return new HintLayer(this, frame, 200);
    }

    protected OverlayContent createContent() {
        return new DefaultOverlayContent();
    }

    /**
     * Wired to the pane's onDismiss, and does nothing when no dismissAction is set.
     */
    protected void fireDismiss() {
        if (dismissAction != null)
            dismissAction.run();
    }

    private Dimension computeMinimumSize() {
        if (minimumSize == null) {
            Rectangle b = content.getBounds();
            content.setBounds(new Rectangle(new Point(), frame.getContentPane().getSize()));
            content.doLayout();
            minimumSize = content.getMinimumSize();
            content.setBounds(b);
            content.doLayout();
        }

        return minimumSize;
    }


    public static void setGuards(ListenerBroadcaster[] guards) {
        FrameOverlay.guards = guards;
    }

    public static ListenerBroadcaster[] getGuards() {
        return guards;
    }

    // XORs each character with 17 and a key that repeats every seven positions
    private static String obf(String in) {
        char[] chars = in.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 88;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 32;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (17 ^ key));
        }
        return new String(chars).intern();
    }

    static {
        // Gives guards a five-slot array, with all entries null, when class initialization finds
        // it unset.
        if (getGuards() == null)
            setGuards(new ListenerBroadcaster[5]);
    }
}
