/*
 * Shows the iSCSI sessions between this host and one storage array, and lets the user delete
 * selected ones. The constructor lays out read-only initiator and target name fields above a table
 * backed by CurrentSessionsTableModel, then fills the model from the array on a background
 * SwingWorker. The Refresh button, a successful delete and the parent dialog all go through
 * refresh(), which re-queries the model under a wait cursor. Selection changes reach valueChanged,
 * which keeps the Delete button enabled only while at least one row is selected.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.tablemodel.CurrentSessionsTableModel;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.utils.iscsiUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Panel displays current iscsi initiator sessions
 * 
 */
@SuppressWarnings("serial")
public class CurrentSessionsPanel extends JPanel implements ListSelectionListener {

	private JXTable _table;
	private MdcuStorageArray _array;
	private CurrentSessionsTableModel _tableModel;
	private JTextField textFieldInitiator;
	private JTextField textTarget;
	static final Logger logger = Logger.getLogger(CurrentSessionsPanel.class);
		
	private JButton _btnDelete;
	
	/**
	 * Constructor
	 * 
	 * @param array MdcuStorageArray
	 */
	public CurrentSessionsPanel(MdcuStorageArray array) {
		getAccessibleContext().setAccessibleName("");
		getAccessibleContext().setAccessibleDescription("");
		setPreferredSize(new Dimension(500, 300));
				
		_array = array;
		_tableModel = new CurrentSessionsTableModel();
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, BorderLayout.NORTH);
		// Gap and content columns alternate: the initiator label sits in column 2 and its field in
		// column 4, column 6 stays empty as spacing, and the target label and field use columns 8
		// and 10, all in row 2 between two gap rows.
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
				FormFactory.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblNewLabel = new JLabel(Messages.getString("CurrentSessionsPanel.lblNewLabel.text_1")); //$NON-NLS-1$
		panel_1.add(lblNewLabel, "2, 2, right, default");  //$NON-NLS-1$
		
		textFieldInitiator = new JTextField();
		lblNewLabel.setLabelFor(textFieldInitiator);
		textFieldInitiator.setEditable(false);
		textFieldInitiator.setText(""); //$NON-NLS-1$
		panel_1.add(textFieldInitiator, "4, 2, fill, default");
		// Thirty and sixty columns set only the preferred widths of the two name fields.
		textFieldInitiator.setColumns(30);
		
		JLabel lblNewLabel_1 = new JLabel(Messages.getString("CurrentSessionsPanel.lblNewLabel.text_2")); //$NON-NLS-1$
		panel_1.add(lblNewLabel_1, "8, 2, right, default"); //$NON-NLS-1$
		
		textTarget = new JTextField();
		lblNewLabel_1.setLabelFor(textTarget);
		textTarget.setEditable(false);
		textTarget.setText(""); //$NON-NLS-1$
		panel_1.add(textTarget, "10, 2, fill, default"); //$NON-NLS-1$
		textTarget.setColumns(60);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(500, 300));
		panel.add(scrollPane, BorderLayout.CENTER);
		
		_table = new JXTable(_tableModel);
		_table.setEditable(false);
		// Registering this panel as the selection listener is what drives the Delete button's
		// enabled state through valueChanged.
		_table.getSelectionModel().addListSelectionListener(this);
		_table.setAutoStartEditOnKeyStroke(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		if (!ArrayUtilsModel.isHighContrast()) {
			_table.addHighlighter(HighlighterFactory.createSimpleStriping());
		}
		_table.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
		scrollPane.setViewportView(_table);
		
		JPanel panel_2 = new JPanel();
		add(panel_2, BorderLayout.NORTH);
		panel_2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		// Refresh runs on the event dispatch thread, so the wait cursor stays up while the query
		// runs.
		JButton btnRefesh = new JButton(Messages.getString("CurrentSessionsPanel.7")); //$NON-NLS-1$
		btnRefesh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					refresh();
			}
		});
		btnRefesh.setToolTipText(""); //$NON-NLS-1$
		btnRefesh.setMnemonic('H');
		panel_2.add(btnRefesh);
		
		_btnDelete = new JButton(Messages.getString("CurrentSessionsPanel.0")); //$NON-NLS-1$
		_btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelected();
			}
		});
		_btnDelete.setMnemonic('L');
		panel_2.add(_btnDelete);

		// The localized text is a fallback; it stays in the field only when the local initiator
		// name lookup throws, and that error is logged.
		String sInitiatorName = Messages.getString("CurrentSessionsPanel.8"); //$NON-NLS-1$
		try {
			sInitiatorName = iscsiUtil.getLocalHostInitiatorNodeName();
		} catch (Exception e) {
			logger.error("getLocalHostInitiatorNodeName", e);
		}
		textFieldInitiator.setText(sInitiatorName);
		// The cast requires the wrapped array to be an MDIscsiStorageArray; any other type throws
		// ClassCastException here, before the sessions are loaded.
		textTarget.setText(((MDIscsiStorageArray)_array.getMdStorageArray()).getTargetNodeName());

		// Starts disabled because no row is selected yet; valueChanged enables it later.
		_btnDelete.setEnabled(false);

		// Loading the array's sessions runs off the event thread, so the constructor returns
		// before the table is filled; done() then tells the table to show the rows.
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			protected Void doInBackground() {
				_tableModel.setCurrentArray(_array);
				return null;
			}
			protected void done() {
				_tableModel.fireTableDataChanged();
			}
		};		
		worker.execute();


	}

	/**
	 * Delete selected iscsi session
	 */
	private void deleteSelected() {
		// With nothing selected there is nothing to confirm or delete.
		if (_table.getSelectedRowCount() <= 0) {
			return;
		} else {
			// The prompt embeds the selected row count, e.g. three selected rows give part 10,
			// then "3", then part 11; the null parent gives JOptionPane its default frame.
			int iSelection = JOptionPane.showConfirmDialog(null,
					Messages.getString("CurrentSessionsPanel.10") + _table.getSelectedRowCount() //$NON-NLS-1$
							+ Messages.getString("CurrentSessionsPanel.11"), //$NON-NLS-1$
					Messages.getString("CurrentSessionsPanel.12"), //$NON-NLS-1$
					JOptionPane.YES_NO_OPTION);
			
			// Any answer but Yes, including closing the prompt, cancels the delete.
			if (iSelection != JOptionPane.YES_OPTION) {
				return;
			} else {
				// OK, go ahead and delete
				try {
					MainWindow.beginWaitCursor();
					List<IscsiSession> sessionsToDelete = new ArrayList<IscsiSession>();
					
					// aggregate the ones that are selected
					int[] iRowSelectionList = _table.getSelectedRows();
					for (int i = 0; i < iRowSelectionList.length; i++) {
						// View rows are converted to model rows because the JXTable may be sorted,
						// so view row 0 can be model row 4.
						int iModelIndex = _table.convertRowIndexToModel(iRowSelectionList[i]);
						IscsiSession sess = _tableModel.getSessionByIndex(iModelIndex);
						// Rows for which the model returns no session are skipped.
						if (sess != null) {
							sessionsToDelete.add(sess);
						}
					}
					
					// All chosen sessions go in one call, and the table is re-queried only if it
					// returns normally; on an exception the error dialog shows and the table keeps
					// its old rows.
					iscsiUtil.deleteSessions(sessionsToDelete);
					refresh();
				} catch (Exception e) {
					// The error title comes from the tablemodel package's Messages bundle, not
					// this package's.
					ErrorDialog errDlg = new ErrorDialog(null, com.selnenia.mdcu.tablemodel.Messages
								.getString("CurrentSessionsPanel.ErrorDelete"), e); //$NON-NLS-1$
					errDlg.setVisible(true);
				} finally {
					// Restores the cursor on both success and failure.
					MainWindow.endWaitCursor();
				}

			}

		}
	}



	/**
	 * Refresh table data
	 */
	public void refresh() {
		try {
			MainWindow.beginWaitCursor();
			// This re-query runs on the caller's thread, unlike the background load in the
			// constructor; firing afterwards makes the table read the new rows.
			_tableModel.queryCurrentSessions();
			_tableModel.fireTableDataChanged();	
		} finally {
			MainWindow.endWaitCursor();
		}

	}

	/**
	 * Handles selection change event
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Only events from this table's selection model count; the null check covers selection
		// events fired before the Delete button is created.
		if (event != null && event.getSource() == _table.getSelectionModel()) {
			if (_btnDelete != null) {
				if (_table.getSelectedRowCount() > 0) {
					_btnDelete.setEnabled(true);
				} else {
					_btnDelete.setEnabled(false);
				}
			}
			
			
		}
	}
}
