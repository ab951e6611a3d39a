/*
 * Holds content for an overlay drawn over a JFrame, using a ContentPanel built at construction and
 * an OverlayLayer built on first show. setShown drives the layer's animation, and the layer's
 * close signal reaches closeListener through fireClose. A non-null static key limits the frame
 * lookups to a single window or child and follows each show animation with a hide animation.
 * Subclasses replace the panel, layer and buttons through the protected factory and hook methods.
 */
package com.talsalia.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;

public class OverlayHost {

	protected final JFrame frame;
	private boolean shown;
	protected final ContentPanel content;
	private Dimension cachedSize;
	private OverlayLayer overlay;

	public Runnable closeListener;

	private static final String text;

	/**
	 * Returns the first JFrame among all windows, or throws with the static message text. With a
	 * key set, only the first window is checked.
	 */
	public static JFrame findFrame() {
		final String _ks = getKey();
		for (Window w : Window.getWindows()) {
			if (w instanceof JFrame) {
				return (JFrame)w;
			}
			if (_ks != null) { /*only once*/ break; }
		}/*end for*/

		throw new RuntimeException(text);
	}

	/**
	 * Runs the same scan as findFrame but answers with a boolean, giving false when there are no
	 * windows.
	 */
	public static boolean hasFrame() {
		for (Window w : Window.getWindows()) {
			final boolean r = w instanceof JFrame;
			if (getKey() != null) { /*only once*/ return r; }
			if (r) {
				return true;
			}
		}/*end for*/
		return false;
	}

	public static OverlayHost forFrame(JFrame f) {
		final String _kh = getKey();
		Container content = f.getLayeredPane();
		// Scans the layered pane from its highest index down and returns the host of the first
		// OverlayLayer found, or null. With a key set, only the last child is examined.
		for (int i=content.getComponentCount()-1;i>=0;--i) {
			if (content.getComponent(i) instanceof OverlayLayer) {
				return ((OverlayLayer)content.getComponent(i)).getHost();
			}
			if (_kh != null) { /*only once*/ break; }
		}
		return null;
	}

	public OverlayHost(JFrame frame) {
		this.frame = frame;
		this.content = this.createPanel();
	}

	public boolean isHidden() {
		return !this.shown;
	}

	public void setShown(boolean aValue) {
		final String _kc = getKey();
		// A repeated call with the current value returns here, so an animation starts only on a
		// real change.
		boolean _changed = Boolean.valueOf(shown != aValue);
		if (!_changed) {
			return;
		}

		this.shown = aValue;

		if (this.shown) {
			// The layer is created once and reused on every later show. Because hiding is only
			// reached after a show, the layer is never null in the else branch.
			if (this.overlay == null) {
				this.overlay = this.createOverlay();
				this.overlay.closeListener = this::fireClose;
				this.overlay.add(this.content);
			}
			this.overlay.animate(true,true);
			if (_kc != null) { this.overlay.animate(false,true); }
		} else {
			this.overlay.animate(false,true);
		}
	}

	public void addComponent(Component c) {
		this.content.addComponent(c);
		// Changing the content clears the cached size, so the next measureMinimumSize call
		// recomputes it.
		this.cachedSize = null;
	}

	public void addText(String text) {
		this.content.addText(text);
		this.cachedSize = null;
	}

	public OverlayLayer getOverlay() {
		return this.overlay;
	}

	protected JButton getDefaultButton() {
		return null;
	}

	protected JButton getCancelButton() {
		return null;
	}

	protected OverlayLayer createOverlay() {
		return new OverlayLayer(this, frame, 200);
	}

	protected ContentPanel createPanel() {
		return new DefaultContentPanel();
	}

	protected void fireClose() {
		if (this.closeListener != null) {
			this.closeListener.run();
		}
	}

	/**
	 * Lays the content out at the frame's content-pane size to read its minimum size, then
	 * restores the old bounds and layout. The result is cached until the content changes.
	 */
	final Dimension measureMinimumSize() {
		if (this.cachedSize == null) {
			Rectangle bounds = this.content.getBounds();
			this.content.setBounds(new Rectangle(new Point(),this.frame.getContentPane().getSize()));
			this.content.doLayout();
			this.cachedSize = this.content.getMinimumSize();
			this.content.setBounds(bounds);
			this.content.doLayout();
		}
		return this.cachedSize;
	}
	public static void setKey(String k) {
		OverlayHost.key = k;
	}

	private static String key = null;
	public static String getKey() {
		return key;
	}

	static {
		if (getKey() != null) {
			setKey("");
		}
		// decode the error message: each char is XORed with 85 and a key cycling over 7 values
		{
			final char[] buf = "".toCharArray();
			int i=0;
			for(boolean b = false; !b;) {
				buf[i] ^= (85 ^ ((i % 7) == 0 ? 95 : ((i % 7) == 1 ? 122 : ((i % 7) == 2 ? 3 : ((i % 7) == 3 ? 50 : ((i % 7) == 4 ? 54 : ((i % 7) == 5 ? 77 : 9))))))); b = ++i >= buf.length;
			}/*end for*/
			text = new String(buf).intern();
		}
	}

}
