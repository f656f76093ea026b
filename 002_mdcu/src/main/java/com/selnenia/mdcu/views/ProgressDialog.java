package com.selnenia.mdcu.views;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * A JFrame rather than a dialog, so it has no owner. Callers update the top label, progress bar
 * and busy label through the getters.
 */
public class ProgressDialog extends JFrame {

	private JXBusyLabel _busyLabel;
	private JLabel _lblTop;
	private JProgressBar _progressBar;

	public JXBusyLabel getBusyLabel() {
		return _busyLabel;
	}
	
	public JLabel getLblTop() {
		return _lblTop;
	}
	
	public JProgressBar getProgressBar() {
		return _progressBar;
	}
	
	public ProgressDialog() {
		setAlwaysOnTop(true);
		setResizable(false);
		// Fixed at 410 by 88 with no pack(), and not resizable, so longer label text is cut off
		// instead of growing the window.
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
		
		_lblTop = new JLabel("New label");
		panel.add(_lblTop, "2, 2");
		
		JLabel lblNewLabel = new JLabel("New label");
		panel.add(lblNewLabel, "2, 4");
		
		_progressBar = new JProgressBar();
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
	}

}
