/*
 * Provides a raised status strip that holds a bold status label, a small spacer and an
 * indeterminate progress bar, all right-aligned; callers set the text and show or hide the bar
 * separately.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.views.MainWindow;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class MainStatusBarPanel extends JPanel {
	private JLabel _lblStatus;
	/**
	 * Create the panel.
	 */
	public MainStatusBarPanel() {
		setPreferredSize(new Dimension(588, 23));
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 5, 1);
		setLayout(flowLayout);
		
		_lblStatus = new JLabel(); 
		_lblStatus.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
		_lblStatus.setHorizontalAlignment(SwingConstants.LEFT);
		add(_lblStatus);
		
		// Three spaces act as a gap between the status text and the progress bar.
		add(new JLabel("   "));
		
		progressBar = new JProgressBar();
		progressBar.setMinimumSize(new Dimension(50, 16));
		progressBar.setMaximumSize(new Dimension(50, 16));
		// Indeterminate mode animates without a value, so callers only toggle its visibility
		// through showStatusBar.
		progressBar.setIndeterminate(true);
		add(progressBar);
	}

	public void setStatusBarText(String toSet) {
		_lblStatus.setText(toSet);
	}
	
	public void showStatusBar(boolean showBar) {
		progressBar.setVisible(showBar);
		
	}
	
	private JProgressBar progressBar;
}
