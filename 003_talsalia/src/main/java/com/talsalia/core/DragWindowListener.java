package com.talsalia.core;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag whatever window contains the given component. The
 * listener registers itself for the component's mouse and mouse motion events,
 * remembers where the mouse was pressed and moves the window while dragging.
 */
public class DragWindowListener extends MouseInputAdapter {
	private Component component;
	private Point dragOrigin;
	private static int[] indexArray;

	static {
		if (getFlags() != null)
			setFlags(new int[5]);
	}

	public DragWindowListener(Component component) {
		int[] array = getFlags();
		this.component = component;
		component.addMouseListener (this);
		component.addMouseMotionListener (this);
		if (array != null)
			AppConfig.setToggled (!AppConfig.isToggled());
	}

	/**
	 * Whether dragging the window is allowed
	 * 
	 * @return Always true
	 */
	public boolean canDrag() {
		return true;
	}

	/**
	 * Handle the start of a mouse drag transaction: when the user presses the mouse
	 * button, remember the current location of the mouse.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		int[] array = getFlags();
		super.mousePressed (event);
		int[] array2 = array;
		dragOrigin = event.getPoint();
		if (AppConfig.isToggled())
			setFlags(new int[2]);
	}

	/**
	 * Handle the end of a mouse drag transaction.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		super.mouseReleased (event);
		dragOrigin = null;
	}

	/**
	 * Handle the middle of a drag transaction: move my component's window.
	 */
	@Override
	public void mouseDragged(MouseEvent event) {
		super.mouseDragged (event);
		if ((dragOrigin != null) && canDrag()) {
			Point point = event.getPoint();
			Window window = SwingUtilities.getWindowAncestor(component);
			Point location = window.getLocation();
			location.x += point.x - dragOrigin.x;
			location.y += point.y - dragOrigin.y;
			window.setLocation(location);
		}
	}

	/**
	 * Set the shared flag array
	 * 
	 * @param arr
	 *            Flag array
	 */
	public static void setFlags(int[] arr) {
		DragWindowListener.indexArray = arr;
	}

	/**
	 * Get the shared flag array
	 * 
	 * @return Array
	 */
	public static int[] getFlags() {
		return indexArray;
	}
}
