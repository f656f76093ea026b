package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.event.ArrayAddedEvent;
import com.selnenia.mdcu.event.ArrayEventListener;
import com.selnenia.mdcu.ui.MainStatusBarPanel;
import com.selnenia.mdcu.ui.tablearrays.ArrayTableFiltering;
import com.selnenia.mdcu.ui.tablearrays.ArrayTableModel;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.renderer.JRendererLabel;

/**
 * 
 * Main control of the application. Contains the toolbar, array grid, etc.
 */
public class MainArrayPanel extends JPanel implements
		ListSelectionListener, WindowListener, PropertyChangeListener,
		ArrayEventListener {
	private TableXArrays _tableArrays; // the main table (TableXArrays =
											// subclass of JXTable which is an
											// advanced version of JTable)
	private JToolBar _toolBar; // toolbar control should go on this panel
	// the selection model for the main table
	private ListSelectionModel listSelectionModel;
	private MainWindowViewModel _viewModel; // viewmodel. all data
											// (TableArrayModel) and commands
											// (DoDiscover) point to this
	private ArrayTableFiltering filterController; //interface between swingBeans and filterlist
	private JLabel _lblArrayCount; // array count string under the toolbar
	private JButton _button; // button for expanding/collapsing extra filters
	private boolean _showExtra = false; // flag to remember if we should show
										// extra search filters
	private JPanel _panelFilter; // the filter panel
	private JComboBox _comboFilterStatus; // the combo that filters on array
											// status
	private JTextField _textFilterName; // name filter textbox
	private JTextField _textFilterIp; // ip filter textbox
	private JTextField _textModel; // extra filter model
	private JTextField _textServiceTag; // extra filter servicetag
	private JTextField _textProductId; // extra filter productid
	private JTextField _textMac; //extra filter macaddresses
	private JTextField _textWwid; //extra filter wwid
	private JComboBox _comboArrayType;  //type filter
	private JLabel _lblMac;
	private JLabel _lblWwid;
	private JLabel _lblProductId;
	private JLabel _lblModel;
	private JLabel _lblServiceTag;
	private JLabel _lblArrayType;
	private JButton _btnManualAdd;
	private JButton _btnRemove;
	private JButton _btnClearFilters;
	private JButton _btnResetColumns;
	private JButton _btnExit;
	private JButton _btnDiscover;
	private MainStatusBarPanel _statusBar; //statusbar panel

	// logging
	static Logger logger = Logger.getLogger(MainArrayPanel.class);

	// ctor
	public MainArrayPanel(MainWindowViewModel model, MainStatusBarPanel statusBar)
	{
		// The view model must be non-null. The table is built from its table model before the
		// later null check is reached.
		_viewModel = model;
		_statusBar = statusBar;

		// set accessibility properties
		getAccessibleContext().setAccessibleName(
				Messages.getString("MainArrayPanel.accessibleName")); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription(
				Messages.getString("MainArrayPanel.accessibleDesc")); //$NON-NLS-1$

		// main layout
		setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec
				.decode("default:grow"), }, new RowSpec[] { //$NON-NLS-1$
				FormFactory.PREF_ROWSPEC, 
				FormFactory.PREF_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:pref:grow"), //$NON-NLS-1$
				}));

		JPanel toolPanel = new JPanel(); // panel that will contain the
											// main toolbar
		toolPanel.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0,
				0, 0)));
		// Main layout rows: 1 toolbar, 2 filter panel, 4 array count label, 6 table; only row 6
		// grows. Rows 3 and 5 are gaps.
		add(toolPanel, "1, 1, fill, fill"); //$NON-NLS-1$

		// toolpanel needs to be given layout so the toolbar inside it can
		// be
		// left aligned
		toolPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("center:pref"), //$NON-NLS-1$
				ColumnSpec.decode("default:grow"), ColumnSpec.decode("2dlu"), },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, }));

		// toolbar initialized
		_toolBar = new JToolBar();
		// A fixed toolbar cannot be dragged out of the form layout.
		_toolBar.setFloatable(false);
		// The toolbar sits in the pref-width first column, and the growing second column takes
		// spare width, so the toolbar stays left.
		toolPanel.add(_toolBar, "1, 1, left, top"); //$NON-NLS-1$

		// minion method to construct the toolbar contents
		InitToolbar();

		// set up the arraycount JLabel that lets the user know how many
		// arrays are total and how many are being shown
		_lblArrayCount = new JLabel(""); //$NON-NLS-1$
		_lblArrayCount.setBorder(new LineBorder(new Color(0, 0, 0)));
		_lblArrayCount.setHorizontalAlignment(SwingConstants.CENTER);
		// Row 4 holds the shown/total count text, set by UpdateArrayCount.
		add(_lblArrayCount, "1, 4"); //$NON-NLS-1$

		// creates the search filter panel. extra filters are shown only if a
		// boolean (to know if "show extra options" is on) allows it
		createPanelFilter();

		// scrollpane for the table
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, "1, 6"); //$NON-NLS-1$


		// The JXTable that hosts the model(TableArrays). JXTable is an
		// extended table that can handle filtering, extra highlighting, and
		// other extended behavior
		_tableArrays = new TableXArrays(_viewModel.getArrayTableModel()) {

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				// overriding the prepareRenderer method since we
				// can set a tooltip for the icon that is shown on column 0
				// (Array Status)
				Component rendComp = super.prepareRenderer(renderer, row, column);
				// Column 0 holds the status icon; its tooltip is the icon's description. The cast
				// requires every icon in that column to be an ImageIcon.
				if (rendComp instanceof JRendererLabel && column == 0)
				{
					JRendererLabel tmpLabel = (JRendererLabel) rendComp;
					tmpLabel.getIcon();
					if (tmpLabel.getIcon() != null)
					{
						tmpLabel.setToolTipText(((ImageIcon) tmpLabel.getIcon()).getDescription());
					}
				}
				return rendComp;
			}
		};
		// The filter controller wraps the table, so it is created after the table. The panel
		// listens to it to keep the count label current.
		filterController = new ArrayTableFiltering(_tableArrays);
		filterController.addPropertyChangeListener(this);
		
		
		// don't want the table to suddenly start editing
		// mode when user types something.
		_tableArrays.setAutoStartEditOnKeyStroke(false);
		// showing the column control icon gives the user the ability to hide a
		// column
		_tableArrays.setColumnControlVisible(true);

		
		//if high contrast isn't set, we add the banded row highlighting
		if(!ArrayUtilsModel.isHighContrast())
		{
			// Basic row striping for the alternating rows.
			_tableArrays.addHighlighter(HighlighterFactory.createSimpleStriping());
		}

		// manually setting font instead of changing generic system font
		_tableArrays.setFont(new Font(MainWindow._DEFAULTFONTNAME,
				Font.PLAIN, 11));
		
		// table embedded into the scroll pane
		scrollPane.setViewportView(_tableArrays);
		// Single selection matches valueChanged, which reads only getSelectedRow.
		_tableArrays
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		
		// This controls whether the table will let us edit the cells
		// data directly. Nope.
		_tableArrays.setEditable(false);

		//set tooltip
		_tableArrays.setToolTipText(Messages.getString("MainArrayPanel.tableArrays.toolTipText")); //$NON-NLS-1$		
		// label shown in the column header area of the scroll pane
		scrollPane.setColumnHeaderView(new JLabel(Messages.getString("MainArrayPanel.lblService.text"))); //$NON-NLS-1$
	
		// the selection model of the main table
		listSelectionModel = _tableArrays.getSelectionModel();
		listSelectionModel.addListSelectionListener(this);

		// Applies the initial column visibility once the model is attached; the Reset Cols action
		// calls the same method.
		_tableArrays.hideshowInitialColumns();

		//disable discovery while we are discovering
		if(_viewModel.isDiscovering()){
			// Discover starts disabled if a discovery is already running when the panel is built;
			// the binding set up in initDataBindings then drives it.
			_btnDiscover.setEnabled(false);
		}
		
		// Do the binding of textbox -> filter to actually do the filtering in
		// the model
		initDataBindings();

		// attach event listener for when array is added
		_viewModel.addEventListener(this);

		// fill data model with the array array that is handy in the viewmodel
		if(_viewModel != null && _tableArrays != null)
		{
			// The table model is filled once here. Later "arrayListArrays" changes reach
			// propertyChange, which leaves them alone.
			_viewModel.getArrayTableModel().setListArrays(_viewModel.getArrayListArrays());
			_viewModel.addPropertyChangeListener("arrayListArrays", this);
		}
	}

	/**
	 * creates the filter panel. the extra filters are added only if
	 * _showExtra is set
	 */
	private void createPanelFilter() {
		// The filter panel is rebuilt rather than changed in place; the old one must leave cell
		// 1,2 first, or two panels would share that cell.
		if (_panelFilter != null) {
			remove(_panelFilter);
		}
		_panelFilter = new JPanel();
		// Row 2 of the main layout is reserved for the filter panel.
		add(_panelFilter, "1, 2, fill, fill"); //$NON-NLS-1$
		// The panel is replaced while showing, so it must be laid out and painted again.
		revalidate();
		repaint();
		
		if (_showExtra) 
		{
			//layout with the extra rows for the extra filters
			_panelFilter.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"), //$NON-NLS-1$
					FormFactory.UNRELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"), //$NON-NLS-1$
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"), //$NON-NLS-1$
					},
					new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("default:grow"), //$NON-NLS-1$
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					}));
		}
		else
		//not showing extra
		{
			// The collapsed layout has only two filter rows, so the extra controls are not added
			// to it.
			_panelFilter.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					FormFactory.UNRELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"), //$NON-NLS-1$
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"), //$NON-NLS-1$
					}, new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					}));
		}

		//--------------
		// set up the extra options button panel. Even when extra options are not
		// shown, the button appears
		//--------------
		
		//panel
		JPanel buttonPanel = new JPanel();
		// Column 2, row 2, spanning 1 column and 3 rows (rows 2 to 4), so the Find label and
		// toggle button sit beside both rows of basic filters.
		_panelFilter.add(buttonPanel, "2, 2, 1, 3, fill, fill"); //$NON-NLS-1$
		
		buttonPanel.setLayout(new BorderLayout(0, 0));
		
		//label
		JLabel lblNewLabel = new JLabel(Messages.getString("MainArrayPanel.lblFind.text")); //$NON-NLS-1$
		buttonPanel.add(lblNewLabel, BorderLayout.CENTER);
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));

		JPanel panel_1 = new JPanel();
		buttonPanel.add(panel_1, BorderLayout.SOUTH);
		panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		//button
		_button = new JButton();
		// Mnemonics in use here are E, N and w, plus U, M, v, C, R and X on the toolbar; a new
		// control needs a letter outside these.
		_button.setMnemonic('E');
		_button.setToolTipText(Messages.getString("MainArrayPanel.button.toolTipText")); //$NON-NLS-1$
		panel_1.add(_button);
		_button.setSize(new Dimension(50, 50));

		// The icon shows the next action: a down arrow while collapsed (click to expand), an up
		// arrow while expanded.
		if (!_showExtra) 
		{
			_button.setIcon(new ImageIcon(MainArrayPanel.class.getResource("/images/arrow-down-double.png"))); //$NON-NLS-1$
		}
		else
		{
			_button.setIcon(new ImageIcon(MainArrayPanel.class.getResource("/images/arrow-up-double.png"))); //$NON-NLS-1$
		}
		_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The toggle rebuilds the filter panel, which assigns a new combo to
				// _comboFilterStatus, so focus goes to the freshly created combo, not the
				// discarded one.
				toggleExtraFiltersVisibility();
				if (_comboFilterStatus != null) {
					_comboFilterStatus.requestFocusInWindow();
				}
			}
		});

	
		//----------------		
		// Basic filters shown in all cases
		//----------------
		
		_comboFilterStatus = new JComboBox();
		_comboFilterStatus.addActionListener(new ActionListener() 
		{
			
			@Override
			public void actionPerformed(ActionEvent e) 
			{
			}
		});
	
		JLabel lblStatus = new JLabel(Messages.getString("MainArrayPanel.lblStatus.text")); //$NON-NLS-1$
		lblStatus.setLabelFor(_comboFilterStatus);
		lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		_panelFilter.add(lblStatus, "4, 2, right, default"); //$NON-NLS-1$
		_panelFilter.add(_comboFilterStatus, "6, 2, fill, default"); //$NON-NLS-1$
		
		FillComboFilterStatus();
				
		JLabel lblNewLabel_1 = new JLabel(Messages.getString("MainArrayPanel.lblNewLabel.text")); //$NON-NLS-1$
		lblNewLabel_1.setDisplayedMnemonic('N');
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
		_panelFilter.add(lblNewLabel_1, "8, 2, right, default"); //$NON-NLS-1$

		_textFilterName = new JTextField();
		lblNewLabel_1.setLabelFor(_textFilterName);
		_panelFilter.add(_textFilterName, "10, 2, fill, default"); //$NON-NLS-1$
		_textFilterName.setColumns(15);

			
		JLabel lblIp = new JLabel(Messages.getString("MainArrayPanel.lblIp.text")); //$NON-NLS-1$
		lblIp.setHorizontalAlignment(SwingConstants.RIGHT);
		_panelFilter.add(lblIp, "4, 4"); //$NON-NLS-1$

		_textFilterIp = new JTextField();
		lblIp.setLabelFor(_textFilterIp);
		_panelFilter.add(_textFilterIp, "6, 4, fill, default"); //$NON-NLS-1$
		_textFilterIp.setColumns(15);
		
		
		_lblArrayType = new JLabel(Messages.getString("MainArrayPanel.lblNewLabel_2.text")); //$NON-NLS-1$
		_lblArrayType.setHorizontalAlignment(SwingConstants.RIGHT);
		_panelFilter.add(_lblArrayType, "8, 4, right, default"); //$NON-NLS-1$

		_comboArrayType = new JComboBox();
		_comboArrayType.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
			}
		});
		//fill up combo
		FillComboArrayTypes();
		_lblArrayType.setLabelFor(_comboArrayType);
		// The type combo is added in the basic section, so it is present in both collapsed and
		// expanded layouts.
		_panelFilter.add(_comboArrayType, "10, 4, fill, default"); //$NON-NLS-1$

		
		//----------------		
		// Extra filters (only shown if toggle button is pressed)
		//----------------
		if(_showExtra)
		{
			// addExtraFilters must run before showExtra, because showExtra dereferences the extra
			// labels and fields, which stay null until the extras are first shown.
			addExtraFilters(_panelFilter);
			showExtra(_showExtra);
		}
			
	}
	
	/**
	 * add all the extra filter controls
	 * @param panel enclosing panel
	 */
	private void addExtraFilters(JPanel panel) {

		_lblModel = new JLabel(Messages.getString("MainArrayPanel.lblModel.text")); //$NON-NLS-1$
		_lblModel.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(_lblModel, "4, 6, right, default"); //$NON-NLS-1$

		_textModel = new JTextField();
		_lblModel.setLabelFor(_textModel);
		panel.add(_textModel, "6, 6, fill, default"); //$NON-NLS-1$
		_textModel.setColumns(10);

		
		_lblServiceTag = new JLabel(Messages.getString("MainArrayPanel.lblNewLabel_2.text_1")); //$NON-NLS-1$
		_lblServiceTag.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(_lblServiceTag, "8, 6, right, default"); //$NON-NLS-1$
		
		_textServiceTag = new JTextField();
		_lblServiceTag.setLabelFor(_textServiceTag);
		panel.add(_textServiceTag, "10, 6, fill, default"); //$NON-NLS-1$
		_textServiceTag.setColumns(10);
		
		_lblWwid = new JLabel(Messages.getString("MainArrayPanel.lblNewLabel_2.text_3")); //$NON-NLS-1$
		_lblWwid.setHorizontalAlignment(SwingConstants.RIGHT);
		_lblWwid.setDisplayedMnemonic('w');
		panel.add(_lblWwid, "4, 8, right, default"); //$NON-NLS-1$

		_textWwid = new JTextField();
		_lblWwid.setLabelFor(_textWwid);
		panel.add(_textWwid, "6, 8, fill, default"); //$NON-NLS-1$
		_textWwid.setColumns(15);	


		_lblProductId = new JLabel(Messages.getString("MainArrayPanel.lblProductId.text")); //$NON-NLS-1$
		_lblProductId.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(_lblProductId, "8, 8, right, default"); //$NON-NLS-1$
		
		_textProductId = new JTextField();
		_lblProductId.setLabelFor(_textProductId);
		panel.add(_textProductId, "10, 8, fill, default"); //$NON-NLS-1$
		_textProductId.setColumns(10);
		
		
		_lblMac = new JLabel(Messages.getString("MainArrayPanel.lblNewLabel_2.text_2")); //$NON-NLS-1$
		_lblMac.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(_lblMac, "4, 10, right, default"); //$NON-NLS-1$

		_textMac = new JTextField();
		_lblMac.setLabelFor(_textMac);
		panel.add(_textMac, "6, 10, fill, default"); //$NON-NLS-1$
		_textMac.setColumns(15);


	
		
	}

	/**
	 * toggle the visibility of the extra filters
	 * @param visible target visibility of all extra options
	 */
	private void showExtra(boolean visible) {
		_textModel.setVisible(visible);
		_textServiceTag.setVisible(visible);
		_textProductId.setVisible(visible);
		_textMac.setVisible(visible);
		_textWwid.setVisible(visible);
		_comboArrayType.setVisible(visible);
		_lblMac.setVisible(visible);
		_lblWwid.setVisible(visible);
		_lblProductId.setVisible(visible);
		_lblModel.setVisible(visible);
		_lblServiceTag.setVisible(visible);
		_lblArrayType.setVisible(visible);
		
	}

	/**
	 * minion method of actual panel setup ctor method. initializes the
	 * toolbuttons of the main form
	 */
	private void InitToolbar() {

		// the actions use 16px icons. When including them in jar files,
		// make the file path case accurate.
		ImageIcon discoverIcon = new ImageIcon(MainWindow.class
				.getResource("/images/system-search16.png")); //$NON-NLS-1$

		ImageIcon manualAddIcon = new ImageIcon(MainWindow.class
				.getResource("/images/manuallyadd16.png")); //$NON-NLS-1$

		ImageIcon clearIcon = new ImageIcon(MainWindow.class
				.getResource("/images/filter_delete16.png")); //$NON-NLS-1$
		ImageIcon resetIcon = new ImageIcon(MainWindow.class
				.getResource("/images/reset-columns16.png")); //$NON-NLS-1$
		ImageIcon exitIcon = new ImageIcon(MainWindow.class
				.getResource("/images/exit16.png")); //$NON-NLS-1$
 
		
		ImageIcon removeIcon = new ImageIcon(MainWindow.class.getResource("/images/list-remove.png"));
		
		
		// toolbar action items
		AbstractAction discoverAction = new AbstractAction("Discover",
				discoverIcon) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				// ctrl-click requests extended discovery
				boolean extended = (e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK;
				MainArrayPanel.this.DoDiscoverArrays(extended);
			}
		};

		AbstractAction manualAddAction = new AbstractAction("Manually Add",
				manualAddIcon) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				//show the manual add dialog
				ManualAddArrayDialog manualAdd = new ManualAddArrayDialog(_toolBar);
				manualAdd.setVisible(true);
				
				// A dialog result of 1 is the confirmed case; any other result does nothing.
				if(manualAdd.getDialogResult() == 1)
				{				
					// user confirmed the dialog, run the manual discovery
					try {
						// The wait cursor covers the manual lookup, which runs on the calling
						// thread.
						MainWindow.beginWaitCursor();
						// run manual discovery
						MainWindowViewModel.ManualDiscoveryResult discResult = _viewModel.findArrayByIp(
									manualAdd.getIPAddress(),
									manualAdd.getChapPassword(),
									manualAdd.getPort());
						
						// A return code of 1 means the array was found. If it is already in the
						// list, it becomes the current, selected row before the message is shown.
						if (discResult.ReturnCode == 1)
						{

							int index;
							// A negative index means the array is not in the list, and nothing is
							// selected.
							index = _viewModel.getArrayIndex(discResult.mdsa);
							//if is already in the list, select it
							if(index >= 0)
							{
								//set current array
								_viewModel.setCurrentArray(_viewModel.getArrayListArrays().get(index));
								//set this array's row status as selected
								_tableArrays.getSelectionModel().setSelectionInterval(_tableArrays.convertRowIndexToView(index),_tableArrays.convertRowIndexToView(index));
							}

							String arrayName = discResult.mdsa.getName();
							// An empty array name is replaced by the localized "unnamed" text, so
							// the message never shows empty parentheses.
							if (arrayName.isEmpty()) 
								{arrayName = Messages.getString("MainArrayPanel.UnnamedText"); }//$NON-NLS-1$
							
							String addedMessage = Messages.getString("MainArrayPanel.6") +  //$NON-NLS-1$
									" (" + arrayName + ")."; //$NON-NLS-1$ //$NON-NLS-2$
							// The wait cursor is ended before the modal message box, so the user
							// does not see a busy cursor while reading it. The finally block ends
							// it again on every path, including return codes that match no branch.
							MainWindow.endWaitCursor();
							JOptionPane
									.showMessageDialog(_toolBar,
											addedMessage);
						} else if (discResult.ReturnCode == 0)
						{
								MainWindow.endWaitCursor();
								JOptionPane
									.showMessageDialog(
										_toolBar,
										Messages.getString("MainArrayPanel.1")); //$NON-NLS-1$ //$NON-NLS-2$
						} else if (discResult.ReturnCode == -1 || discResult.mdsa != null)
						{
							// This branch is also taken for any other return code whenever an
							// array object came back.
							int index;
							index = _viewModel.getArrayIndex(discResult.mdsa);
							//if is already in the list, select it
							if(index >= 0)
							{
								//set current array
								_viewModel.setCurrentArray(_viewModel.getArrayListArrays().get(index));
								//set this array's row status as selected
								_tableArrays.getSelectionModel().setSelectionInterval(_tableArrays.convertRowIndexToView(index),_tableArrays.convertRowIndexToView(index));
							}
							
							MainWindow.endWaitCursor();
							JOptionPane
									.showMessageDialog(
											_toolBar,
											Messages.getString("MainArrayPanel.2")); //$NON-NLS-1$
						}
					} catch (Exception f) {
					
						// The error dialog is shown before the finally block runs, so the wait
						// cursor is ended only after this dialog closes.
						logger.error("manual add array", f);
						ErrorDialog errDialog = new ErrorDialog(null,
								"An error occurred manually adding array.", f);
						errDialog.setVisible(true);
					}
					finally
					{
						MainWindow.endWaitCursor();
					}
				}
			}
		};

		AbstractAction resetColumnsAction = new AbstractAction(
				"Reset Cols",
				resetIcon) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				_tableArrays.hideshowInitialColumns();
			}
		};

		AbstractAction flushFiltersAction = new AbstractAction(
				"Clear Filters",
				clearIcon) { 
			public void actionPerformed(ActionEvent e) {
				// Index 0 is always the localized "any" entry, added first by the fill methods, so
				// selecting it clears the status and type filters.
				_comboFilterStatus.setSelectedIndex(0);
				_textFilterName.setText(""); //$NON-NLS-1$
				_textFilterIp.setText("");
				_comboArrayType.setSelectedIndex(0);
				// The extra filter fields are null until the extra filters have been shown once,
				// so each is cleared only if it exists.
				if(_textModel != null) _textModel.setText("");
				if(_textServiceTag != null) _textServiceTag.setText("");
				if(_textProductId != null) _textProductId.setText("");
				if(_textMac != null) _textMac.setText("");
				if(_textWwid != null) _textWwid.setText("");
			}
		};
				
		AbstractAction exitAction = new AbstractAction(
				"Exit App",
				exitIcon) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				_viewModel.getMainWindow().closeApplication();
			}
		};
		
		
		AbstractAction removeAction = new AbstractAction("Remove", removeIcon)
		{

			@Override
			public void actionPerformed(ActionEvent e) {
				// After removal, the table model is reloaded from the view model's list and the
				// count label is refreshed.
				_viewModel.removeCurrentArray();
				UpdateArrayList();
			}
			
		};
		
		
		//add actions to toolbar
		_toolBar.setMargin(new Insets(5, 2, 5, 2));
		_toolBar.setRollover(true);
		_btnDiscover = _toolBar.add(discoverAction);
		_btnDiscover.setIcon(discoverIcon);
		_btnDiscover.setText(Messages.getString("MainArrayPanel.3")); //$NON-NLS-1$
		_btnDiscover.setToolTipText(Messages.getString("MainArrayPanel.btn1.toolTipText")); //$NON-NLS-1$
		// Toolbar mnemonics are U, M, v, C, R and X; the filter panel uses E, N and w.
		_btnDiscover.setMnemonic('U');
		_btnDiscover.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));				
		_btnManualAdd = _toolBar.add(manualAddAction);
		_btnManualAdd.setIcon(manualAddIcon);
		_btnManualAdd.setText(Messages.getString("MainArrayPanel.5")); //$NON-NLS-1$
		_btnManualAdd.setToolTipText(Messages.getString("MainArrayPanel.add.toolTipText")); //$NON-NLS-1$
		_btnManualAdd.setMnemonic('M');
		_btnManualAdd.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));

		_btnRemove = _toolBar.add(removeAction);
		_btnRemove.setIcon(removeIcon);
		_btnRemove.setText(Messages.getString("MainArrayPanel.8")); //$NON-NLS-1$
		_btnRemove.setToolTipText(Messages.getString("MainArrayPanel.10")); //$NON-NLS-1$
		_btnRemove.setMnemonic('v');
		_btnRemove.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));
		


		_btnClearFilters = _toolBar.add(flushFiltersAction); 
		_btnClearFilters.setIcon(clearIcon);
		_btnClearFilters.setText(Messages.getString("MainArrayPanel.7")); //$NON-NLS-1$
		_btnClearFilters.setToolTipText(Messages.getString("MainArrayPanel.clearFilter.Tooltip")); //$NON-NLS-1$
		_btnClearFilters.setMnemonic('C');
		_btnClearFilters.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));				

		
		_btnResetColumns = _toolBar.add(resetColumnsAction);
		_btnResetColumns.setIcon(resetIcon);
		_btnResetColumns.setText(Messages.getString("MainArrayPanel.9")); //$NON-NLS-1$
		_btnResetColumns.setToolTipText(Messages.getString("MainArrayPanel.resetColumn.Tooltip")); //$NON-NLS-1$
		_btnResetColumns.setMnemonic('R');
		_btnResetColumns.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));		
		
		


		_btnExit = _toolBar.add(exitAction);
		_btnExit.setIcon(exitIcon);
		_btnExit.setText(Messages.getString("MainArrayPanel.11")); //$NON-NLS-1$
		_btnExit.setToolTipText(Messages.getString("MainArrayPanel.12")); //$NON-NLS-1$
		_btnExit.setMnemonic('X');
		_btnExit.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 10));		
		



	}

	/**
	 * minion method which toggles the extra search filters and recreates the
	 * filter panel
	 */
	private void toggleExtraFiltersVisibility() {

		// The flag is flipped before the rebuild because createPanelFilter reads it to choose the
		// layout and decide whether to add the extra controls. The new text fields and combos only
		// feed the filter once initDataBindings runs again.
		_showExtra = !_showExtra;

		// refresh panel and rebind its controls
		createPanelFilter();
		initDataBindings();
	}

	/**
	 * minion method which fills the status filter combo with the statuses
	 */
	private void FillComboFilterStatus() {
		// default choice is to show all
		_comboFilterStatus.addItem(Messages.getString("MainArrayPanel.AnyStatus")); //$NON-NLS-1$

		// loop thru the values in the status enum and add them to the combo
		// box
		for (ArrayStatus status : ArrayStatus.values()) {
			// UNKNOWN and OFFLINE are not offered as status choices. The filter receives the
			// selected item's text, which is the enum's toString or the "any" text.
			if (status != ArrayStatus.UNKNOWN
					&& status != ArrayStatus.OFFLINE)
				_comboFilterStatus.addItem(status.toString());
		}

		// initial status is set to "any"
		_comboFilterStatus.setSelectedIndex(0);
	}
	
	/**
	 * minion method which fills the Array Type filter combo with the types
	 */
	private void FillComboArrayTypes() {
		// default choice is to show all
		_comboArrayType.addItem(Messages.getString("MainArrayPanel.AnyType")); //$NON-NLS-1$

		// loop thru the values in the type enum and add them to the combo
		// box
		for (StorageArrayType type : StorageArrayType.values()) {
			// UNKNOWN is not offered as an array type choice; the filter gets the selected item's
			// text.
			if (type != StorageArrayType.UNKNOWN)
				_comboArrayType.addItem(type.toString());
		}

		// initial type is set to "any"
		_comboArrayType.setSelectedIndex(0);
	}

	

	/**
	 * minion method which is called when discovery is pressed
	 * 
	 * @param extended
	 *            boolean indicating if the caller wants normal or extended
	 *            discovery
	 */
	private void DoDiscoverArrays(boolean extended) {
		// switch the status bar text to discovery mode
		_statusBar.setStatusBarText(Messages.getString("MainArrayPanel.14")); //$NON-NLS-1$

		//Do Discovery through the normal view channels (_viewModel)
		getViewModel().DiscoverArrays(extended);
		

		// rebind table, our array differs now
		initDataBindings();
		// The table is told all data changed before the count is updated, so getRowCount reflects
		// the new list after filtering.
		_viewModel.getArrayTableModel().fireTableDataChanged();
		// update display text on arraycount bar
		UpdateArrayCount();
	}
	

	/**
	 * returns datamodel reference of this object
	 * 
	 */
	public MainWindowViewModel getViewModel() {
		return _viewModel;
	}

	/**
	 * It gets the current list of storagearrays from the viewmodel and uses it
	 * as the datasource for the table. It also updates the string on the top of
	 * the table indicating how many arrays are being displayed from how many
	 * total.
	 */
	public void UpdateArrayList() {
		// Does nothing until both the view model and the table exist.
		if (_viewModel != null && _tableArrays != null) {
			// Get the fresh array from the viewmodel and give it to data model
			_viewModel.getArrayTableModel().setListArrays(_viewModel.getArrayListArrays());

			// update target display
			UpdateArrayCount();
		}
	}

	/**
	 * method that computes the displayed/total arraycounts and uses them to
	 * update the string on the top of the table that tells the user how
	 * many arrays are being displayed.
	 */
	public void UpdateArrayCount() {
		// Same guard as UpdateArrayList; the label is left unchanged if the view model or table is
		// missing.
		if (null != _viewModel && null != _tableArrays) {
			// The first argument is the rows left after filtering, the second the total known
			// arrays; with 3 of 10 arrays matching, the format gets 3 and 10.
			String statusString = String.format(Messages.getString("MainArrayPanel.displayArrayCount"), //$NON-NLS-1$
					_tableArrays.getRowCount(), 
					_viewModel.getArrayListArrays().size());

			_lblArrayCount.setText(statusString);
		}
	}

	/**
	 * save layout of main table
	 * 
	 * @param prefs
	 */
	public void persistSettings(Preferences prefs) {
		// Saves the table's layout into the given preferences node; loadSettings reads it back
		// from the same node.
		_tableArrays.saveState(prefs);
	}

	/**
	 * restore layout of main table
	 * 
	 * @param prefs
	 */
	public void loadSettings(Preferences prefs) {
		// Restores the layout written by persistSettings.
		_tableArrays.loadState(prefs);
	}
	
	
	@Override
	public void handleArrayAdded(ArrayAddedEvent arg) {
		//tell table we have a new row
		_viewModel.getArrayTableModel().fireTableRowsInserted(arg.get_index(), arg.get_index());
		//tell user
		UpdateArrayCount();
	}
	
	/**
	 * handle property changes
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent arg0) {
		if( arg0.getPropertyName() ==  "searchPressed" )
		{
		}
		else if(arg0.getPropertyName() ==  "arrayListArrays" )
		{
			//array list changes are ignored here
		}
		else if(arg0.getSource() == filterController)
		{
			//filter changed, refresh the displayed count
			this.UpdateArrayCount();
		}
	}
	
	
	
	@Override
	public void valueChanged(ListSelectionEvent listSelectionEvent)
	{
		//ignore events while the selection is still adjusting
		if (listSelectionEvent.getValueIsAdjusting()) {return;}

		// get the row model and tell the viewmodel its current
		if (_tableArrays.getSelectedRow() >=0) {
			// The table can be sorted and filtered, so a view row is not a model row; with a
			// filter hiding the first three arrays, view row 0 can be model row 3. Without this
			// conversion the wrong array would become current.
			int clientrow = _tableArrays.convertRowIndexToModel(_tableArrays.getSelectedRow());
			MdcuStorageArray selectedArray = ((ArrayTableModel) _tableArrays.getModel())
					.getStorageArrayAt(clientrow);
			
			//send current array
			getViewModel().setCurrentArray(selectedArray);
		} 
		else
		{
			//null it, nothing is selected
			getViewModel().setCurrentArray(null);
		}
	}

	
	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	
	
	//------------------
	// main form control binding for when search starts
	//------------------
	protected void initDataBindings() {
		BeanProperty<JTextField, String> jTextFieldBeanProperty = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanPropertyNameFilter = 
				BeanProperty.create("nameFilter");
		AutoBinding<JTextField, String, ArrayTableFiltering, String> 
				autoBinding = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textFilterName, 
					jTextFieldBeanProperty, 
					filterController, 
					arrayFilterBeanPropertyNameFilter);
		autoBinding.bind();
		// the table row filter controller is linked to the filter panel:
		// status is the combo string,
		// the name is from textfilterName
		// ip is from textfilterIP
		BeanProperty<JTextField, String> jTextFieldBeanProperty_2 = BeanProperty
				.create("text"); //$NON-NLS-1$
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_1 = BeanProperty
				.create("ipFilter"); //$NON-NLS-1$
		AutoBinding<JTextField, String, ArrayTableFiltering, String> 
				autoBinding_1 = Bindings
				.createAutoBinding(UpdateStrategy.READ, _textFilterIp,
						jTextFieldBeanProperty_2, filterController,
						arrayFilterBeanProperty_1);
		autoBinding_1.bind();
		
		BeanProperty<JComboBox, String> jComboBoxBeanProperty_1 = 
				BeanProperty.create("selectedItem");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_2 = 
				BeanProperty.create("statusFilter");
		AutoBinding<JComboBox, String, ArrayTableFiltering, String> arrayFilterAutoBinding = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_comboFilterStatus, 
					jComboBoxBeanProperty_1, 
					filterController, 
					arrayFilterBeanProperty_2);
		arrayFilterAutoBinding.bind();
		
		
		//extra filters
		
		BeanProperty<JTextField, String> jTextFieldBeanProperty_1 = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_3 = 
				BeanProperty.create("modelFilter");
		// _textModel, _textMac, _textProductId, _textServiceTag and _textWwid are null until the
		// extra filters have been shown at least once.
		AutoBinding<JTextField, String, ArrayTableFiltering, String> autoBinding_2 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textModel, 
					jTextFieldBeanProperty_1, 
					filterController, 
					arrayFilterBeanProperty_3);
		autoBinding_2.bind();		
		
		
		BeanProperty<JTextField, String> jTextFieldBeanProperty_3 = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_4 = 
				BeanProperty.create("macFilter");
		AutoBinding<JTextField, String, ArrayTableFiltering, String> autoBinding_3 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textMac, 
					jTextFieldBeanProperty_3, 
					filterController, 
					arrayFilterBeanProperty_4);
		autoBinding_3.bind();
		
		BeanProperty<JTextField, String> jTextFieldBeanProperty_4 = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_5 = 
				BeanProperty.create("productIdFilter");
		AutoBinding<JTextField, String, ArrayTableFiltering, String> autoBinding_4 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textProductId, 
					jTextFieldBeanProperty_4, 
					filterController, 
					arrayFilterBeanProperty_5);
		autoBinding_4.bind();
		
		BeanProperty<JTextField, String> jTextFieldBeanProperty_5 = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_6 = 
				BeanProperty.create("serviceTagFilter");
		AutoBinding<JTextField, String, ArrayTableFiltering, String> autoBinding_5 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textServiceTag, 
					jTextFieldBeanProperty_5, 
					filterController, 
					arrayFilterBeanProperty_6);
		autoBinding_5.bind();


		BeanProperty<JTextField, String> jTextFieldBeanProperty_6 = 
				BeanProperty.create("text");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_7 = 
				BeanProperty.create("wwidFilter");
		AutoBinding<JTextField, String, ArrayTableFiltering, String> autoBinding_6 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_textWwid, 
					jTextFieldBeanProperty_6, 
					filterController, 
					arrayFilterBeanProperty_7);
		autoBinding_6.bind();

		BeanProperty<JComboBox, String> jComboBoxBeanProperty_7 = 
				BeanProperty.create("selectedItem");
		BeanProperty<ArrayTableFiltering, String> arrayFilterBeanProperty_8 = 
				BeanProperty.create("arrayTypeFilter");
		AutoBinding<JComboBox, String, ArrayTableFiltering, String> arrayFilterAutoBinding_8 = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_comboArrayType, 
					jComboBoxBeanProperty_7, 
					filterController, 
					arrayFilterBeanProperty_8);
		arrayFilterAutoBinding_8.bind();
		
		
		//Discover button
		BeanProperty<MainWindowViewModel, Boolean> notdiscovering = 
				BeanProperty.create("notdiscovering");
		BeanProperty<JButton, Boolean> enabledButtonProp = 
				BeanProperty.create("enabled");
		// READ bindings copy only from the view model to the button, so the Discover button
		// follows the view model's "notdiscovering" value and never writes back.
		AutoBinding<MainWindowViewModel, Boolean, JButton, Boolean>
			notdiscoveringAutobind = 
				Bindings.createAutoBinding(
					UpdateStrategy.READ, 
					_viewModel, 
					notdiscovering, 
					_btnDiscover, 
					enabledButtonProp);
		notdiscoveringAutobind.bind();
		
		
		//Remove button
		BeanProperty<MainWindowViewModel, Boolean> hasCurArray = 
				BeanProperty.create("hasCurrentArray");
		// The Remove button's enabled state follows the view model's "hasCurrentArray" value.
		AutoBinding<MainWindowViewModel, Boolean, JButton, Boolean> 
			hasCurArrayAutoBinding = 
			Bindings.createAutoBinding(
				UpdateStrategy.READ, 
				_viewModel, 
				hasCurArray, 
				_btnRemove, 
				enabledButtonProp);
		hasCurArrayAutoBinding.bind();
		
	}


	//ArrayEventListener implementation
	
	@Override
	public void handleDiscoveryEvent(DiscoveryEvent arg0) {
		// UNUSED in Panel
	}



}
