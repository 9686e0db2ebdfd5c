/*
 * Shows one line of magenta text in a borderless, always-on-top 200×20 window at the top-left of
 * the screen; setText repaints it, and close disposes it one second later.
 */
package jc.dlmasta.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JWindow;

import jc.lib.lang.thread.JcUThread;

public class InfoWindow extends JWindow implements AutoCloseable {
	
	private static final long	serialVersionUID	= 1439209105324291481L;
	private String				mText				= "";
	
	public InfoWindow() {
		//borderless
		setVisible(true);
		setAlwaysOnTop(true);
		final int w = 200;
		final int h = 20;
		setBounds(30, 30, w, h);
	}
	
	public void setText(String pText) {
		mText = pText;
		repaint();
	}
	
	@Override
	public void paint(Graphics pG) {
		super.paint(pG);
		pG.setColor(Color.MAGENTA);
		pG.drawString(this.mText, 10, 14);
	}
	
	@Override
	public void close() throws Exception {
		// Returns at once; the one-second wait and disposal run on their own thread.
		new Thread( () -> {
			//sleep 1000
			JcUThread.sleep(1000);
			//dispose
			dispose();
		}, "InfoWindow Closer" ).start();
	}
}
