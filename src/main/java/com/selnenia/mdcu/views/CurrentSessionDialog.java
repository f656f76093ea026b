/*
 * Wraps a CurrentSessionsPanel for one storage array in a 500 by 300 dialog that stays on top and
 * is disposed when closed. Its title is the localized title text followed by the array name, and
 * refresh() only forwards to the panel.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Shows current session dialog
 *
 */
@SuppressWarnings("serial")
public class CurrentSessionDialog extends JDialog {

	CurrentSessionsPanel _panel;
	
	/**
	 * Constructor
	 * @param parent frame
	 * @param array MdcuStorageArray
	 */
	public CurrentSessionDialog(Window parent, MdcuStorageArray array) {
	
		// The title is passed empty here and set on the next line, where the array name is
		// appended.
		super(parent, "");
		setTitle(Messages.getString("CurrentSessionDialog.Title") + array.getName()); //$NON-NLS-1$
		setAlwaysOnTop(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));

		_panel = new CurrentSessionsPanel(array);
		getContentPane().add(_panel, BorderLayout.CENTER);
		setSize(500, 300);
	}

	/**
	 * Refresh data in panel
	 */
	public void refresh(){
		_panel.refresh();
	}
}
