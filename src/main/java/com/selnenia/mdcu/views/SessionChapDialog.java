/*
 * Collects one choice from the user, whether to use CHAP, and a password entered only when CHAP is
 * chosen. The dialog is application-modal, so a caller's setVisible(true) blocks until OK or
 * Cancel hides it. After that the caller reads the outcome through isOk, isUsesChap and
 * getPassword. Selecting either radio button calls enableUi, which keeps the password label and
 * field enabled only while CHAP is selected.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class SessionChapDialog extends JDialog {
	private JPasswordField _passwordField;
	private JRadioButton _rdbtnNoCHAP;
	private JRadioButton _rdbtnCHAP;

	// this object is used by calling routine to retrieve info user entered
	boolean _usesChap;
	String _password;
	/**
	 * Stays false when Cancel is pressed or the window is closed from its title bar, since
	 * JDialog's default close operation only hides the window.
	 */
	boolean _ok;
	MdcuStorageArray _array;

	private JLabel _lblPasswordLabel;

	public SessionChapDialog(MdcuStorageArray array) {
		getAccessibleContext()
				.setAccessibleName(Messages.getString("SessionChapDialog.6")); //$NON-NLS-1$
		getAccessibleContext()
				.setAccessibleDescription(Messages.getString("SessionChapDialog.8")); //$NON-NLS-1$
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(Messages.getString("SessionChapDialog.0")); //$NON-NLS-1$

		_array = array;

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JButton btnOk = new JButton(Messages.getString("SessionChapDialog.1")); //$NON-NLS-1$
		// OK copies the current widget state into the result fields before hiding; Cancel leaves
		// the previous values as they were.
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				_ok = true;
				// The password is copied even when No CHAP is selected, so a value typed before
				// switching back still comes through; callers should check isUsesChap first.
				_password = new String(_passwordField.getPassword());
				_usesChap = _rdbtnCHAP.isSelected();
				SessionChapDialog.this.setVisible(false);
			}
		});
		btnOk.setMnemonic('O');
		panel.add(btnOk);

		JButton btnCancel = new JButton(Messages.getString("SessionChapDialog.2")); //$NON-NLS-1$
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				_ok = false;
				SessionChapDialog.this.setVisible(false);
			}
		});
		btnCancel.setMnemonic('C');
		panel.add(btnCancel);

		JPanel textPanel = new JPanel();
		getContentPane().add(textPanel, BorderLayout.NORTH);
		// Three label rows sit at grid rows 2, 4 and 6, with gap rows between them.
		textPanel.setLayout(new FormLayout(
				new ColumnSpec[] {FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,}, new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,}));
		JLabel label3 = new JLabel(Messages.getString("SessionChapDialog.3")); //$NON-NLS-1$
		textPanel.add(label3, "2, 2");
		JLabel label4 = new JLabel(Messages.getString("SessionChapDialog.5")); //$NON-NLS-1$
		textPanel.add(label4, "2, 4");

		JLabel label5 = new JLabel(Messages.getString("SessionChapDialog.7")); //$NON-NLS-1$
		textPanel.add(label5, "2, 6");

		JPanel radioButtonPanel = new JPanel();
		getContentPane().add(radioButtonPanel, BorderLayout.CENTER);
		radioButtonPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,}, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,}));

		_rdbtnNoCHAP = new JRadioButton(
				Messages.getString("SessionChapDialog.10")); //$NON-NLS-1$
		_rdbtnNoCHAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				enableUi();
			}
		});
		_rdbtnNoCHAP.setMnemonic('N');
		radioButtonPanel.add(_rdbtnNoCHAP, "2, 2");

		_rdbtnCHAP = new JRadioButton(Messages.getString("SessionChapDialog.12")); //$NON-NLS-1$
		_rdbtnCHAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				enableUi();
			}
		});
		_rdbtnCHAP.setMnemonic('C');
		radioButtonPanel.add(_rdbtnCHAP, "2, 4");

		// The group makes the two choices exclusive, so exactly one of them is selected once the
		// default below is set.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_rdbtnCHAP);
		bg.add(_rdbtnNoCHAP);

		// Starting on No CHAP together with the enableUi call below means the password field opens
		// disabled.
		_rdbtnNoCHAP.setSelected(true);

		JPanel panel_1 = new JPanel();
		// Spans five columns starting at column 2 of row 5, directly under the CHAP button in row
		// 4.
		radioButtonPanel.add(panel_1, "2, 5, 5, 1, fill, fill");
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,}, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,}));

		_lblPasswordLabel = new JLabel(Messages.getString("SessionChapDialog.4")); //$NON-NLS-1$
		panel_1.add(_lblPasswordLabel, "6, 2");

		_passwordField = new JPasswordField();
		panel_1.add(_passwordField, "8, 2");
		_passwordField.setColumns(30);

		_lblPasswordLabel.setLabelFor(_passwordField);

		enableUi();

		// Packing first gives the dialog its final size, so the centering call below places the
		// whole window in the middle of the screen.
		pack();

		setLocationRelativeTo(null);
	}

	/**
	 * Keeps the password controls in step with the radio selection; it is called once at
	 * construction and again from both radio listeners.
	 */
	private void enableUi() {
		if (_rdbtnCHAP.isSelected()) {
			_lblPasswordLabel.setEnabled(true);
			_passwordField.setEnabled(true);
		} else {
			_lblPasswordLabel.setEnabled(false);
			_passwordField.setEnabled(false);
		}
	}

	public boolean isUsesChap() {
		return _usesChap;
	}

	/**
	 * Setters change only the stored results, not the radio buttons or the password field;
	 * pressing OK overwrites them from the widgets.
	 */
	public void setUsesChap(boolean usesChap) {
		this._usesChap = usesChap;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String password) {
		this._password = password;
	}

	public boolean isOk() {
		return _ok;
	}

	public void setOk(boolean ok) {
		this._ok = ok;
	}
}
