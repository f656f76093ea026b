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

public class AboutDialog extends JDialog {
	
	public static final String COPYRIGHT = "\u00A9";
	
	
	public AboutDialog(JComponent parent) {
				super();
				setResizable(false);
				setModal(true);
				// While shown, input to every other window of the application is blocked, and the
				// caller's setVisible(true) does not return until the dialog is hidden.
				setModalityType(ModalityType.APPLICATION_MODAL);
				setLocationRelativeTo(parent);
				setTitle(Messages.getString("AboutDialog.this.title"));
				getContentPane().setLayout(new BorderLayout(0, 0));
		
				JPanel panel_2 = new JPanel();
				getContentPane().add(panel_2, BorderLayout.SOUTH);
				panel_2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
				JButton btnOK = new JButton(Messages.getString("AboutDialog.btnOK.text"));
				btnOK.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Only hides the dialog, which ends the modal wait in the caller; the
						// dialog is not disposed here.
						setVisible(false);
					}
				});
				btnOK.setMnemonic('O');
				panel_2.add(btnOK);
		
		
				//The top panel which displays the logo
		
				JPanel panel_1 = new JPanel();
				getContentPane().add(panel_1, BorderLayout.NORTH);
				// One 511-pixel column and one 55-pixel row fix the size of the logo strip, and
				// the logo panel is pinned to its top-left corner rather than stretched.
				panel_1.setLayout(new FormLayout(new ColumnSpec[] {
									ColumnSpec.decode("511px"),},
									new RowSpec[] {
									RowSpec.decode("55px"),
									}));
		
				BackgroundLogoPanel bkgrndPanel = new BackgroundLogoPanel(false);			
				bkgrndPanel.setTitleText(Messages.getString("AboutDialog.bkgrndPanel.titleText"));
				panel_1.add(bkgrndPanel, "1, 1, left, top");
		
				JPanel panel = new JPanel();
				getContentPane().add(panel, BorderLayout.CENTER);
				// Column 1 and the gap rows (1, 3, 5, 9, 11) only add spacing, so labels go in
				// column 2 at rows 2, 4, 6, 7, 8 or 10; rows 6 to 8 have no gaps between them, so
				// those three lines read as one block.
				panel.setLayout(new FormLayout(new ColumnSpec[] {
									FormFactory.RELATED_GAP_COLSPEC,
									FormFactory.PREF_COLSPEC,},
									new RowSpec[] {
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
									FormFactory.DEFAULT_ROWSPEC,}));
		
		
				String version = com.selnenia.pvcf.Version.getVersion();
				// The application version shown is a fixed string appended to a localized prefix,
				// while the library version on the next label is read from Version.getVersion() at
				// run time.
				String verString = Messages.getString("AboutDialog.0") +  "2.1.0.50";
				JLabel lblMdcu = new JLabel(verString);
				lblMdcu.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
				panel.add(lblMdcu, "2, 2");
		
				JLabel lblPvcf = new JLabel("(PVCF "+ version + ")"); //$NON-NLS-1$ //$NON-NLS-2$
				panel.add(lblPvcf, "2,4");
											
				// this is a good place to up the year as needed for the next year.
				String startyear = "2012";
				String lastyear = "2014";
				
				if (Messages.getString("AboutDialog.lblCopyright.text").length() > 0) //$NON-NLS-1$
				{
					String copyrightString = Messages.getString("AboutDialog.lblCopyright.text") + " " + COPYRIGHT + " " + startyear + "-" + lastyear; 
					JLabel lblCopyright = new JLabel(copyrightString); 
					panel.add(lblCopyright, "2, 6");
				}
				
				JLabel lblDellInc = new JLabel(Messages.getString("AboutDialog.lblDellInc.text")); //$NON-NLS-1$
				panel.add(lblDellInc, "2, 7");
		
				JLabel lblAllRightsReserved = new JLabel(Messages.getString("AboutDialog.lblAllRightsReserved.text")); //$NON-NLS-1$
				panel.add(lblAllRightsReserved, "2, 8");
		
				JLabel lblWarningThisProgram = new JLabel(Messages.getString("AboutDialog.lblWarningThisProgram.text")); //$NON-NLS-1$
				panel.add(lblWarningThisProgram, "2, 10");
		
				pack();
				// Centred on the parent once it has that size.
				setLocationRelativeTo(parent);
				
			}
}
