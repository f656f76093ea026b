/*
 * Builds a tab whose centre holds a scrollable, read-only table; the table gets no model or rows
 * here, gets zebra striping only when high-contrast mode is off, and uses the shared default font
 * at 11 points.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Advanced tab panel
 * 
 */
@SuppressWarnings("serial")
public class AdvancedTabPanel extends JPanel {

	/**
	 * Constructor 
	 */
	public AdvancedTabPanel() {
		
		setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		
		JXTable exclusionList = new JXTable();
		exclusionList.setEditable(false);
		// Together with setEditable(false), this means typing into a focused cell opens no editor.
		exclusionList.setAutoStartEditOnKeyStroke(false);
		if (!ArrayUtilsModel.isHighContrast()) {
			exclusionList.addHighlighter(HighlighterFactory.createSimpleStriping());
		}
		exclusionList.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		scrollPane.setViewportView(exclusionList);
		
	}

	
	
}
