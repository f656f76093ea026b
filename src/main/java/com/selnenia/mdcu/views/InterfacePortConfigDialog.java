package com.selnenia.mdcu.views;

import com.selnenia.pvcf.EthernetPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *
 * This class handles the view displayed to allow user to change the
 * configuration data for interface ports.
 * 
 */
public class InterfacePortConfigDialog extends JDialog
							           implements PropertyChangeListener {

	protected javax.swing.JPanel _topPanel;	
	protected InterfacePortConfigPanel _ipConfigPanel;
	// This is the interface port we are working with.
	protected EthernetPort _originalPort;
	// This is a temp port object because it's possible the user will
	// change something but hit "cancel".  So we don't want to update
	// the real object until we know the user has hit "ok".
	protected EthernetPort _tempPort;
	
	
	/**
	 * Works on a copy of the port: the panel edits _tempPort, and the passed-in port changes only
	 * when OK passes validation. Only its IPv4 and IPv6 config data are copied back.
	 */
	public InterfacePortConfigDialog(JComponent parent, String title, EthernetPort ethernetPort) {
		
		
		setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		// Save off the actual port we're working with
		_originalPort = ethernetPort;
		// Set up a temp copy in case the user clicks on "Cancel".
		_tempPort = new EthernetPort(_originalPort);
		
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setModal(true);
		this.getContentPane().setLayout(new BorderLayout());
		
		setTitle(title);
		{
			_topPanel = new JPanel();
			_topPanel.setOpaque(true);
			_topPanel.setBackground(Color.BLACK);
			{
				_topPanel.setLayout(new BorderLayout(0, 10));
				this.getContentPane().add(_topPanel, BorderLayout.NORTH);
				{
					// The panel and its bindings get the temp copy, so typing never touches
					// _originalPort before OK.
					_ipConfigPanel = new InterfacePortConfigPanel(_tempPort);
					getContentPane().add(_ipConfigPanel, BorderLayout.CENTER);
					{
						JPanel buttonPanel = new JPanel();
						buttonPanel.setOpaque(true);
						getContentPane().add(buttonPanel, BorderLayout.SOUTH);
						buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
						JButton btnOK = new JButton(Messages.getString("InterfacePortConfigDialog.btnNewButton.text")); //$NON-NLS-1$
						btnOK.setToolTipText(Messages.getString("InterfacePortConfigDialog.btnNewButton.toolTipText")); //$NON-NLS-1$
						btnOK.setMnemonic('o');
						btnOK.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent arg0) {
								// Let's validate what they did.
								ArrayList<String> errors = ValidateDialog();
								// Any error keeps the dialog open and writes nothing back, so the
								// user can correct the input.
								if(errors.size() > 0) {
									String errMsgTxt = Messages.getString("InterfacePortConfigDialog.dlgValidationErrMsg"); //$NON-NLS-1$
									String fullMsg = errMsgTxt + "\n";
									for(int i =0; i < errors.size(); i++) {
										fullMsg += "   " + errors.get(i) + "\n"; //$NON-NLS-1$
									}
									JOptionPane.showMessageDialog(null, fullMsg, Messages.getString("InterfacePortConfigDialog.dlgValidationErrors"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

									
								} else {
									// Looks good, update the original object.
									_originalPort.setIpv4PortConfigData(_tempPort.getIpv4PortConfigData());
									_originalPort.setIpv6PortConfigData(_tempPort.getIpv6PortConfigData());
									// Close this;
									InterfacePortConfigDialog.this.dispose();
								}
							}
						});
						buttonPanel.add(btnOK);

						// "Cancel" button
						JButton btnCancel = new JButton(Messages.getString("InterfacePortConfigDialog._button.text")); //$NON-NLS-1$
						btnCancel.setToolTipText(Messages.getString("InterfacePortConfigDialog._button.toolTipText")); //$NON-NLS-1$
						btnCancel.setMnemonic('c');
						btnCancel.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent arg0) {
								// Close the dialog
								InterfacePortConfigDialog.this.dispose();
							}
						});
						buttonPanel.add(btnCancel);
					}
				}
			}
		}
		
		// Closing from the window frame only hides the dialog and copies nothing, the same as
		// Cancel for the port data.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setSize(415, 238);
		setLocationRelativeTo(parent);
	}

	
	
	/**
	 * The "OK" button was hit.  Validate some stuff before we let them have
	 * the final bits of user input data.
	 * 
	 */
	protected ArrayList<String> ValidateDialog() {
		ArrayList<String> errors  = new ArrayList<String>();
		
		// Make sure at least one interface was selected.
		if(_tempPort.getIpv4PortConfigData() == null && _tempPort.getIpv6PortConfigData() == null) {
			String errTxt = Messages.getString("InterfacePortConfigDialog.errText"); //$NON-NLS-1$
			errors.add(errTxt);
		}
		
		return errors;
	}
	
	public void propertyChange(PropertyChangeEvent arg0) {
	}	

}
