package com.selnenia.mdcu.ui;

import java.awt.Color;
import java.awt.Component;

import javax.accessibility.Accessible;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * One label instance is returned for every cell, so each call must set both the color and the
 * text.
 */
public class IscsiMappingArrayTableRenderer extends JLabel implements TableCellRenderer, Accessible {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {		
		setFocusable(true);
		String status = value.toString();
		// Status text is the cell's value. The four messages 0 to 3, matched ignoring case,
		// show red; message 4 shows dark green; anything else shows light gray.
		if (status.equalsIgnoreCase(Messages.getString("IscsiMappingArrayTableRenderer.0")) ||
				status.equalsIgnoreCase(Messages.getString("IscsiMappingArrayTableRenderer.1")) ||
				status.equalsIgnoreCase(Messages.getString("IscsiMappingArrayTableRenderer.2")) ||
				status.equalsIgnoreCase(Messages.getString("IscsiMappingArrayTableRenderer.3")) ) {
			setForeground(Color.red);
		}
		else if (status.equalsIgnoreCase(Messages.getString("IscsiMappingArrayTableRenderer.4"))) {
			setForeground(Color.green.darker());
		}
		else {
			setForeground(Color.LIGHT_GRAY);
		}
		setText(value.toString());
		return this;
	}

}
