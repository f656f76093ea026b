package com.selnenia.mdcu.progressui;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Modal dialog that follows a ProgressMonitor: the top label shows its status, the bar its
 * progress. It closes itself once the monitor reaches its total.
 */
public class ProgressDialog extends JDialog implements ChangeListener {

	private JXBusyLabel _busyLabel;
	private JLabel _lblTop;
	private JProgressBar _progressBar;
	private final ProgressMonitor _monitor;

	public JXBusyLabel getBusyLabel() {
		return _busyLabel;
	}
	
	public JLabel getLblTop() {
		return _lblTop;
	}
	
	public JProgressBar getProgressBar() {
		return _progressBar;
	}
	
	public ProgressDialog(Frame owner, ProgressMonitor monitor, boolean showBar) {
		super(owner, true);
		_monitor = monitor;
		initUI(showBar);
	}

	public ProgressDialog(Dialog owner, ProgressMonitor monitor, boolean showBar) {
		super(owner, true);
		_monitor = monitor;
		initUI(showBar);
	}

	private void initUI(boolean showBar) {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setResizable(false);
		setSize(new Dimension(410, 88));
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		// Starts with the status, so pack() sizes the dialog for it.
		_lblTop = new JLabel(_monitor.getStatus());
		panel.add(_lblTop, "2, 2");
		
		_progressBar = new JProgressBar(0, _monitor.getTotal());
		_progressBar.setVisible(showBar);
		panel.add(_progressBar, "2, 6");
		
		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, BorderLayout.WEST);
		panel_1.setLayout(new GridBagLayout());
		
		_busyLabel = new JXBusyLabel();
		// The busy animation starts at construction and keeps running until a caller stops it
		// through getBusyLabel().
		_busyLabel.setBusy(true);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Default GridBagConstraints centre the busy label within the west panel.
		panel_1.add(_busyLabel, gridBagConstraints);

		_monitor.addChangeListener(this);
		stateChanged(null);
	}

	/**
	 * Shows the monitor's state on the event thread; the monitor may already be done before the
	 * dialog is shown, so closing is always queued behind setVisible(true).
	 */
	public void stateChanged(ChangeEvent ce) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_lblTop.setText(_monitor.getStatus());
				_progressBar.setIndeterminate(_monitor.isIndeterminate());
				_progressBar.setValue(_monitor.getCurrent());
				if (_monitor.getCurrent() >= _monitor.getTotal()) {
					_monitor.removeChangeListener(ProgressDialog.this);
					dispose();
				}
			}
		});
	}

}
