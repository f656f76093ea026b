/*
 * Opens an iSCSI host mapping dialog for one storage array: its title is built from the array's
 * name, with a fallback message when the name is null or empty, and its content pane is filled by
 * an ISCSIHostMappingPanel built from the array and the sessions panel passed in.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ISCSIHostMappingPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

public class IscsiHostMappingDialog extends JDialog {
	
	ISCSIHostMappingPanel _panel;
	
	/**
	 * Create the frame.
	 * 
	 */
	public IscsiHostMappingDialog(Frame frame, MdcuStorageArray mdcuArray, CurrentSessionsPanel sessionsPanel) {
		super(frame);
		
		getAccessibleContext().setAccessibleName(Messages.getString("IscsiHostMappingDialog.2")); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription(Messages.getString("IscsiHostMappingDialog.3")); //$NON-NLS-1$
		
		// Put the storage array name into the dialog title
		String title = Messages.getString("IscsiHostMappingDialog.0"); //$NON-NLS-1$
		// The null test comes first so isEmpty is never called on null; for a null or "" name the
		// fallback message is appended, otherwise the name itself follows the title prefix.
		if((mdcuArray.getName() == null) || mdcuArray.getName().isEmpty()) {
			title += Messages.getString("IscsiHostMappingDialog.1"); //$NON-NLS-1$
		} else {
			title += mdcuArray.getName();
		}
		setTitle(title);
		// Close the dialog, don't exit the whole thing.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		// DOCUMENT_MODAL blocks input only to windows sharing this dialog's top-level owner, not
		// every window of the application.
		this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		
		_panel = new ISCSIHostMappingPanel(this, mdcuArray, sessionsPanel);
		
		setSize(800, 600);
		setMinimumSize(new Dimension(900,600));
		// Center on the screen.
		setLocationRelativeTo(null);
        getContentPane().add(_panel, BorderLayout.CENTER);
 
	}
}
