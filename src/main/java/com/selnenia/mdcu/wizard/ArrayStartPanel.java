/*
 * Lays out a static wizard start page: three localized text labels in a plain 12-point default
 * font stacked in one column, plus an accessible name and description read from the wizard message
 * bundle.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.views.MainWindow;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ArrayStartPanel extends JPanel {

	/**
	 * Create the panel.
	 */
	public ArrayStartPanel() {
		// Content sits at even indices; the labels use column 4 at rows 8, 10 and 12, so column 2
		// and rows 2 to 6 stay empty as leading space, and the unrelated gaps set the three labels
		// further apart than related gaps would.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		// A key missing from the bundle shows as the key wrapped in exclamation marks rather than
		// failing.
		JLabel lblNewLabel = new JLabel(Messages.getString("ArrayStartPanel.lblNewLabel.text"));
		lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 12));
		add(lblNewLabel, "4, 8");
		
		JLabel lblNewLabel_2 = new JLabel(Messages.getString("ArrayStartPanel.lblNewLabel_2.text"));
		lblNewLabel_2.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 12));
		add(lblNewLabel_2, "4, 10");
		
		JLabel lblNewLabel_1 = new JLabel(Messages.getString("ArrayStartPanel.lblNewLabel_1.text"));
		lblNewLabel_1.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 12));
		add(lblNewLabel_1, "4, 12");
		
		getAccessibleContext().setAccessibleName(Messages.getString("ArrayStartPanel.accessibleName"));
		getAccessibleContext().setAccessibleDescription(Messages.getString("ArrayStartPanel.accessibleDescription"));

	}

}
