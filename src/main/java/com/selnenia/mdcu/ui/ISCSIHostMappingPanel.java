/*
 * Presents a Swing panel in which the user pairs a host port with an array iSCSI port to build a
 * list of mappings, and then creates iSCSI sessions from that list on the current storage array.
 * All state lives in an IscsiMappingViewModel. The three tables show its table models, table
 * selections are pushed into it through valueChanged, and its property changes come back through
 * propertyChange. When the panel is built with an array, it first shows a wait label and builds
 * the tables only once the view model reports "PortConnectivityCompleted". Apply gathers CHAP
 * settings and checks for session collisions, then hands off to createHostMappings, which sets the
 * target CHAP secret on the calling thread and creates the sessions on a background thread behind
 * a modal progress monitor.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.IscsiPortContainer;
import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.datamodel.ServerPortContainer;
import com.selnenia.mdcu.progressui.ProgressMonitor;
import com.selnenia.mdcu.progressui.ProgressUtil;
import com.selnenia.mdcu.tablemodel.ArrayiSCSITableModel;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.mdcu.views.CurrentSessionDialog;
import com.selnenia.mdcu.views.CurrentSessionsPanel;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.views.PasswordDialog;
import com.selnenia.mdcu.views.SessionChapDialog;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * ISCSI Host Mapping Panel
 * 
 */
public class ISCSIHostMappingPanel extends JPanel implements ListSelectionListener, PropertyChangeListener {

	/**
	 * The three tables stay null until createCenterPanelItems runs, which is why propertyChange
	 * null-checks each one before re-pointing its model.
	 */
	private JXTable _tableArrayPorts;
	private JXTable _tableLocalPorts;
	private JXTable _tableMapping;
	/**
	 * Add and Remove are created only by createCenterPanelItems, while Automatic, Reset and Apply
	 * are created by createButtonPanel, so the two groups can exist at different times.
	 */
	private JButton _btnAddButton, _btnRemoveButton, _btnAutomatic, _btnReset, _btnApply;

	/**
	 * Single source of truth for ports, mappings and the enabled flags. The panel registers itself
	 * as its property-change listener in both constructors.
	 */
	protected IscsiMappingViewModel _viewModel;
	private JPanel _panelCenter; // Center can either have the double control
									// panel with the wait card.
	private JLabel _lblWait;
	/**
	 * Hidden by setUiVisibility while port connectivity is still being gathered, so Apply,
	 * Automatic and Reset cannot run against an incomplete model.
	 */
	private JPanel _buttonPanel;

	protected JLabel _lblInstructions;

	static Logger logger = Logger.getLogger(ISCSIHostMappingPanel.class);

	private JPanel _panelMappingButtons;
	private JPanel _panelBottom;
	private JPanel _TopPanel;
	private JPanel _panelLocalPorts;
	private JPanel _panelArrayPorts;
	private JPanel _panelMapping;

	private CurrentSessionDialog _currentSessionDlg ;
	/**
	 * Hidden by Close. When the array uses CHAP without the no-auth option, Apply casts this to
	 * JDialog, so in that case it must be a dialog.
	 */
	private Component _parentComponent ; 
	private JButton btnClose;
	/**
	 * Refreshed in the finally block of every session-creation run, whether it succeeded or
	 * failed.
	 */
	private CurrentSessionsPanel _currentSessionsPanel;

	/**
	 * Builds the full mapping layout straight away, with no array set and no current-sessions
	 * panel. The session-creation worker calls _currentSessionsPanel.refresh(), which relies on that
	 * panel having been passed in.
	 */
	public ISCSIHostMappingPanel(Component  parentComponent) {
		_parentComponent=parentComponent;
		_viewModel = new IscsiMappingViewModel();
		this._viewModel.addPropertyChangeListener(this);

		this.setLayout(new BorderLayout(0, 10));
		
		createButtonPanel();
		createCenterPanelItems();
	}
	
	/**
	 * Builds only the button row and the wait card, and sets the array last. Any "CurrentArray"
	 * event that setCurrentArray raises then finds the tables still null, and the tables are built
	 * later by setUiVisibility.
	 */
	public ISCSIHostMappingPanel(Component  parentComponent, MdcuStorageArray array, CurrentSessionsPanel currentSessionsPanel) {
		
		_parentComponent=parentComponent;
		_currentSessionsPanel=currentSessionsPanel;
		_viewModel = new IscsiMappingViewModel();
		this._viewModel.addPropertyChangeListener(this);

		this.setLayout(new BorderLayout(0, 10));
		
		createButtonPanel();
		createCenterPanelWait();
		
		_viewModel.setCurrentArray(array);
	}

	/**
	 * Builds the bottom row in this order: Automatic, Refresh, Reset, Apply, Close.
	 */
	private void createButtonPanel() {
		/* Bottom Row UI Items */
		_buttonPanel = new JPanel();
		_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		this.add(_buttonPanel, BorderLayout.SOUTH);
		{
			_btnAutomatic = new JButton(Messages.getString("ISCSIMappingPanel.btnAutomatic.text")); //$NON-NLS-1$
			_btnAutomatic.setMnemonic(KeyEvent.VK_D);
			_btnAutomatic.setToolTipText(Messages.getString("ISCSIHostMappingPanel.0")); //$NON-NLS-1$
			_btnAutomatic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {

					// Asks for confirmation only when mappings already exist. With an empty list
					// the recommendation runs without a prompt.
					if (_viewModel.getMappings().size() > 0) {
						int n = JOptionPane.showConfirmDialog(null, Messages.getString("ISCSIMappingPanel.confirmAuto.text"), "",
								JOptionPane.YES_NO_OPTION);
						if (n != JOptionPane.YES_OPTION) {
							return;
						}
					}

					// getRecommendedHostMappings handles PvcfException itself, so this catch only
					// sees other exceptions. The wait cursor is ended whichever way the call
					// leaves.
					try {
						MainWindow.beginWaitCursor();
						ISCSIHostMappingPanel.this.getRecommendedHostMappings(_btnAutomatic);
					} catch (Exception ex) {

						MainWindow.endWaitCursor();

						String errorMsg = Messages.getString("ISCSIHostMappingPanel.1");
						ErrorDialog errorDlg = new ErrorDialog(null, errorMsg, ex);
						errorDlg.setVisible(true);
					} finally {
						MainWindow.endWaitCursor();
					}

					// The recommendation may have changed the mapping list, so Reset is re-enabled
					// from hasMappings afterwards.
					_btnReset.setEnabled(_viewModel.isHasMappings());

				}
			});
			_buttonPanel.add(_btnAutomatic);
			JButton refreshBtn = new JButton(Messages.getString("ISCSIMappingPanelTemp.RefreshButtonText")); //$NON-NLS-1$
			refreshBtn.setMnemonic('E');
			refreshBtn.setToolTipText(Messages.getString("ISCSIHostMappingPanel.2")); //$NON-NLS-1$
			refreshBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Swaps the tables for the wait card before asking for new connectivity data.
					// The tables come back when the view model fires "PortConnectivityCompleted"
					// and setUiVisibility rebuilds them.
					createCenterPanelWait();
					_viewModel.refreshConnectivity();

				}
			});
			_buttonPanel.add(refreshBtn);
			{
				_btnReset = new JButton(Messages.getString("ISCSIHostMappingPanel.5")); //$NON-NLS-1$
				_buttonPanel.add(_btnReset);
				_btnReset.setMnemonic('L');
				_btnReset.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Does nothing on an empty list. The list is cleared directly, so the
						// table model must be told with fireTableDataChanged or the table would
						// keep showing stale rows.
						if (_viewModel.getMappings().size() == 0) {
							return;
						}

						int n = JOptionPane.showConfirmDialog(null, Messages.getString("ISCSIMappingPanel.confirmReset.text"), "",
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							_viewModel.getMappings().clear();
							_viewModel.getMappingTableModel().fireTableDataChanged();

						}
						_btnReset.setEnabled(_viewModel.isHasMappings());
					}
				});
			}
			_btnApply = new JButton(Messages.getString("ISCSIMappingPanel.btnApply.text")); //$NON-NLS-1$
			_btnApply.setMnemonic('S');
			_btnApply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {

					// Nothing to apply without mappings.
					if (_viewModel.getMappings().size() == 0) {
						return;
					}
					boolean removeFirst = false;
					boolean usesChap = false;
					String password = "";
					// Three CHAP cases: when the array allows both no-auth and CHAP,
					// SessionChapDialog lets the user choose; when it allows CHAP only, a password
					// is required; otherwise CHAP stays off and the password stays empty.
					if (_viewModel.getCurrentArray().isUsesNoAuth() && _viewModel.getCurrentArray().isUsesChap()) {
						SessionChapDialog pwdDlg = new SessionChapDialog(_viewModel.getCurrentArray());
						pwdDlg.setVisible(true);
						if (!pwdDlg.isOk()) {
							return;
						}
						usesChap = pwdDlg.isUsesChap();
						password = pwdDlg.getPassword();

					} else if (_viewModel.getCurrentArray().isUsesChap()) {

						PasswordDialog pwdDlg = new PasswordDialog((JDialog) _parentComponent);
						pwdDlg.setVisible(true);
                        usesChap = true;
						password = new String(pwdDlg.getPasswordField().getPassword());
						if (!pwdDlg.getResult()) {
							return;
						}

						// Set the password on the array.
						MDIscsiStorageArray mda = (MDIscsiStorageArray) _viewModel.getCurrentArray().getMdStorageArray();
						try {
							mda.setPropertyTargetChap(new String(pwdDlg.getPasswordField().getPassword()));

						} catch (Exception e) {
							new ErrorDialog(_panelCenter, Messages.getString("ISCSIHostMappingPanel.28"), e).setVisible(true); //$NON-NLS-1$
							return;
						}

					}

					// When the proposed mappings match the recommended ones, the user may choose
					// to remove existing sessions first. That choice travels as removeFirst into
					// createHostMappings as deleteexisting.
					if (_viewModel.isPotentialMappingsEqualRecommended()) {
						int n = JOptionPane.showConfirmDialog(null, Messages.getString("ISCSIHostMappingPanel.9"), //$NON-NLS-1$
								"", JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							removeFirst = true;
						}
					}
					
					// The view model fills this list with colliding sessions. Any collision blocks
					// Apply entirely and shows the list instead.
					List<String> sessionCollisionList = new ArrayList<String> () ;
					if (getViewModel().checkForExistingSessionCollision(sessionCollisionList) == true)
	                {
						// Starting with a single newline lets the length check skip the separator
						// before the first entry. For the list ["a","b"] the result is "\na\nb".
						String sessionString =  "\n";

	                    for (String s : sessionCollisionList)
	                    {
	                        if (sessionString.length() > 1)
	                        {
	                            sessionString += "\n";
	                        }
	                        sessionString += s;
	                    }

	                    String messageStart = Messages.getString("IscsiHostMappingDialog.30");
	                    String messageEnd = Messages.getString("IscsiHostMappingDialog.31");
	                    JOptionPane.showMessageDialog(null, messageStart + sessionString + "\n\n" +messageEnd, "", JOptionPane.ERROR_MESSAGE);
	                    return;
	                }

					// The existing-sessions list is refreshed by the worker thread once it is done.
					ISCSIHostMappingPanel.this.createHostMappings(_btnApply, usesChap, password, removeFirst);
				}
			});
			_buttonPanel.add(_btnApply);
			btnClose=new JButton(Messages.getString("ISCSIHostMappingPanel.btnClose.text"));
			btnClose.setMnemonic(KeyEvent.VK_C);
			_buttonPanel.add(btnClose);
			
			btnClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Close only hides the parent component, so it and this panel can be shown
					// again with their state intact.
					_parentComponent.setVisible(false); 
				}
			});
			
		}
	}

	/**
	 * Removes both the center and the top panels, so the instructions disappear while waiting.
	 * Bindings are created again against whichever button objects exist at that moment.
	 */
	private void createCenterPanelWait() {
		if (_panelCenter != null) {
			this.remove(_panelCenter);
		}

		if (_TopPanel != null) {
			this.remove(_TopPanel);
		}
		_panelCenter = new JPanel();
		this.add(_panelCenter, BorderLayout.CENTER);
		_panelCenter.setLayout(new BorderLayout());

		{
			_lblWait = new JLabel(Messages.getString("ISCSIMappingPanel.lblNewLabel.text_3")); //$NON-NLS-1$
			_lblWait.setHorizontalAlignment(SwingConstants.CENTER);
			_lblWait.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
			_panelCenter.add(_lblWait, BorderLayout.CENTER);
			initDataBindings();
		}
		// The panel may already be showing, so the swapped components are laid out and drawn now.
		revalidate();
		repaint();

	}

	/**
	 * Builds the titled array-ports table. Its 2x2 placeholder model is replaced by the view
	 * model's model in createCenterPanelItems.
	 */
	private JPanel createArrayPortsPanel() {
		JPanel panelArrayPorts = new JPanel();
		panelArrayPorts.setLayout(new BorderLayout(5, 5));
		{
			JLabel lblArrayPorts = new JLabel(Messages.getString("ISCSIMappingPanel.lab11.text")); //$NON-NLS-1$
			lblArrayPorts.setHorizontalAlignment(SwingConstants.CENTER);
			lblArrayPorts.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
			panelArrayPorts.add(lblArrayPorts, BorderLayout.NORTH);
		}
		{
			JScrollPane sp = new JScrollPane();
			panelArrayPorts.add(sp, BorderLayout.CENTER);
			{
				// Tool tips come from the model only for model column 1. View row and column are
				// converted to model indexes first, so sorting or column moves do not misplace the
				// tip. The cast relies on the installed model being an ArrayiSCSITableModel.
				_tableArrayPorts = new JXTable() {
					// Implement table cell tool tips.
					@Override
					public String getToolTipText(MouseEvent e) {
						String tip = null;
						Point p = e.getPoint();
						int rowIndex = rowAtPoint(p);
						int colIndex = convertColumnIndexToModel(columnAtPoint(p));
						int realRowIndex = -1;

						if (rowIndex >= 0) {
							realRowIndex = convertRowIndexToModel(rowIndex);
						}

						if ((colIndex == 1) && (realRowIndex >= 0)) {
							tip = ((ArrayiSCSITableModel) getModel()).getTooltipForCell(realRowIndex, colIndex);

						}

						// A null or empty tip falls back to the table's default tool tip.
						if (tip == null) {
							tip = super.getToolTipText(e);
						} else {
							if (tip.length() == 0) {
								tip = super.getToolTipText(e);
							}
						}

						return tip;

					}
				};

				// Make the headers centered
				((JLabel) (_tableArrayPorts.getTableHeader().getDefaultRenderer())).setHorizontalAlignment(SwingConstants.CENTER);

				// Typing into a cell does not start editing, which works alongside
				// setEditable(false).
				_tableArrayPorts.setAutoStartEditOnKeyStroke(false);
				// Row striping is skipped in high-contrast mode.
				if (!ArrayUtilsModel.isHighContrast()) {
					_tableArrayPorts.addHighlighter(HighlighterFactory.createSimpleStriping());
				}
				_tableArrayPorts.setFont(new Font("SansSerif", Font.PLAIN, 11));
				_tableArrayPorts.setEditable(false);
				_tableArrayPorts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				_tableArrayPorts.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null }, },
						new String[] { "New column", "New column" }));
				sp.setViewportView(_tableArrayPorts);

			}
		}
		return panelArrayPorts;
	}

	/**
	 * Same pattern as the array-ports panel but without custom tool tips. Its model is replaced by
	 * the mapping table model in createCenterPanelItems.
	 */
	private JPanel createMappingPanel() {
		JPanel panelMapping = new JPanel();
		panelMapping.setLayout(new BorderLayout(5, 5));
		{
			JLabel lblMapping = new JLabel(Messages.getString("ISCSIHostMappingPanel.6")); //$NON-NLS-1$
			lblMapping.setHorizontalAlignment(SwingConstants.CENTER);
			lblMapping.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
			panelMapping.add(lblMapping, BorderLayout.NORTH);
		}

		{
			JScrollPane sp = new JScrollPane();
			panelMapping.add(sp, BorderLayout.CENTER);
			{
				_tableMapping = new JXTable();
				_tableMapping.setAutoStartEditOnKeyStroke(false);
				if (!ArrayUtilsModel.isHighContrast()) {
					_tableMapping.addHighlighter(HighlighterFactory.createSimpleStriping());
				}
				_tableMapping.setFont(new Font("SansSerif", Font.PLAIN, 11));
				_tableMapping.setEditable(false);
				_tableMapping.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				_tableMapping.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null }, }, new String[] {
						"New column", "New column" }));

				sp.setViewportView(_tableMapping);
			}
		}
		return panelMapping;
	}

	/**
	 * Builds the local (host) ports table. Its selection gates whether the array-ports table is
	 * enabled.
	 */
	private JPanel createLocalPortsPanel() {
		JPanel panelLocalPorts = new JPanel();
		panelLocalPorts.setLayout(new BorderLayout(5, 5));
		{
			JLabel lblLocalTargetPorts = new JLabel(Messages.getString("ISCSIMappingPanel.lab1.text")); //$NON-NLS-1$
			lblLocalTargetPorts.setHorizontalAlignment(SwingConstants.CENTER);
			lblLocalTargetPorts.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
			panelLocalPorts.add(lblLocalTargetPorts, BorderLayout.NORTH);
		}

		{
			JScrollPane sp = new JScrollPane();
			panelLocalPorts.add(sp, BorderLayout.CENTER);
			{
				_tableLocalPorts = new JXTable();
				_tableLocalPorts.setEditable(false);
				_tableLocalPorts.setAutoStartEditOnKeyStroke(false);
				if (!ArrayUtilsModel.isHighContrast()) {
					_tableLocalPorts.addHighlighter(HighlighterFactory.createSimpleStriping());
				}
				_tableLocalPorts.setFont(new Font("SansSerif", Font.PLAIN, 11));
				_tableLocalPorts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				_tableLocalPorts.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null }, }, new String[] {
						"New column", "New column" }));
				sp.setViewportView(_tableLocalPorts);

			}
		}
		return panelLocalPorts;
	}

	/**
	 * Builds the working layout: instructions and a help button on top, then the two port tables
	 * side by side, the Add/Remove row, and the mappings table. Table models, listeners and
	 * bindings are attached only at the end, after every table exists.
	 */
	private void createCenterPanelItems() {
		if (_panelCenter != null) {
			this.remove(_panelCenter);
		}

		_panelCenter = new JPanel();
		this.add(_panelCenter, BorderLayout.CENTER);

		_TopPanel = new JPanel();
		this.add(_TopPanel, BorderLayout.NORTH);
		// Top grid: the instructions span columns 2 to 3 across both rows, and the help icon sits
		// in column 4 of row 1.
		_TopPanel.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("185px:grow"),
				ColumnSpec.decode("368px"), ColumnSpec.decode("right:default:grow"), }, new RowSpec[] { RowSpec.decode("top:pref:grow"),
				FormFactory.PREF_ROWSPEC, }));

		_lblInstructions = new JLabel();
		StringBuilder htmlString = new StringBuilder();

		htmlString.append("<html>");

		htmlString.append(Messages.getString("ISCSIHostMappingPanel.13")); //$NON-NLS-1$
		htmlString.append(Messages.getString("ISCSIHostMappingPanel.14")); //$NON-NLS-1$
		htmlString.append(Messages.getString("ISCSIHostMappingPanel.15")); //$NON-NLS-1$
		htmlString.append(Messages.getString("ISCSIHostMappingPanel.16")); //$NON-NLS-1$
		htmlString.append(Messages.getString("ISCSIHostMappingPanel.17")); //$NON-NLS-1$
		htmlString.append("</html>");
		_lblInstructions.setText(htmlString.toString());

		_TopPanel.add(_lblInstructions, "2, 1, 2, 2, fill, fill");

		JButton btnHelpButton = new JButton();
		btnHelpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the help topic for port login through the shared help object.
				MainWindow._HELP.setDisplayed("port_login_html");
			}
		});
		btnHelpButton.setBorder(null);
		btnHelpButton.setVerticalAlignment(SwingConstants.TOP);
		btnHelpButton.setToolTipText(Messages.getString("ISCSIHostMappingPanel.22")); //$NON-NLS-1$
		btnHelpButton.setIcon(new ImageIcon(ISCSIHostMappingPanel.class.getResource("/images/help.png"))); //$NON-NLS-1$
		_TopPanel.add(btnHelpButton, "4, 1");

		// Rows 2, 4 and 6 hold the port tables, the mapping buttons and the mappings table. The
		// rows between them are gaps.
		_panelCenter.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow"), },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"), FormFactory.RELATED_GAP_ROWSPEC,
						RowSpec.decode("default:grow"), FormFactory.UNRELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, }));

		JPanel panelArrayPortContainer = new JPanel();
		_panelCenter.add(panelArrayPortContainer, "1, 2, fill, fill");
		panelArrayPortContainer.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), }, new RowSpec[] { RowSpec
				.decode("default:grow"), }));
		{
			{
				_panelLocalPorts = createLocalPortsPanel();
				panelArrayPortContainer.add(_panelLocalPorts, "1, 1, fill, fill");

				_panelArrayPorts = createArrayPortsPanel();
				panelArrayPortContainer.add(_panelArrayPorts, "3, 1, fill, fill");
				// Both selection listeners must be added after the two tables exist, since the
				// create methods assign the fields.
				_tableArrayPorts.getSelectionModel().addListSelectionListener(this);
				_tableLocalPorts.getSelectionModel().addListSelectionListener(this);

			}
		}
		{
			_panelMappingButtons = new JPanel();
			_panelCenter.add(_panelMappingButtons, "1, 4, fill, fill");
			_panelMappingButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			{
				{
					_btnAddButton = new JButton(Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text")); //$NON-NLS-1$
					_panelMappingButtons.add(_btnAddButton);
				}

				{
					_btnRemoveButton = new JButton(Messages.getString("ISCSIMappingPanelTemp.btnRemoveMapping.text")); //$NON-NLS-1$
					_panelMappingButtons.add(_btnRemoveButton);
				}
				{
					_btnRemoveButton.setMnemonic('R');

				}
				{
					_btnAddButton.setMnemonic('A');
					_btnAddButton.setToolTipText(Messages.getString("ISCSIHostMappingPanel.27")); //$NON-NLS-1$
					_btnAddButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {

							// Converts the selected row of each port table to its model row, the index
							// into the view model's lists. The button's enabled state follows canAddMapping.
							ServerPortContainer c = _viewModel.getServerPortConfigObjects().get(_tableLocalPorts.convertRowIndexToModel(_tableLocalPorts.getSelectedRow()));

							IscsiPortContainer i = _viewModel.getPrunedArrayConfigObjects().get(_tableArrayPorts.convertRowIndexToModel(_tableArrayPorts.getSelectedRow()));

							// Looks up the connectivity data for this host-port/array-port pair
							// and stores it in the new mapping along with both port containers.
							PortConnectivityData pcd = _viewModel.getPortConnectivity(c.getServerPort(), i.getPort());

							MappingContainer m = new MappingContainer();
							m.setIscsiPortContainer(i);
							m.setServerPortContainer(c);
							m.setPortConnectivityData(pcd);

							StringBuilder value = new StringBuilder();
							// canAddMapping fills value with the reason when it refuses, and that
							// text is then shown to the user.
							if (_viewModel.canAddMapping(value)) {
								_viewModel.addMapping(m);

								_viewModel.getMappingTableModel().fireTableDataChanged();

							} else {
								JOptionPane.showMessageDialog(null, value.toString(), Messages
										.getString("ISCSIMappingPanelTemp.UnableMappingText"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
							}

							_btnReset.setEnabled(_viewModel.isHasMappings());

						}
					});
				}
				{
					_btnRemoveButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Converts the selected view row to the model index before removing,
							// so the correct mapping goes even when the table is sorted.
							int index = _tableMapping.convertRowIndexToModel(_tableMapping.getSelectedRow());
							_viewModel.getMappings().remove(index);
							_viewModel.getMappingTableModel().fireTableDataChanged();
							_btnReset.setEnabled(_viewModel.isHasMappings());
						}
					});
				}
			}
		}

		{
			JPanel panelBottomContainer = new JPanel();
			panelBottomContainer.setBorder(new LineBorder(new Color(0, 0, 0)));
			panelBottomContainer.setLayout(new BorderLayout(5, 5));
			{
				JLabel lblMappings = new JLabel(Messages.getString("ISCSIMappingPanel.lab.text")); //$NON-NLS-1$
				lblMappings.setHorizontalAlignment(SwingConstants.CENTER);
				lblMappings.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
				panelBottomContainer.add(lblMappings, BorderLayout.NORTH);
			}
			{
				_panelBottom = new JPanel();
				_panelCenter.add(_panelBottom, "1, 6, fill, fill");
				_panelBottom.setLayout(new BorderLayout(0, 0));
				_panelMapping = createMappingPanel();
				_panelBottom.add(_panelMapping, BorderLayout.CENTER);
			}
		}
		// Set up the table.
		_tableMapping.setModel(this._viewModel.getMappingTableModel());
		_tableMapping.getSelectionModel().addListSelectionListener(this);
		_tableArrayPorts.setModel(this._viewModel.getArrayPortsTableModel());
		_tableLocalPorts.setModel(this._viewModel.getLocalPortsTableModel());
		// The custom renderer goes on column 2 of the array-ports model, so that model must have
		// at least three columns.
		_tableArrayPorts.getColumnModel().getColumn(2).setCellRenderer(new IscsiMappingArrayTableRenderer());

		_btnRemoveButton.setEnabled(this._viewModel.isCanRemoveMapping());
		// The array-ports table starts disabled. onSelectedLocalPortChanged enables it once a host
		// port is selected.
		_tableArrayPorts.setEnabled(false);
		initDataBindings();
		// The panel may already be showing, so the swapped components are laid out and drawn now.
		revalidate();
		repaint();

	}

	private void createPopupHooks() {

		_tableArrayPorts.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				// Select the row under the mouse.
				int r = _tableArrayPorts.rowAtPoint(e.getPoint());
				if (r >= 0 && r < _tableArrayPorts.getRowCount()) {
					_tableArrayPorts.setRowSelectionInterval(r, r);
				} else {
					_tableArrayPorts.clearSelection();
				}

				int rowindex = _tableArrayPorts.getSelectedRow();
				if (rowindex < 0)
					return;

				if (e.isPopupTrigger()) {
					if (e.getComponent() instanceof JXTable) {
					}

				}
			}

		});

	}

	public IscsiMappingViewModel getViewModel() {
		return _viewModel;
	}

	/**
	 * Replaces the reference only. The listener, table models and bindings set up earlier are not
	 * moved to the new object.
	 */
	public void setViewModel(IscsiMappingViewModel viewModel) {
		this._viewModel = viewModel;
	}

	private void EnableMoveButtons() {
		if ((_tableArrayPorts.getSelectedRow() >= 0) && (_tableLocalPorts.getSelectedRow() >= 0)) {
			_btnAddButton.setEnabled(true);
		} else {
			_btnAddButton.setEnabled(false);
		}

		if ((_tableMapping.getSelectedRow() >= 0)) {
			_btnAddButton.setEnabled(true);
		} else {
			_btnAddButton.setEnabled(false);

		}

	}

	/**
	 * Clearing the host port refreshes and disables the array-ports table. Selecting one passes
	 * the model row index to the view model.
	 */
	private void onSelectedLocalPortChanged() {
		if (_tableLocalPorts.getSelectedRow() < 0) {
			_viewModel.setCurrentHostPort(null);
			_viewModel.getArrayPortsTableModel().fireTableDataChanged();
			_tableArrayPorts.setEnabled(false);
		} else {
			_tableArrayPorts.setEnabled(true);
			_viewModel.setCurrentHostPort(_tableLocalPorts.convertRowIndexToModel(_tableLocalPorts.getSelectedRow()));
		}
	}

	/**
	 * Events marked as still adjusting are ignored, so only the settled selection updates the view
	 * model. The event source tells which table changed.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;

		if (e.getSource() == _tableArrayPorts.getSelectionModel()) {

			if (_tableArrayPorts.getSelectedRow() < 0) {
				_viewModel.setCurrentArrayPort(null);
			} else {
				_viewModel.setCurrentArrayPort(_tableArrayPorts.convertRowIndexToModel(_tableArrayPorts.getSelectedRow()));
			}
			// After either port selection changes, Add is re-enabled from the view model's
			// canAddMapping flag.
			_btnAddButton.setEnabled(_viewModel.isCanAddMapping());

		} else if (e.getSource() == _tableLocalPorts.getSelectionModel()) {

			onSelectedLocalPortChanged();
			_btnAddButton.setEnabled(_viewModel.isCanAddMapping());

		} else if (e.getSource() == _tableMapping.getSelectionModel()) {
			if (_tableMapping.getSelectedRow() < 0) {
				_viewModel.setCurrentMapping(null);
			} else {
				_viewModel.setCurrentMapping(_tableMapping.convertRowIndexToModel(_tableMapping.getSelectedRow()));
			}

			// Remove follows canRemoveMapping, which depends on the mapping selection just stored.
			_btnRemoveButton.setEnabled(_viewModel.isCanRemoveMapping());
		}
	}

	/**
	 * Shows the tables and the button row once connectivity is done. Otherwise it shows the wait
	 * card and hides the button row.
	 */
	private void setUiVisibility() {

		if (getViewModel().isPortConnectivityCompleted()) {
			createCenterPanelItems();
			_buttonPanel.setVisible(true);

		} else {
			createCenterPanelWait();
			_buttonPanel.setVisible(false);
		}
	}

	/**
	 * Property names are matched by reference with ==. On "CurrentArray" each existing table is
	 * re-pointed at the model the view model now returns, and on "PortConnectivityCompleted" the
	 * layout is switched.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName() == "CurrentArray") {
			if (_tableArrayPorts != null) {
				_tableArrayPorts.setModel(this._viewModel.getArrayPortsTableModel());
			}
			if (_tableLocalPorts != null) {
				_tableLocalPorts.setModel(this._viewModel.getLocalPortsTableModel());
			}
			if (_tableMapping != null) {
				_tableMapping.setModel(this._viewModel.getMappingTableModel());
			}
		} else if (evt.getPropertyName() == "PortConnectivityCompleted") {
			setUiVisibility();
		}

	}

	/**
	 * When setChap is true, the CHAP secret is set on the calling thread. If that fails, an error
	 * is shown and no worker thread starts.
	 */
	public void createHostMappings(final JComponent sourceComponent, boolean setChap, String chapPassword, final boolean deleteexisting) {

		Runnable saveTask = new Runnable() {
			public void run() {

				ProgressMonitor pm = ProgressUtil.createModalProgressMonitor(sourceComponent.getParent(), 100, true, 500, true, "Saving",
						"Creating iSCSI sessions.");

				pm.start(Messages.getString("ISCSIMappingPanelTemp.CreateStatusText")); //$NON-NLS-1$
				try {
					Thread.sleep(500);
					// deleteexisting is passed through to the view model. The return value is the
					// count of sessions created and is shown in the result message.
					int numCreated = getViewModel().createIscsiSessionsForCurrentArray(deleteexisting);

					// Marks progress as complete before the result message, as the catch does before
					// its error, so the progress dialog cannot pop up over either and block it.
					pm.setCurrent(null, pm.getTotal());
					Thread.sleep(250);
					JOptionPane.showMessageDialog(sourceComponent, Messages.getString("ISCSIHostMappingPanel.3") + numCreated
							+ Messages.getString("ISCSIHostMappingPanel.4"), Messages.getString("ISCSIHostMappingPanel.7"),
							JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$

				} catch (Exception ex) {
					logger.error("saveHostMappings", ex);
					pm.setCurrent(null, pm.getTotal());
					ErrorDialog errordialog = new ErrorDialog(sourceComponent, Messages.getString("ISCSIHostMappingPanel.8"), ex);
					errordialog.setVisible(true);
					// The finally block still runs after this return, so the session views are
					// refreshed on failure too.
					return;

				} finally {
					// Runs on both success and failure, so both session views reflect whatever was
					// actually created.
					pm.setCurrent(null, pm.getTotal());
					if (_currentSessionDlg != null) {
						_currentSessionDlg.refresh();
					}
					_currentSessionsPanel.refresh();

				}

			}
		};

		if (setChap) {
			MDIscsiStorageArray mda = (MDIscsiStorageArray) _viewModel.getCurrentArray().getMdStorageArray();
			try {
				mda.setPropertyTargetChap(new String(chapPassword));

			} catch (Exception e) {
				new ErrorDialog(_panelCenter, Messages.getString("ISCSIHostMappingPanel.28"), e).setVisible(true); //$NON-NLS-1$
				return;
			}
		}

		new Thread(saveTask).start();

	}

	/**
	 * Only PvcfException is handled here. Other exceptions propagate to the Automatic button's
	 * catch block.
	 */
	public void getRecommendedHostMappings(JComponent sourceComponent) {

		try {
			getViewModel().getRecommendedIscsiMapping();

		} catch (PvcfException e) {
			new ErrorDialog(_panelCenter, Messages.getString("ISCSIHostMappingPanel.29"), e).setVisible(true); //$NON-NLS-1$

			return;
		}

	}

	/**
	 * Read-only bindings make each button's enabled state follow a view model property: Add
	 * follows canAddMapping, Remove follows canRemoveMapping, and Reset follows hasMappings. They
	 * update whenever the view model reports a change.
	 */
	protected void initDataBindings() {
		BeanProperty<IscsiMappingViewModel, Boolean> iscsiHostMappingViewModelBeanProperty = BeanProperty.create("canAddMapping");
		BeanProperty<JButton, Boolean> jButtonBeanProperty = BeanProperty.create("enabled");
		AutoBinding<IscsiMappingViewModel, Boolean, JButton, Boolean> autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ,
				_viewModel, iscsiHostMappingViewModelBeanProperty, _btnAddButton, jButtonBeanProperty);
		autoBinding.bind();
		BeanProperty<IscsiMappingViewModel, Boolean> iscsiHostMappingViewModelBeanProperty_1 = BeanProperty
				.create("canRemoveMapping");
		AutoBinding<IscsiMappingViewModel, Boolean, JButton, Boolean> autoBinding_1 = Bindings.createAutoBinding(UpdateStrategy.READ,
				_viewModel, iscsiHostMappingViewModelBeanProperty_1, _btnRemoveButton, jButtonBeanProperty);
		autoBinding_1.bind();
		BeanProperty<IscsiMappingViewModel, Boolean> iscsiHostMappingViewModelBeanProperty_2 = BeanProperty.create("hasMappings");
		AutoBinding<IscsiMappingViewModel, Boolean, JButton, Boolean> autoBinding_2 = Bindings.createAutoBinding(UpdateStrategy.READ,
				_viewModel, iscsiHostMappingViewModelBeanProperty_2, _btnReset, jButtonBeanProperty);
		autoBinding_2.bind();
	}

}
