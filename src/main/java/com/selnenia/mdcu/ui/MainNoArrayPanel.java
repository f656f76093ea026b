/*
 * Shows one bold, centered message from the MainNoArrayPanel.NoArrayText key, in a nested panel
 * that fills the center of this one.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.views.MainWindow;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MainNoArrayPanel extends JPanel {
	/**
	 * Create the panel.
	 */
	public MainNoArrayPanel() {
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		JLabel label =new JLabel(Messages.getString("MainNoArrayPanel.NoArrayText")); //$NON-NLS-1$
		label.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
		// BorderLayout.CENTER stretches the label, so without this the text would sit at the left.
		label.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(label, BorderLayout.CENTER);

	}

}
