package com.selnenia.mdcu.views;

import com.selnenia.mdcu.ui.BackgroundLogoPanel;
import com.selnenia.pvcf.Version;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal about box with three parts: the logo banner on top, version and legal text in the middle,
 * and a single OK button at the bottom.
 */
@SuppressWarnings("serial")
public class AboutDialog extends JDialog {

	public static final String COPYRIGHT = "\u00A9";

	public AboutDialog(JComponent parent) {

		setResizable(false);
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setLocationRelativeTo(parent);
		setTitle(Messages.getString("AboutDialog.this.title")); //$NON-NLS-1$
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JButton btnOK = new JButton(Messages.getString("AboutDialog.btnOK.text")); //$NON-NLS-1$
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding ends the modal loop, so the caller's setVisible(true) returns. The dialog
				// is hidden but not disposed.
				setVisible(false);
			}
		});
		btnOK.setMnemonic('O');
		panel.add(btnOK);

		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, BorderLayout.NORTH);
		// A single fixed 511 by 55 pixel cell holds the logo banner.
		panel_1.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("511px"), }, 
				new RowSpec[] { RowSpec.decode("55px"), }));

		BackgroundLogoPanel backgroundLogoPanel = new BackgroundLogoPanel(false);
		backgroundLogoPanel.setTitleText(Messages.getString("AboutDialog.bkgrndPanel.titleText")); //$NON-NLS-1$
		panel_1.add(backgroundLogoPanel, "1, 1, left, top"); //$NON-NLS-1$

		JPanel panel_2 = new JPanel();
		getContentPane().add(panel_2, BorderLayout.CENTER);
		// Every label sits in column 2. Rows 2, 4, 6, 7, 8 and 10 hold text, and rows 1, 3, 5, 9
		// and 11 are gaps. Adding a label means adding rows here and renumbering the constraints
		// below.
		panel_2.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC, }, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, }));

		String pvcfVer = Version.getVersion();
		String sVersionLabel = Messages.getString("AboutDialog.0") + "2.1.0.47"; //$NON-NLS-1$
		JLabel lblNewLabel_3 = new JLabel(sVersionLabel);
		lblNewLabel_3.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
		panel_2.add(lblNewLabel_3, "2, 2"); //$NON-NLS-1$
		JLabel lblProductVersion = new JLabel("(PVCF " + pvcfVer + ")");
		panel_2.add(lblProductVersion, "2,4"); //$NON-NLS-1$
		
		if (Messages.getString("AboutDialog.lblCopyright.text").length() > 0) { 
			String sCopyrightText = Messages.getString("AboutDialog.lblCopyright.text") 
					+ " " +COPYRIGHT + " 2012-2014"; 
			JLabel lblCopyright = new JLabel(sCopyrightText);
			panel_2.add(lblCopyright, "2, 6");
		}
		
		JLabel lblDellInc = new JLabel(Messages.getString("AboutDialog.lblDellInc.text")); //$NON-NLS-1$
		panel_2.add(lblDellInc, "2, 7"); //$NON-NLS-1$

		JLabel lblAll = new JLabel(Messages.getString("AboutDialog.lblAllRightsReserved.text")); //$NON-NLS-1$
		panel_2.add(lblAll, "2, 8"); //$NON-NLS-1$

		JLabel lblWarningThisComputer = new JLabel(Messages.getString("AboutDialog.lblWarningThisProgram.text")); //$NON-NLS-1$
		panel_2.add(lblWarningThisComputer, "2, 10"); //$NON-NLS-1$

		// Sizes the dialog to its content. Since it is not resizable, this size is final.
		pack();
	}

}
