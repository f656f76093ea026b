/*
 * Shows an exception as an application-modal dialog with a bold one-line message, a hidden
 * stack-trace area that a Details button toggles, and a Close button. Each constructor runs
 * setException first, which stores the exception, builds the message and may hide the Details
 * button. initUI then reads that state to build and pack the layout, and only after that is the
 * dialog centred on the parent. Exceptions carrying an error code take their message from
 * PvcfErrors rather than from getMessage().
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.errorprovider.PvcfErrors;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.IscsiException;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class ErrorDialog extends JDialog {

	private JLabel _lblErrorMain;
	/**
	 * Every constructor runs setException before initUI, and setException always overwrites this
	 * default.
	 */
	private String _errorMsg = Messages.getString("ErrorDialog.DefaultError"); //$NON-NLS-1$
	private Exception _exception = null;
	private String _exceptionString = ""; //$NON-NLS-1$
	private String _className = ""; //$NON-NLS-1$
	
	/**
	 * Decided in setException and read once in initUI; _showDetails tracks the Details toggle.
	 */
	private boolean _showDetailsButton = true;
	private boolean _showDetails  = false;
	private JButton _btnDetails;
	JScrollPane _scroller;

	/**
	 * Constructor.
	 *
	 * @param parent parent form
	 * @param title error dialog title
	 * @param e exception to show in error dialog
	 */
	public ErrorDialog(Component parent, String title, Exception e) {
		getAccessibleContext().setAccessibleName(Messages.getString("ErrorDialog.AssessibleName")); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription(Messages.getString("ErrorDialog.AccessibleDesc")); //$NON-NLS-1$
		setAlwaysOnTop(true);
		// e must be non-null, because setException calls e.getClass().
		setException(e);
		// For a PvcfException, this constructor resets the message to the error-code text alone,
		// replacing what setException built.
		if (e instanceof PvcfException) {
			PvcfException ee = (PvcfException) e;
			_errorMsg = PvcfErrors.convertErrorToString(ee.getErrorCode());
		}
		setTitle(title);
		initUI();
		// After initUI has packed the dialog, so it is centred at its real size.
		setLocationRelativeTo(parent);
	}

	/**
	 * Constructor.
	 *
	 * @param parent parent JFrame form
	 * @param title error dialog title
	 * @param e exception to show in error dialog
	 */
	public ErrorDialog(JFrame parent, String title, Exception e) {
		// The frame becomes the dialog's owner here, while the Component overload calls the
		// no-owner JDialog constructor. This overload keeps whatever message setException built.
		super(parent, title);
		getAccessibleContext().setAccessibleName(Messages.getString("ErrorDialog.AssessibleName")); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription(Messages.getString("ErrorDialog.AccessibleDesc")); //$NON-NLS-1$
		setAlwaysOnTop(true);
		setException(e);
		setTitle(title);
		initUI();
		setLocationRelativeTo(parent);
	}

	
	/**
	 * Initialize error UI.
	 */
	public void initUI() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Once shown, other windows of the application take no input until this dialog is hidden.
		setModalityType(ModalityType.APPLICATION_MODAL);
		getContentPane().setLayout(new BorderLayout(0, 0));

		setIconImage(new ImageIcon(MainWindow.class.getResource("/images/array.png")).getImage()); //$NON-NLS-1$

		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		// The rows are arranged as follows: row 2 holds the icon and message, row 5 the details
		// area and row 7 the buttons. Rows 3 and 5 grow, and column 4 grows with the message.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC, },
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,	
				FormFactory.RELATED_GAP_ROWSPEC, }));

		JLabel lblHeaderPic = new JLabel(""); //$NON-NLS-1$

		URL urlImage = ErrorDialog.class.getResource("/images/dialog-error-5.png"); //$NON-NLS-1$
		lblHeaderPic.setIcon(new ImageIcon(urlImage));
		panel.add(lblHeaderPic, "2, 2"); //$NON-NLS-1$

		_lblErrorMain = new JLabel(_errorMsg);
		_lblErrorMain.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
		panel.add(_lblErrorMain, "4, 2"); //$NON-NLS-1$

		JTextArea txtErrorDetails = new JTextArea();
		txtErrorDetails.setEditable(false);
		
		// The trace text is filled once here; the Details button only changes its visibility.
		txtErrorDetails.setText(getExceptionStackTraceAsString(_exception));
		txtErrorDetails.setCaretPosition(0); // to move view to top
		_scroller = new JScrollPane(txtErrorDetails);
		_scroller.setPreferredSize(new Dimension(400, 200));
		// Spans columns 2 to 4, so the trace sits under both the icon and the message.
		panel.add(_scroller, "2, 5, 3, 1, fill, fill");
		_scroller.setVisible(false);
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, "2, 7, 3, 1, fill, fill");
		panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

		JButton btnClose = new JButton(Messages.getString("ErrorDialog.CloseButtonText")); //$NON-NLS-1$
		btnClose.setToolTipText(Messages.getString("ErrorDialog.CloseTooltip")); //$NON-NLS-1$
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding the dialog ends the modal wait of the code that showed it.
				setVisible(false);
			}
		});
		btnClose.setMnemonic('C');
		panel_1.add(btnClose);
	
		_btnDetails = new JButton(Messages.getString("ErrorDialog.DetailsExpand")); //$NON-NLS-1$
		_btnDetails.setToolTipText(Messages.getString("ErrorDialog.DetailsToolTip")); //$NON-NLS-1$
		_btnDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click flips the state, shows or hides the trace, swaps the label and
				// re-packs, so the dialog grows by the 400 by 200 area or shrinks back.
				_showDetails = !_showDetails;
				_scroller.setVisible(_showDetails);
				
				if (_showDetails) {
					_btnDetails.setText(Messages.getString("ErrorDialog.DetailsClose")); //$NON-NLS-1$
				} else {
					_btnDetails.setText(Messages.getString("ErrorDialog.DetailsExpand")); //$NON-NLS-1$
				}
				pack();
			}
		});
		_btnDetails.setMnemonic('D');
		// Hidden when setException found an error code whose text is non-empty.
		_btnDetails.setVisible(_showDetailsButton);
		panel_1.add(_btnDetails);
	
		// The width is at least 300 pixels; the height is left to pack.
		setMinimumSize(new Dimension(300, 0));
		pack();
	}

	
	/**
	 * Get exception stack trace as a string
	 * 
	 * @param e Exception
	 * @return exception string
	 */
	public static String getExceptionStackTraceAsString(Exception e) {
		// A null exception yields an empty string, so the details area still gets text.
		if (e == null) {return "";} //$NON-NLS-1$
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		return writer.toString();
	}

	
	/**
	 * Sets exception value and builds a user-friendly error message from it
	 * @param e Exception
	 */
	private void setException(Exception e) {
		_exception = e;
		_exceptionString = getExceptionStackTraceAsString(e);
		_className = e.getClass().getName();
				
		_errorMsg = e.getMessage();
		// getMessage() may be null; an empty string keeps the length checks below valid.
		if (_errorMsg == null) {
			_errorMsg = ""; //$NON-NLS-1$
		}

		// IscsiException is tested before the general PvcfException branch, so only it gets the
		// session's address pair appended.
		if (e instanceof IscsiException) {
			IscsiException ee = (IscsiException) e;
			_errorMsg = PvcfErrors.convertErrorToString(ee.getErrorCode());
			
			// Add details to end of error message string 			
			if (ee.getSessionConfigDescriptor() != null) {
				// For example, initiator A and target B append " (A -> B)" to the error-code text.
				_errorMsg += " (" + ee.getSessionConfigDescriptor().getInitiatorIpAddress() //$NON-NLS-1$
						+ " -> " + ee.getSessionConfigDescriptor().getTargetIpAddress() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// The wrapped exception's message is appended only for VENDOR_API_FAILED, in
			// parentheses with no leading space.
			if (ee.getErrorCode() == ErrorCode.VENDOR_API_FAILED) {
				if (ee.getAdditionalExceptionInfo() != null) {
					_errorMsg += "(" + ee.getAdditionalExceptionInfo().getMessage() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// A non-empty error-code text hides the Details button; if the code maps to empty
			// text, the stack trace stays reachable.
			if (_errorMsg.length() > 0) {
				_showDetailsButton = false;
			}
		} else if (e instanceof com.selnenia.pvcf.exceptions.PvcfException) {
			PvcfException ee = (PvcfException) e;
			_errorMsg = PvcfErrors.convertErrorToString(ee.getErrorCode());
			if (ee.getErrorCode() == ErrorCode.VENDOR_API_FAILED) {
				if (ee.getAdditionalExceptionInfo() != null) {
					_errorMsg += "(" + ee.getAdditionalExceptionInfo().getMessage() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			
			if (_errorMsg.length() > 0) {
				_showDetailsButton = false;
			}
		} else {
			// Other exceptions keep getMessage(). Only when that is null or empty does the class
			// serve as the message, e.g. "Uncaught exception occurred - class
			// java.io.IOException".
			if (_errorMsg.length() == 0) {
				_errorMsg = "Uncaught exception occurred - " + e.getClass().toString(); //$NON-NLS-1$
			}
		}
	}
}
