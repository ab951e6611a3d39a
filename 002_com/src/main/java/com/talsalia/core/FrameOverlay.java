/*
 * Shows a message or component as an animated panel over a JFrame, with static helpers that locate
 * frames and existing overlays. The constructor builds the content, and the first show builds the
 * AnimatedPanel, adds the content to it and routes its close to the callback. setShown animates
 * the panel in or out. While BuildFlags is enabled, it also keeps the static instances list of
 * shown overlays. Changing text or component clears the cached minimum size, which
 * computeMinimumSize measures again at the content pane's size.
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

public class FrameOverlay{
    /**
     * Assigned once in the static block and used as the text of the exception findFrame throws.
     */
    private static final String message;

    private static int[] flags;

    public static void setFlags(int[] flags) {
        FrameOverlay.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    static {
        if(getFlags() != null) setFlags(new int[1]);
        // decode the obfuscated message constant
        var chars = "".toCharArray();
        for(int i = 0, times = chars.length; i < times; i++){
            // Each character is XORed with one of seven keys chosen by its index modulo 7, and
            // then with 27.
            chars[i] ^= switch(i % 7){
                case 0 -> 18;
                case 1 -> 20;
                case 2 -> 8;
                case 3 -> 23;
                case 4 -> 13;
                case 5 -> 55;
                default -> 119;
            }
            ^ 27;
        }
        var arg = new String(chars).intern();
        message = arg;
        // The field is declared later with no initializer, so this assignment stands.
        instances = new ArrayList<>();
    }
    /**
     * Takes the first JFrame in Window.getWindows order, without checking visibility, and throws
     * when there is none.
     */
    public static JFrame findFrame(){
        for(var f : Window.getWindows()){
            if(f instanceof JFrame) return (JFrame)f;
        }
        throw new RuntimeException(message);
    }
    /**
     * Does the same scan as findFrame, but returns false instead of throwing.
     */
    public static boolean hasFrame(){
        for(var f : Window.getWindows()){
            if(f instanceof JFrame) return true;
        }
        return false;
    }

    public static ArrayList<FrameOverlay> instances;

    protected final JFrame frame;
    protected final OverlayContent content;

    private Dimension cachedMinimumSize;

    private AnimatedPanel overlay;
    private boolean shown;

    public Runnable callback;

    /**
     * Scans from the highest index down and returns the overlay of the first AnimatedPanel it
     * meets, or null.
     */
    public static FrameOverlay forFrame(JFrame frame){
        var lp = frame.getLayeredPane();
        for(int i = lp.getComponentCount() - 1; i >= 0; i--){
            if(lp.getComponent(i) instanceof AnimatedPanel p){
                return p.overlay;
            }
        }

        return null;
    }

    public FrameOverlay(JFrame frame){
        this.frame = frame;
        // Runs inside the constructor, so an override sees its subclass fields still unset.
        content = createContent();
    }

    public boolean isHidden(){
        return !shown;
    }
    public void setShown(boolean shown){
        // Returns early on a repeated value, so hiding an overlay that was never shown never
        // touches the null panel.
        if(this.shown == shown) return;

        this.shown = shown;
        if(shown){
            // Built once and reused on every later show.
            if(overlay == null){
                overlay = createOverlayPanel();
                overlay.onClose = this::fireCallback;
                overlay.add(content);
            }

            overlay.animate(true, !BuildFlags.isEnabled());
            if (BuildFlags.isEnabled()) {
                instances.add(this);
            }
        }else{
            overlay.animate(false, !BuildFlags.isEnabled());
            if (BuildFlags.isEnabled()) {
                instances.remove(this);
            }
        }
    }
    public void setComponent(Component c){
        content.setComponent(c);
        cachedMinimumSize = null;
    }
    public void setText(String text){
        content.setText(text);
        cachedMinimumSize = null;
    }

    public AnimatedPanel getOverlayPanel(){
        return overlay;
    }

    protected JButton getCloseButton(){
        return null;
    }
    protected JButton getActionButton(){
        return null;
    }

    protected AnimatedPanel createOverlayPanel(){
        return new AnimatedPanel(this, frame, 200);
    }
    protected OverlayContent createContent(){
        return new DefaultOverlayContent();
    }

    protected void fireCallback(){
        if(callback != null) callback.run();
    }

    /**
     * Only setComponent and setText clear the cache. The content is laid out at the content pane's
     * size, for example 800x600 at origin, and is then given back its old bounds and layout.
     */
    final Dimension computeMinimumSize(){
        if(cachedMinimumSize == null){
            // measure the content laid out at the frame's content size, then restore its bounds
            var bak = content.getBounds();
            content.setBounds(new Rectangle(new Point(), frame.getContentPane().getSize()));
            content.doLayout();
            cachedMinimumSize = content.getMinimumSize();
            content.setBounds(bak);
            content.doLayout();
        }

        return cachedMinimumSize;
    }
}
