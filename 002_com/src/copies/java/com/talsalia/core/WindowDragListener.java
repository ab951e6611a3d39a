/*
 * Lets the user move the window that holds a component by dragging that component. The constructor
 * subscribes to the target's button and motion events. A press records the grab point, each drag
 * shifts the window by the pointer's offset from that point, and a release clears it.
 */
package com.talsalia.core;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * This is a utility class to implement drag of Frame.
 */
public class WindowDragListener extends MouseInputAdapter {
	/**
	 * Grab point in target coordinates; it is null outside a press, so a drag that began without a
	 * press moves nothing.
	 */
	private Point dragOrigin;
	private Component target;

	private static DragHandler[] handlers;

	static{

		if(getHandlers()==null){
			setHandlers(new DragHandler[5]);
		}
	}

	public WindowDragListener(Component component) {
		DragHandler[] before = getHandlers();
		target = component;
		target.addMouseListener(this);
		target.addMouseMotionListener(this);

		if(before==null){
			DragHandler.setDefaults(DragHandler.defaults());
		}
	}

	public boolean canDrag() {
		return true;
	}

	public void mousePressed(MouseEvent e) {
		DragHandler[] current = getHandlers();
		super.mousePressed(e);
		dragOrigin = e.getPoint();

		if(DragHandler.shouldReset()){
			setHandlers(new DragHandler[1]);
		}
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		dragOrigin = null;
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		if (dragOrigin != null && canDrag()) {
			Point point = e.getPoint();

			Window windowAncestor = SwingUtilities.getWindowAncestor(target);
			Point location = windowAncestor.getLocation();

			// Pressed at (10,10) and now at (15,12), a window at (100,100) goes to (105,102); the
			// target moves with the window, so the grab point stays valid for later drag events.
			location.x += point.x - dragOrigin.x;
			location.y += point.y - dragOrigin.y;

			windowAncestor.setLocation(location);
		}
	}

	public static void setHandlers(DragHandler[] handlers) {
		WindowDragListener.handlers = handlers;
	}

	public static DragHandler[] getHandlers() {
		return handlers;
	}
}
