/*
 * Shows a fixed-size, non-resizable welcome dialog with a banner, a bold greeting, two read-only
 * text areas and a checkbox to stop it appearing again. The only way the user's choice is passed
 * on is the Close button, which sends the inverse of the checkbox to MainWindow.setDisplaySplash
 * and then disposes the dialog.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.wizard.framework.WizardBanner;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SplashDialog extends JDialog {
	private JCheckBox chckbxNoShow;
	private int HEIGHT = 242;
	private int WIDTH = 629;
	/**
	 * Static, so the image is looked up once per class load and shared by every dialog instance.
	 */
	private static Image _icon = Toolkit.getDefaultToolkit().getImage(SplashDialog.class.getResource("/images/array.png"));


	public SplashDialog(JFrame parent) {

		// Toolkit-modal: while the dialog is up, it blocks input to the other windows of the
		// application.
		setModalityType(ModalityType.TOOLKIT_MODAL);
		setIconImage(_icon);
		
		setResizable(false);
		setTitle(""); //$NON-NLS-1$
		Rectangle screenBounds =  GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Centres on half of the WIDTH and HEIGHT fields using integer division; a usable area of
		// 1920 by 1040 gives x = 960 - 314 = 646 and y = 520 - 121 = 399.
		int x = (((screenBounds.width) / 2) - (WIDTH / 2));
		int y = ((screenBounds.height / 2) - HEIGHT / 2);
		this.setLocation(x, y);
		this.setSize(629, 291);
		// Closing from the title bar disposes without calling setDisplaySplash, so the checkbox
		// state is lost on that path.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));

		WizardBanner wizardBanner = new WizardBanner(false);
		wizardBanner.setTitle(Messages.getString("SplashDialog.TitleText")); //$NON-NLS-1$

		getContentPane().add(wizardBanner, BorderLayout.NORTH);

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);

		JButton btnClose = new JButton(Messages.getString("SplashDialog.CloseBtnText")); //$NON-NLS-1$
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Checked means do not show, hence the negation.
				MainWindow.setDisplaySplash(!chckbxNoShow.isSelected());
				SplashDialog.this.dispose();
			}
		});
		btnClose.setMnemonic('c');
		panel.add(btnClose);

		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, BorderLayout.CENTER);

		// Row 8 is the only growing row, so any spare height goes to the help text area that
		// starts there.
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),}, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));

		JLabel lblWelcomeText = new JLabel(Messages.getString("SplashDialog.WelcomeText")); //$NON-NLS-1$
		lblWelcomeText.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
		panel_1.add(lblWelcomeText, "2, 2");

		JTextArea txtaGenericText = new JTextArea();
		txtaGenericText.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		txtaGenericText.setText(Messages.getString("SplashDialog.GenericText")); //$NON-NLS-1$
		txtaGenericText.setBackground(new Color(214, 211, 206));
		txtaGenericText.setEditable(false);
		// Spans rows 5 to 7, and the help text below spans rows 8 to 10, so the two areas stack
		// with no other rows between them.
		panel_1.add(txtaGenericText, "2, 5, 1, 3, fill, fill");

		JTextArea txtaHelpText = new JTextArea(Messages.getString("SplashDialog.HelpText")); //$NON-NLS-1$
		txtaHelpText.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		txtaHelpText.setBackground(new Color(214, 211, 206));
		txtaHelpText.setEditable(false);
		panel_1.add(txtaHelpText, "2, 8, 1, 3, fill, fill");

		chckbxNoShow = new JCheckBox(Messages.getString("SplashDialog.DoNotShowText")); //$NON-NLS-1$
		chckbxNoShow.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		chckbxNoShow.setHorizontalAlignment(SwingConstants.CENTER);
		chckbxNoShow.setMnemonic('D');
		// Row 12 sits below the help text, after a gap row.
		panel_1.add(chckbxNoShow, "2, 12");
	}

}
