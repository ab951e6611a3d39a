/*
 * Lets the user move a window by dragging over a given component. The constructor registers the
 * listener for both mouse and motion events. A press records the point, each drag shifts the
 * component's window by the offset from that point, and a release clears it. Subclasses can
 * override canDrag to block moves.
 */
package com.talsalia.core;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class WindowDragListener extends MouseInputAdapter {
    private Component component;
    private Point dragStart;
    
    public WindowDragListener(Component component)
    {
        this.component = component;

        String[] guards = getPendingArgs();

        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        
        if(guards != null) {
        	ListenerBroadcaster.setEnabled(!ListenerBroadcaster.isDisabled());
        }
    }

    public boolean canDrag() {
        return true;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        String[] guards = getPendingArgs();
    	
        super.mousePressed(e);
        // Coordinates are relative to the component, so this point stays the reference while the
        // window moves with it.
        this.dragStart = e.getPoint();
        
        if(ListenerBroadcaster.isEnabled()) {
        	setPendingArgs(new String[2]);
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);
        this.dragStart = null;
    }
    
    @Override
    public void mouseDragged(MouseEvent e)
    {
        super.mouseDragged(e);

        // A drag without a prior press on this component leaves dragStart null and moves nothing.
        if(dragStart != null && canDrag()) {
            Point cur = e.getPoint();
            Window window = SwingUtilities.getWindowAncestor(component);
            Point location = window.getLocation();

            // For a press at (10,10) and a drag to (15,12), the window moves by (5,2). Afterwards
            // the cursor sits at (10,10) again relative to the component, so the offsets do not
            // add up.
            location.x += cur.x - dragStart.x;
            location.y += cur.y - dragStart.y;

            window.setLocation(location);
        }
    }

    

    /**
     * @param pendingArgs the pendingArgs to set
     */
    public static void setPendingArgs(String[] pendingArgs) {
    	WindowDragListener.pendingArgs = pendingArgs;
    }

    static {
        if(getPendingArgs() != null) {
            setPendingArgs(new String[4]);
        }
    }

    /**
     * @return the pendingArgs
     */
    public static String[] getPendingArgs() {
        return pendingArgs;
    }
    private static String[] pendingArgs;
}
