package com.selnenia.mdcu.views;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * Dummy Frame 
 *
 */
@SuppressWarnings("serial")
class DummyFrame extends JFrame {

	/**
	 * Constructor
	 * 
	 * @param parent parent JFrame
	 * @param title frame title
	 * @param iconImage main program icon 
	 */
	DummyFrame(JFrame parent, String title, Image iconImage) {
		// Undecorated and shown at once: it has no title bar but still carries the given title and
		// icon image.
		super(title);
		setUndecorated(true);
		setVisible(true);
		setLocationRelativeTo(parent);
		setIconImage(iconImage);
	}
	
}
