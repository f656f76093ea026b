/*
 * Builds and runs the main application window. A masthead banner sits over a split pane: the left
 * side lists discovered storage arrays, and the right side shows either a placeholder or a panel
 * describing the array selected in the view model. The constructor sets UI font defaults, lays out
 * the frame, restores saved geometry from user preferences, registers for view-model events and
 * starts discovery. Each currentArray property change then rebuilds the right-hand panel with its
 * toolbar, tabs, port picture and text bindings. Discovery events set the status bar text, and
 * closing the frame saves settings, releases the single-instance lock and exits the process.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.InvokeHelp;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.event.ArrayAddedEvent;
import com.selnenia.mdcu.event.ArrayEventListener;
import com.selnenia.mdcu.tablemodel.AdvancedTabTableModel;
import com.selnenia.mdcu.ui.AppLock;
import com.selnenia.mdcu.ui.BackgroundLogoPanel;
import com.selnenia.mdcu.ui.GettingStartedPanel;
import com.selnenia.mdcu.ui.ISCSIHostMappingPanel;
import com.selnenia.mdcu.ui.MainNoArrayPanel;
import com.selnenia.mdcu.ui.MainStatusBarPanel;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.arraypanel.Array3000i_3200i_PortsPanel;
import com.selnenia.mdcu.views.arraypanel.Array3000i_3200i_SimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase;
import com.selnenia.mdcu.views.arraypanel.FBArrayPortsPanel;
import com.selnenia.mdcu.views.arraypanel.FBArraySimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.HogsArrayPortsPanel;
import com.selnenia.mdcu.views.arraypanel.HogsArraySimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.TribesDevilsIScsiDuplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.TribesDevilsIScsiSimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.TribesRoadKingIScsiDuplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.TribesRoadKingIScsiSimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.Wimbley10GArrayPortsPanel;
import com.selnenia.mdcu.views.arraypanel.Wimbley10GArraySimplexPortsPanel;
import com.selnenia.mdcu.views.arraypanel.WimbleyArrayPortsPanel;
import com.selnenia.mdcu.views.arraypanel.WimbleyArraySimplexPortsPanel;
import com.selnenia.mdcu.wizard.ArrayWizardModel;
import com.selnenia.mdcu.wizard.framework.WizardBanner;
import com.selnenia.mdcu.wizard.framework.WizardController;
import com.selnenia.mdcu.wizard.framework.WizardModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.enums.BlinkMode;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.raidstorage.enums.MDProduct;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.raidstorage.md.MDStorageArray;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Listens to three sources: property changes from the view model and the split pane, array and
 * discovery events from the view model, and window events from the frame.
 */
public class MainWindow implements PropertyChangeListener, ArrayEventListener, WindowListener {
	/**
	 * Whether the splash dialog opens at startup; loadSettings sets it from preferences before
	 * initialize reads it, and persistSettings writes it back on close.
	 */
	private static boolean _displaySplash=false;
	/**
	 * Font family for every UI default and label below; on hosts that are not Windows, initialize
	 * replaces it with the current look-and-feel's label font before any of the puts read it.
	 */
	public static String _DEFAULTFONTNAME = "Arial Unicode MS";
	private JPanel _frmMdcu;
	private JFrame _applicationFrame;
	private JToolBar _toolBar;
	/**
	 * Port-picture panel on the Summary tab; null when getImagePanelForArray finds no picture for
	 * the selected array.
	 */
	private ArrayPortPanelBase _arrayPortPage;
	private JButton buttonBlinkArray;
	private MainWindowViewModel _viewModel;
	/**
	 * Right-hand panel for the selected array, rebuilt from scratch by CreateRHSPanel on every
	 * array change.
	 */
	private JPanel _panelRhs;
	private MainNoArrayPanel _noSelectionPanel;
	private JButton _btnArrayConfig;
	private JTextField _textFieldArrayName;
	private ArrayInfoPanel _aip;
	private MainArrayPanel _arraylistPanel;
	private JPanel _panelMain2Tab;
	private JTabbedPane _tabbedPane;
	/**
	 * Log viewer, created on the first use of the key hook and reused afterwards.
	 */
	private LogTailerDialog _logDlg;
	private ISCSIHostMappingPanel panelHostiSCSITab;
	private CurrentSessionsPanel panelIscsiSessionsTab;
	private MainStatusBarPanel _statusBarPanel;
	private JPanel _mainPanel;
	/**
	 * Same frame as _applicationFrame, held statically so the static wait-cursor helpers can reach
	 * it; it stays null until a MainWindow has been built.
	 */
	private static Component _mainWindow;
	public static InvokeHelp _HELP = new InvokeHelp();
	/**
	 * Title of the tab the user last picked; it is static and lives outside the rebuilt panel, so
	 * the choice survives each rebuild.
	 */
	private static String _currentTabName = "";
	/**
	 * True while CreateRHSPanel adds tabs, so the tab listener ignores the selection changes that
	 * adding tabs fires.
	 */
	private boolean _buildingRhs = false;
	private static Logger logger = Logger.getLogger(MainWindow.class);
	public static final String MDCU_VERSION = "2.1.0.50";
	JSplitPane _splitPane;
	private JXTable _tablePorts;
	/**
	 * One table model shared by every rebuilt Advanced tab table; propertyChange points it at the
	 * newly selected array.
	 */
	private AdvancedTabTableModel _advancedTableModel = new AdvancedTabTableModel();
	private JPanel _panelButton;
	private JLabel lblServiceTag;
	private JTextField _textFieldServiceTag;
	/**
	 * Holds the current text-field bindings so they can be unbound before new ones are made.
	 */
	private BindingGroup _bindingGroup;
	/**
	 * Usable screen area, captured in main before construction; loadSettings derives the default
	 * frame size and the divider limit from it.
	 */
	private static Rectangle _userScreenSize;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Startup runs on the event-dispatch thread; any exception, a refused lock included, is
		// logged, shown in an error dialog and ends the process.
		EventQueue.invokeLater(new Runnable() {
			MainWindow window;
			public void run() {
				try {
					// The named lock keeps a second copy from starting; when it is refused, the
					// exception reaches the catch below while window is still null.
					if (!AppLock.setLock("MDCU_LOCK_KEY")) {
						throw new RuntimeException(Messages.getString("MainWindow.2"));
					}
					// Must be set before the constructor runs, because loadSettings reads it.
					_userScreenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
					MainWindowViewModel model = new MainWindowViewModel();
					window = new MainWindow(model);
					// The model receives its window reference only after construction, so during
					// initialize the view model has no window to call back.
					model.setMainWindow(window);
					window._applicationFrame.setVisible(true);
				} catch (Exception e) {
					logger.error("Main unhandled exception",e);
					// The owner is null when construction failed before window was assigned, so
					// the dialog then opens without an owner.
					new ErrorDialog(window == null ? null : window._applicationFrame,Messages.getString("MainWindow.3"),e).setVisible(true);
					// The dialog is modal, so this runs once it is closed: the failed start ends here.
					System.exit(1);
				}
			}
		});
	}
	public MainWindow(MainWindowViewModel model) {
		// Stored first because initialize reads the view model for the font choice, the array
		// list, the bindings and discovery.
		_viewModel = model;
		initialize();
	}
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// Applies the installed look-and-feel named Windows if there is one; when none exists or
		// setting it fails, the exception is swallowed and the default look-and-feel stays.
		try {
            for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if("Windows".equals(info.getName())) {
                	UIManager.setLookAndFeel(info.getClassName());
                	break;
                }
            }
        } catch (Exception e) {}
		if (_viewModel != null) {
			if (!_viewModel.getArrayUtils().isWindows()) {
				_DEFAULTFONTNAME = UIManager.getFont("Label.font").getFontName();
			}
		}
		logger.info("Setting font to " + MainWindow._DEFAULTFONTNAME);
		// These defaults must be in place before any component is created, since Swing components
		// read UIManager fonts when their UI is installed. Most keys get 11-point plain; table
		// headers are bold 11, tables 12 plain, buttons 12 bold, tab titles 14 bold and the
		// toolbar 9 point.
		UIManager.put("TextField.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("TableHeader.font", new FontUIResource(_DEFAULTFONTNAME, Font.BOLD,11));
		UIManager.put("Table.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,12));
		UIManager.put("Button.font", new FontUIResource(_DEFAULTFONTNAME, Font.BOLD,12));
		UIManager.put("TextField.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("CheckBox.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("CheckBoxMenuItem.acceleratorFont", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("CheckBoxMenuItem.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("ComboBox.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Label.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("List.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("EditorPane.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Menu.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("MenuBar.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("MenuItem.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("OptionPane.buttonFont", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("OptionPane.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("OptionPane.messageFont", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Panel.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("PasswordField.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("PopupMenu.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("ProgressBar.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("RadioButton.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("RadioButtonMenuItem.acceleratorFont", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("RadioButtonMenuItem.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("ScrollPane.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Slider.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Spinner.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("TabbedPane.font", new FontUIResource(_DEFAULTFONTNAME, Font.BOLD,14));
		UIManager.put("TextArea.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("TextPane.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("TitledBorder.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("ToggleButton.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("ToolBar.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,9));
		UIManager.put("ToolTip.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Tree.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		UIManager.put("Viewport.font", new FontUIResource(_DEFAULTFONTNAME, Font.PLAIN,11));
		// Underlines mnemonic letters on buttons and lets the default button follow focus.
		UIManager.put("Button.showMnemonics", true);
		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
		_applicationFrame = new JFrame();
		_applicationFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		_mainWindow = _applicationFrame;
		// This listener persists the window and divider settings on close; it is registered first
		// so that it runs before the one below ends the process.
		_applicationFrame.addWindowListener(this);
		// Releases the single-instance lock taken in main and exits with status 0, so the process
		// ends here during closing rather than through the frame's dispose close operation.
		_applicationFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				logger.info("Releasing app lock");
				AppLock.releaseLock();
				System.exit(0);
			}
		});
		_applicationFrame.setTitle(Messages.getString("MainWindow.applicationFrame.title"));
		// Starting size and minimum are both 900 by 650; loadSettings later replaces the location
		// and size with saved or derived values.
		_applicationFrame.setPreferredSize(new Dimension(900, 650));
		_applicationFrame.setBounds(0,0,900, 650);
		_applicationFrame.setMinimumSize(new Dimension(900,650));
		_applicationFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		_applicationFrame.getContentPane().setLayout(new BorderLayout());
		ImageIcon icone = new ImageIcon(MainWindow.class.getResource("/images/array.png"));
		_applicationFrame.setIconImage(icone.getImage());
		// Replaces the title set from the message bundle a few lines above.
		_applicationFrame.setTitle("MDCU v" + MDCU_VERSION);
		_mainPanel = new JPanel();
		_mainPanel.setLayout(new BorderLayout(0, 0));
		_applicationFrame.getContentPane().add(_mainPanel);
		/* Main container for the left and right panes */
		_frmMdcu = new JPanel();
		_frmMdcu.setFont(new Font(MainWindow._DEFAULTFONTNAME,Font.PLAIN,12));
		_frmMdcu.setBounds(50,50,1000,615);
		// Two columns, a gap and a growing one, and four rows: a gap, a banner row fixed at 25
		// dlu, a gap, and a growing row for the split pane.
		_frmMdcu.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				new RowSpec(RowSpec.CENTER, Sizes.bounded(Sizes.PREFERRED, Sizes.constant("25dlu", false), Sizes.constant("25dlu", false)), RowSpec.NO_GROW),
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),}));
		/* Banner at top and span columns 1-2 */
		BackgroundLogoPanel panelMasthead = new BackgroundLogoPanel();
		panelMasthead.setTitleText(Messages.getString("MainWindow.panelBanner.titleText"));
		// Spans columns 1 to 2 and rows 1 to 2, so the banner also covers the left gap and the
		// first gap row.
		_frmMdcu.add(panelMasthead, "1, 1, 2, 2");
		/* Split Pane is in row 4 */
		_splitPane = new JSplitPane();
		_splitPane.setDividerSize(3);
		// Feeds propertyChange's dividerLocation branch; the saved divider position itself is read
		// on close by persistSettings.
		_splitPane.addPropertyChangeListener("dividerLocation", this);
		_frmMdcu.add(_splitPane, "2, 4, fill, fill");
		/* Left Pane has tabs for mdstorage arrays */
		JTabbedPane tabbedPaneMain = new JTabbedPane();
		_splitPane.setLeftComponent(tabbedPaneMain);
		/* Status Bar at the bottom */
		_statusBarPanel = new MainStatusBarPanel();
		_mainPanel.add(_statusBarPanel,BorderLayout.SOUTH);
		/* Title of Left Pane, with Help button */
		JLabel lblNewLabel = new JLabel(Messages.getString("MainWindow.4"));
		lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
		lblNewLabel.setToolTipText(Messages.getString("MainArrayPanel.lblNewLabel.toolTipText"));
		lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Clicking the tab title opens the help topic for array discovery.
		lblNewLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				_HELP.setDisplayed("discover_arrays_html");
			}
		});
		lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
		lblNewLabel.setToolTipText("Discover MD Arrays Tab");
		lblNewLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		lblNewLabel.setIcon(new ImageIcon(MainArrayPanel.class.getResource("/images/help.png")));
		/* List of arrays (on the left) */
		_arraylistPanel = new MainArrayPanel(_viewModel,_statusBarPanel);
		// The tab is added with a null title, then its title area is replaced by the help label so
		// the icon and the click handler appear there.
		tabbedPaneMain.addTab(null, _arraylistPanel);
		tabbedPaneMain.setTabComponentAt(0, lblNewLabel);
		/* Panel shown when there is no array selected */
		_noSelectionPanel = new MainNoArrayPanel();
		_splitPane.setRightComponent(_noSelectionPanel);
		// Placeholder position; loadSettings below replaces it with the saved or default location.
		_splitPane.setDividerLocation(300);
		_mainPanel.add(_frmMdcu, BorderLayout.CENTER);
		// Order matters. Bindings come first, then saved geometry, which needs the split pane and
		// array list panel built above. The listeners are registered next, so the window is
		// already listening when the list is filled and discovery begins.
		initDataBindings();
		loadSettings();
		_viewModel.addPropertyChangeListener("currentArray",this);
		_viewModel.addEventListener(this);
		_arraylistPanel.UpdateArrayList();
		getViewModel().DiscoverArrays(false);
		_statusBarPanel.showStatusBar(true);
		_statusBarPanel.setStatusBarText(Messages.getString("MainWindow.6"));
		// The flag was just loaded by loadSettings with a default of true, so a first run with no
		// saved preferences shows the splash dialog.
		if (isDisplaySplash()) {
			new SplashDialog(_applicationFrame).setVisible(true);
		}
		// The hook is registered with the keyboard focus manager, so it sees key events for every
		// window of the application, not only this frame.
		setupKeyboardHook();
	}
	/**
	 * Sends a synthetic WINDOW_CLOSING event so the close-box path runs: settings are saved, the
	 * lock released and the process exits.
	 */
	public void closeApplication() {
		WindowEvent we = new WindowEvent(_applicationFrame, WindowEvent.WINDOW_CLOSING);
		_applicationFrame.dispatchEvent(we);
	}
	/**
	 * Both cursor helpers are static and act on the last frame built; if called before any
	 * MainWindow exists, they throw because _mainWindow is null.
	 */
	public static void beginWaitCursor() {
		_mainWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	public static void endWaitCursor() {
		_mainWindow.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	public static boolean isDisplaySplash() {
		return _displaySplash;
	}
	public static void setDisplaySplash(boolean displaySplash) {
		_displaySplash = displaySplash;
	}
	public MainWindowViewModel getViewModel() {
		return _viewModel;
	}
	/**
	 * Choose between no control selected and individual array
	 */
	private void ChangeRHSPanel() {
		// With an array selected, this puts back the previous _panelRhs, which propertyChange
		// immediately replaces with a fresh one; with none selected, it shows the placeholder.
		if (_viewModel.getCurrentArray() != null) {
			_splitPane.setRightComponent(_panelRhs);
		} else {
			_splitPane.setRightComponent(_noSelectionPanel);
		}
	}
	/**
	 * Right hand side panel that describes a selected array
	 */
	private void CreateRHSPanel() {
		// Set before any tab is added and cleared in finally, so a failed build cannot leave the
		// tab listener muted.
		_buildingRhs = true;
		logger.info("Starting RHS panel creation.");
		try {
			_panelRhs = new JPanel();
			TitledBorder border = new TitledBorder(null, Messages.getString("MainWindow.17"), TitledBorder.TRAILING, TitledBorder.TOP, null, null);
			border.setTitleFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
			_panelRhs.setBorder(border);
			// Rows 2, 4, 6 and 8 hold, in order, the name and service-tag header, the array
			// information panel, the button bar and the tabs, with gap rows between them; only the
			// tab row grows.
			_panelRhs.setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("2dlu"),
					ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("default:grow"),}));
			JPanel panelHeader2 = new JPanel();
			_panelRhs.add(panelHeader2, "2, 2, fill, fill");
			// Header grid: a label and read-only field for the array name, then a label and field
			// for the service tag; initDataBindings fills both fields, not this method.
			panelHeader2.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					FormFactory.UNRELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,}));
			JLabel lblNewLabel_1;
			lblNewLabel_1 = new JLabel(Messages.getString("MainWindow.arrayNameLabel.text"));
			lblNewLabel_1.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 12));
			panelHeader2.add(lblNewLabel_1, "2, 2, right, default");
			_textFieldArrayName = new JTextField();
			_textFieldArrayName.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
			_textFieldArrayName.setEditable(false);
			panelHeader2.add(_textFieldArrayName, "4, 2, fill, default");
			_textFieldArrayName.setColumns(25);
			lblServiceTag = new JLabel(Messages.getString("MainWindow.lblServiceTag.text"));
			lblServiceTag.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 12));
			panelHeader2.add(lblServiceTag, "6, 2, right, default");
			_textFieldServiceTag = new JTextField();
			lblServiceTag.setLabelFor(_textFieldServiceTag);
			_textFieldServiceTag.setEditable(false);
			_textFieldServiceTag.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 12));
			panelHeader2.add(_textFieldServiceTag, "8, 2, fill, default");
			_textFieldServiceTag.setColumns(10);
			// Must exist before createButtonBar, which adds its toolbar directly into
			// _panelButton.
			_panelButton = new JPanel();
			_panelButton.setBorder(new LineBorder(new Color(0, 0, 0)));
			_panelRhs.add(_panelButton, "2, 6, fill, fill");
			_panelButton.setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
					FormFactory.PREF_ROWSPEC,}));
			createButtonBar();
			_aip = new ArrayInfoPanel(_viewModel.getCurrentArray());
			_panelRhs.add(_aip, "2, 4, fill, fill");
			_tabbedPane = new JTabbedPane(SwingConstants.TOP);
			_panelRhs.add(_tabbedPane, "2, 8, fill, fill");
			// Records the chosen tab's title in the static field, except during a build, when
			// adding the first tab would otherwise be recorded as the user's choice.
			_tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (!_buildingRhs) {
						JTabbedPane p = (JTabbedPane)e.getSource();
						MainWindow._currentTabName = p.getTitleAt(p.getSelectedIndex());
					}
				}
			});
			// Getting Started tab: a fixed 850 by 450 preferred size inside a scroll pane, so
			// smaller windows scroll instead of squeezing it.
			GettingStartedPanel gettingStartedPanel = new GettingStartedPanel();
			gettingStartedPanel.setPreferredSize(new Dimension(850,450));
			JScrollPane scrollPane;
			scrollPane = new JScrollPane(gettingStartedPanel);
			_tabbedPane.addTab(Messages.getString("MainWindow.7"), null, scrollPane, null);
			// Each mnemonic is set on the tab just added, found as the last index.
			_tabbedPane.setMnemonicAt(_tabbedPane.getTabCount()-1, KeyEvent.VK_G);
			_panelMain2Tab = new JPanel();
			_tabbedPane.addTab(Messages.getString("MainWindow.summaryTab.text"), null, _panelMain2Tab, null);
			_tabbedPane.setMnemonicAt(_tabbedPane.getTabCount()-1, KeyEvent.VK_Y);
			// Three columns, an unrelated gap, a preferred-width column and a growing one; the
			// port picture spans the last two.
			_panelMain2Tab.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.UNRELATED_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
					FormFactory.PREF_ROWSPEC,
					RowSpec.decode("default:grow"),}));
			// May remove the Summary tab again if no port picture fits the array.
			createArrayImagePanel();
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			_tabbedPane.addTab(Messages.getString("MainWindow.advancedTab.text"), null, panel, null);
			_tabbedPane.setMnemonicAt(_tabbedPane.getTabCount()-1, KeyEvent.VK_A);
			JPanel panelHeader = new JPanel();
			panel.add(panelHeader, BorderLayout.NORTH);
			panelHeader.setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("185px"),
					ColumnSpec.decode("368px"),
					ColumnSpec.decode("right:default:grow"),},
				new RowSpec[] {
					RowSpec.decode("top:pref"),
					RowSpec.decode("14px"),}));
			JLabel lbl2 = new JLabel("");
			panelHeader.add(lbl2, "2, 2, left, top");
			JScrollPane scrollPane_1 = new JScrollPane();
			panel.add(scrollPane_1, BorderLayout.CENTER);
			// The table is read-only: editing and start-on-keystroke are off, and horizontal
			// auto-resize is off, so wide columns scroll instead of shrinking.
			_tablePorts = new JXTable(_advancedTableModel);
			_tablePorts.setEditable(false);
			_tablePorts.setAutoStartEditOnKeyStroke(false);
			_tablePorts.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
			// Row striping is skipped in high-contrast mode.
			if (!ArrayUtilsModel.isHighContrast()) {
				_tablePorts.addHighlighter(HighlighterFactory.createSimpleStriping());
			}
			_tablePorts.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
			scrollPane_1.setViewportView(_tablePorts);
			// Must follow the table's creation; it assumes the shared model has at least eight
			// columns.
			setDefaultAdvancedTableWidths();
			JPanel panel_2 = new JPanel();
			MDStorageArray dellStorageArray = getViewModel().getCurrentArray().getMdStorageArray();
			// The sessions tab is added only when the array's class is exactly
			// MDIscsiStorageArray; a null storage array or any other class, subclasses included,
			// gets no such tab.
			if (dellStorageArray != null && dellStorageArray.getClass() == MDIscsiStorageArray.class) {
				panelIscsiSessionsTab = new CurrentSessionsPanel(_viewModel.getCurrentArray());
				_tabbedPane.addTab(Messages.getString("MainWindow.8"), null, panelIscsiSessionsTab, null);
				// When host features are disabled, the tab stays visible but disabled, with the
				// reason as its tooltip.
				if (ArrayUtilsModel.isDisableHost()) {
					_tabbedPane.setEnabledAt(_tabbedPane.getTabCount()-1, false);
					_tabbedPane.setToolTipTextAt(_tabbedPane.getTabCount()-1, getViewModel().getArrayUtils().getDisableReason());
				} else {
					_tabbedPane.setEnabledAt(_tabbedPane.getTabCount()-1, true);
					_tabbedPane.setToolTipTextAt(_tabbedPane.getTabCount()-1, Messages.getString("MainWindow.9"));
				}
				_tabbedPane.setMnemonicAt(_tabbedPane.getTabCount()-1, KeyEvent.VK_S);
			}
			panel_2.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("100px"),
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("120dlu:grow"),
					FormFactory.RELATED_GAP_ROWSPEC,}));
			JXTitledPanel managementPortsPanel = new JXTitledPanel();
			managementPortsPanel.setTitle(Messages.getString("MainWindow.managementPortsPanel.text"));
			panel_2.add(managementPortsPanel, "2, 2, fill, fill");
			managementPortsPanel.getContentContainer().setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("center:default:grow"),},
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC,}));
			JScrollPane scrollPane_2 = new JScrollPane();
			managementPortsPanel.getContentContainer().add(scrollPane_2, "1, 1, fill, top");
			JXTitledPanel iscsiPortsPanel = new JXTitledPanel();
			iscsiPortsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			iscsiPortsPanel.setTitle(Messages.getString("MainWindow.iscsiPortsPanel.text"));
			panel_2.add(iscsiPortsPanel, "2, 4, fill, fill");
			iscsiPortsPanel.getContentContainer().setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("pref:grow"),},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("default:grow"),
					RowSpec.decode("default:grow"),}));
			JScrollPane scrollPane_3 = new JScrollPane();
			iscsiPortsPanel.getContentContainer().add(scrollPane_3, "1, 2, fill, top");
			if (_currentTabName.length() > 0) {
				for(int idx = 0;idx<_tabbedPane.getTabCount();idx++) {
					if (_tabbedPane.getTitleAt(idx) == _currentTabName) {
						_tabbedPane.setSelectedIndex(idx);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building is shown and logged; the partly built _panelRhs is still
			// placed in the split pane by propertyChange.
			new ErrorDialog(_applicationFrame,"",e).setVisible(true);
			logger.error("Error creating right hand side panel",e);
		} finally {
			_buildingRhs = false;
		}
		logger.info("Ending RHS panel creation.");
	}
	private void setDefaultAdvancedTableWidths() {
		// Sets starting widths in pixels for columns 0 to 7; propertyChange later calls packAll,
		// which sizes the columns to their content.
		_tablePorts.getColumn(0).setWidth(100);
		_tablePorts.getColumn(1).setWidth(150);
		_tablePorts.getColumn(2).setWidth(50);
		_tablePorts.getColumn(3).setWidth(50);
		_tablePorts.getColumn(4).setWidth(100);
		_tablePorts.getColumn(5).setWidth(100);
		_tablePorts.getColumn(6).setWidth(100);
		_tablePorts.getColumn(7).setWidth(100);
	}
	public static ArrayPortPanelBase getImagePanelForArray(MdcuStorageArray mdStorageArray, ArrayPortPanelBase.DISPLAYTYPEENUM dispType,EthernetPort selectedPort) {
		// Chooses the port-picture panel class for an array. It returns null for an array that is
		// not iSCSI, for a null product model, and for a model no case lists. Exactly two
		// controllers selects a family's duplex panel; any other count, such as one, selects its
		// simplex panel.
		int controllerCount;
		// The type check comes first, so a non-iSCSI array returns before its controllers or
		// product model are read.
		if (mdStorageArray.getArrayType()!=StorageArrayType.ISCSI) {
			logger.info("non- iSCSI");
			return null;
		}
		controllerCount = mdStorageArray.getControllers().size();
		MDProduct mType = mdStorageArray.getMdStorageArray().getMDProductName();
		if (mType == null) {
			logger.info("MDProductName = null");
			return null;
		}
		ArrayPortPanelBase portPanelToShow;
		// Models that share a panel family are stacked as cases. For example, either model of the
		// first group with two controllers gets that group's duplex panel, and with one controller
		// its simplex panel.
		switch (mType) {
			case MD3200i :
			case MD3000i :
				if (controllerCount == 2) {
					logger.info("Creating Array3000i_3200i_PortsPanel");
					portPanelToShow = new Array3000i_3200i_PortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating Array3000i_3200i_SimplexPortsPanel");
					portPanelToShow = new Array3000i_3200i_SimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3220:
			case MD3220i:
				if (controllerCount == 2) {
					logger.info("Creating HogsArrayPortsPanel");
					portPanelToShow = new HogsArrayPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating HogsArraySimplexPortsPanel");
					portPanelToShow = new HogsArraySimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3620i:
			case MD3600i:
				if (controllerCount == 2) {
					logger.info("Creating FBArrayPortsPanel");
					portPanelToShow = new FBArrayPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating FBArraySimplexPortsPanel");
					portPanelToShow = new FBArraySimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3260i:
				if (controllerCount == 2) {
					logger.info("Creating WimbleyArrayPortsPanel");
					portPanelToShow = new WimbleyArrayPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating WimbleyArraySimplexPortsPanel");
					portPanelToShow = new WimbleyArraySimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3660i:
				if (controllerCount == 2) {
					logger.info("Creating Wimbley10GArrayPortsPanel");
					portPanelToShow = new Wimbley10GArrayPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating Wimbley10GArraySimplexPortsPanel");
					portPanelToShow = new Wimbley10GArraySimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3820i:
				if (controllerCount == 2) {
					logger.info("Creating TribesDevilsIScsiDuplexPortsPanel");
					portPanelToShow = new TribesDevilsIScsiDuplexPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating TribesDevilsIScsiSimplexPortsPanel");
					portPanelToShow = new TribesDevilsIScsiSimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
			case MD3860i:
				if (controllerCount == 2) {
					logger.info("Creating TribesRoadKingIScsiDuplexPortsPanel");
					portPanelToShow = new TribesRoadKingIScsiDuplexPortsPanel(dispType,mdStorageArray,selectedPort);
				} else {
					logger.info("Creating TribesRoadKingIScsiSimplexPortsPanel");
					portPanelToShow = new TribesRoadKingIScsiSimplexPortsPanel(dispType,mdStorageArray,selectedPort);
				}
				return portPanelToShow;
		}
		// Reached only for a product model that none of the cases lists.
		logger.error("Unable to determine panel type for array");
		return null;
	}
	/**
	 * Main tab
	 */
	private void createArrayImagePanel() {
		// The whole build is guarded: an exception is logged and then handled the same way as a
		// missing picture.
		try {
			if (getViewModel() != null && getViewModel().getCurrentArray() != null) {
				_arrayPortPage = getImagePanelForArray(getViewModel().getCurrentArray(),ArrayPortPanelBase.DISPLAYTYPEENUM.REGULAR,null);
				if (_arrayPortPage != null) {
					_panelMain2Tab.add(_arrayPortPage, "2, 1, 2, 1, fill, fill");
					// The early return skips the removal below, so the tab is removed only when no
					// picture was added.
					return;
				} else {
					logger.info("Array port panel null.");
				}
			}
		} catch (Exception ex) {
			logger.error("Exception during array property screen creation",ex);
		}
		// Without a picture the Summary tab would be empty, so it is removed.
		_tabbedPane.remove(_panelMain2Tab);
	}
	public void createButtonBar() {
		// Builds the toolbar inside _panelButton from four actions: configuration wizard, host
		// mapping, blink and refresh. Labels, tooltips and mnemonics are set on the buttons the
		// toolbar returns.
		ImageIcon icoArrayCfgWiz;
		ImageIcon icoMapping;
		ImageIcon icoBlink;
		ImageIcon icoRefresh;
		icoArrayCfgWiz = new ImageIcon(WizardBanner.class.getResource("/images/usewizards.png"));
		icoMapping = new ImageIcon(WizardBanner.class.getResource("/images/iscsimapping.png"));
		icoBlink = new ImageIcon(WizardBanner.class.getResource("/images/lighthouse.png"));
		icoRefresh = new ImageIcon(WizardBanner.class.getResource("/images/refresh.png"));
		_toolBar = new JToolBar();
		_toolBar.setFloatable(false);
		_toolBar.setMargin(new Insets(1, 1, 1, 1));
		_toolBar.setRollover(true);
		
		_panelButton.add(_toolBar, "1, 1, left, top");
		
		AbstractAction wizardAction = new AbstractAction("ArrayCfgWiz",icoArrayCfgWiz) {
			public void actionPerformed(ActionEvent actionEvent) {
				showConfigWizard();
			}
		};
		_btnArrayConfig = _toolBar.add(wizardAction);
		_btnArrayConfig.setToolTipText("iSCSI Array Configuration Wizard");
		_btnArrayConfig.setText(Messages.getString("MainWindow.21"));
		_btnArrayConfig.setMnemonic(KeyEvent.VK_Z);
		AbstractAction mappingAction = new AbstractAction("Mapping",icoMapping) {
			public void actionPerformed(ActionEvent e) {
				// The mapping dialog gets the sessions tab panel, which is null when the array had
				// no sessions tab.
				new IscsiHostMappingDialog(_applicationFrame,_viewModel.getCurrentArray(),panelIscsiSessionsTab).setVisible(true);
			}
		};
		JButton mappingButton = 
		_toolBar.add(mappingAction);
		mappingButton.setToolTipText(Messages.getString("MainWindow.22"));
		mappingButton.setText(Messages.getString("MainWindow.23"));
		mappingButton.setMnemonic(KeyEvent.VK_I);
		
		// The wizard and mapping buttons are disabled for arrays that are not iSCSI; blink and
		// refresh stay enabled.
		if (getViewModel().getCurrentArray() != null) {
			if (getViewModel().getCurrentArray().getArrayType() != StorageArrayType.ISCSI) {
				_btnArrayConfig.setEnabled(false);
				mappingButton.setEnabled(false);
			}
		}
		AbstractAction blinkAction = new AbstractAction("Blink",icoBlink) {
			// Turns the array's blink on, keeps it on while a message box is open, then turns it
			// off once the box is dismissed. If turning it on fails, the off call is skipped and
			// the error is shown; the finally restores the normal cursor either way.
			public void actionPerformed(ActionEvent e) {
				try {
					beginWaitCursor();
					getViewModel().getCurrentArray().getMdStorageArray().setBlinkMode(BlinkMode.BlinkOn);
					 // The wait cursor is cleared before the message box, so the user does not see
					 // a busy cursor while the array blinks.
					 endWaitCursor();
					JOptionPane.showMessageDialog(_applicationFrame, Messages.getString("MainWindow.15"),
							Messages.getString("MainWindow.16") + getViewModel().getCurrentArray().getName(), JOptionPane.INFORMATION_MESSAGE);
					beginWaitCursor();
					getViewModel().getCurrentArray().getMdStorageArray().setBlinkMode(BlinkMode.Off);
					 endWaitCursor();
				} catch (Exception ex) {
					logger.error("refreshScreen",ex);
					new ErrorDialog(null, Messages.getString("MainWindow.ErrorWhileBlink"), ex).setVisible(true);
				} finally {
					 endWaitCursor();
				}
			}
		};
		buttonBlinkArray = 
		_toolBar.add(blinkAction);
		buttonBlinkArray.setText(Messages.getString("MainWindow.24"));
		buttonBlinkArray.setToolTipText(Messages.getString("MainWindow.blinkButton.tooltip"));
		buttonBlinkArray.setMnemonic(KeyEvent.VK_B);
		AbstractAction refreshAction = new AbstractAction("Refresh",icoRefresh) {
			// Shows the wait cursor around refreshScreen, which logs its own failures.
			public void actionPerformed(ActionEvent e) {
				try {
					beginWaitCursor();
					refreshScreen();
				} finally {
					endWaitCursor();
				}
			}
		};
		JButton btnRefresh = 
		_toolBar.add(refreshAction);
		btnRefresh.setToolTipText(Messages.getString("MainWindow.25"));
		btnRefresh.setText(Messages.getString("MainWindow.26"));
		btnRefresh.setMnemonic(KeyEvent.VK_F);
		// A host-feature disable overrides the type check above for the mapping button, and its
		// tooltip gives the reason.
		if (ArrayUtilsModel.isDisableHost()) {
			mappingButton.setEnabled(false);
			mappingButton.setToolTipText(getViewModel().getArrayUtils().getDisableReason());
		}
	}
	public void showConfigWizard() {
		// Runs the configuration wizard for the current array and then refreshes that array and
		// the view model's record of it. Afterwards it opens the host mapping dialog if the
		// wizard's return code asks for session creation.
		ArrayWizardModel model = new ArrayWizardModel(getViewModel().getCurrentArray());
		WizardController dlg = new WizardController(model);
		dlg.getWizard().setFinishButtonText(Messages.getString("MainWindow.wizardFinishButton.text"));
		model.setMainWindow(this);
		dlg.getWizard().showModalDialog();
		
		// Captured before the refresh, so the mapping dialog below gets this array even if
		// refreshing fails.
		MdcuStorageArray arrayState = _viewModel.getCurrentArray();
		
		try {
			beginWaitCursor();
			// Refresh failures are only logged; the return-code check below still runs.
			getViewModel().getCurrentArray().refreshFromMdArray();
			getViewModel().refreshArray(getViewModel().getCurrentArray().getMdStorageArray());
		} catch (Exception e) {
			logger.error("Error during refresh",e);
		} finally {
			 endWaitCursor();
		}
		
		logger.info("Completed configuration wizard - retcode = "+model.getReturnCode());
		if (model.getReturnCode() == WizardModel.ReturnCodeEnum.RunSessionCreation) {
			logger.info("Activating iscsi mapping dialog.");
			new IscsiHostMappingDialog(_applicationFrame, arrayState,panelIscsiSessionsTab).setVisible(true);
		}
	}
	public void refreshScreen() {
		refreshScreen(_viewModel.getCurrentArray());
	}
	public void refreshScreen(MdcuStorageArray array) {
		// Refreshes the given array, then the view model's screen state; any exception, including
		// one from a null array, is logged and the screen is left as it was.
		try {
			array.refresh();
			_viewModel.refreshScreen();
		}catch (Exception ex) {
			logger.error("refreshScreen",ex);
		}
	}
	public void propertyChange(PropertyChangeEvent event) {
		// On a currentArray change, first swaps in the placeholder or the old panel. When an array
		// is selected, it then rebuilds the whole right-hand panel and points the port picture,
		// the advanced table and the text bindings at that array. Divider-location changes reach
		// an empty branch.
		if (event.getPropertyName() == "currentArray") {
			ChangeRHSPanel();
			if (_viewModel.getCurrentArray() != null) {
				try {
					 beginWaitCursor();
					// The old panel and picture are dropped so nothing built for the previous
					// array is reused.
					_panelRhs = null;
					_arrayPortPage = null;
					CreateRHSPanel();
					// Replacing the right component can move the divider, so its position is read
					// first and restored afterwards.
					int pos = _splitPane.getDividerLocation();
					_splitPane.setRightComponent(_panelRhs);
					_splitPane.setDividerLocation(pos);
					if (panelHostiSCSITab != null) {
						panelHostiSCSITab.getViewModel().setCurrentArray(_viewModel.getCurrentArray());
					}
					try {
						if (_arrayPortPage != null) {
							_arrayPortPage.setStorageArray(_viewModel.getCurrentArray());
						}
					} catch (Exception ex) {
						logger.error("propertchange", ex);
					}
					// The shared model now reads the new array; firing the data change and calling
					// packAll size the new table's columns to its content.
					_advancedTableModel.setCurrentArray(_viewModel.getCurrentArray());
					_advancedTableModel.fireTableDataChanged();
					_tablePorts.packAll();
					// Rebinding is needed because CreateRHSPanel created new text fields, while
					// the old bindings still point at the discarded ones.
					initDataBindings();
				} finally {
					endWaitCursor();
				}
			}
		} else if (event.getPropertyName() == "dividerLocation") {
			
		}
	}
	private void persistSettings() {
		// Writes the divider position, splash flag, frame bounds and maximized state to this
		// package's user preferences node, then lets the array list panel add its own settings;
		// windowClosing calls it.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		prefs.putInt("SplitLocation",_splitPane.getDividerLocation());
		logger.info("Split Location = " + _splitPane.getDividerLocation());
		prefs.putBoolean("DisplaySplash", MainWindow.isDisplaySplash());
		logger.info("Display Splash = " + MainWindow.isDisplaySplash());
		int x = _applicationFrame.getX();
		// Negative coordinates are clamped; for example, a frame at x = -8 is saved as 0.
		if (x<0) x=0;
		int y = _applicationFrame.getY();
		if (y<0) y=0;
		int width = _applicationFrame.getWidth();
		int height = _applicationFrame.getHeight();
		prefs.putInt("MainX", x);
		prefs.putInt("MainY", y);
		prefs.putInt("MainWidth", width);
		prefs.putInt("MainHeight", height);
		String s = String.format("Frame size = %d,%d,%d,%d",x,y,width,height);
		logger.info(s);
		// Either maximized bit counts, so a frame maximized only vertically is also saved as
		// maximized.
		boolean maxied = ((_applicationFrame.getExtendedState()&(JFrame.MAXIMIZED_HORIZ|JFrame.MAXIMIZED_VERT)) != 0); 
		prefs.putBoolean("MainMaximized", maxied);
		logger.info("Frame max = " + maxied);
		_arraylistPanel.persistSettings(prefs);
	}
	private void loadSettings() {
		// Reads back what persistSettings wrote, with first-run defaults: splash on, location
		// 50,50, screen size minus 100 in each direction, divider at 350, and maximized. On a 1920
		// by 1040 usable area the default frame is 1820 by 940.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		MainWindow.setDisplaySplash(prefs.getBoolean("DisplaySplash", true));
		logger.info("Display Splash = " + prefs.getBoolean("DisplaySplash", true));
		int x = prefs.getInt("MainX", 50);
		if (x<0) x=0;
		int y = prefs.getInt("MainY", 50);
		if (y<0) y=0;
		logger.info("Frame location = " + x + "," + y);
		// The default comes from _userScreenSize, which is null unless main set it before
		// construction.
		int width = prefs.getInt("MainWidth", _userScreenSize.width-100);
		int height = prefs.getInt("MainHeight", _userScreenSize.height-100);
		logger.info("Frame size = " + width + "," + height);
		_applicationFrame.setLocation(x, y);
		_applicationFrame.setSize(width, height);
		int splitPosX = prefs.getInt("SplitLocation", 350);
		// A divider within 100 pixels of the screen's right edge falls back to 500; on a 1280-wide
		// screen a saved 1200 leaves 80, so 500 is used.
		if (_userScreenSize.width-splitPosX < 100) {
			splitPosX = 500;
		}
		_splitPane.setDividerLocation(splitPosX);
		logger.info("Split Location = " + splitPosX);
		boolean maxied = prefs.getBoolean("MainMaximized", true);
		logger.info("Frame max = " + maxied);
		// The maximized flag is added to the current extended state rather than replacing it.
		if (maxied) _applicationFrame.setExtendedState(_applicationFrame.getExtendedState()|JFrame.MAXIMIZED_BOTH);
		_arraylistPanel.loadSettings(prefs);
	}
	@Override
	public void handleArrayAdded(ArrayAddedEvent event) {
	}
	@Override
	public void handleDiscoveryEvent(DiscoveryEvent event) {
		// Turns discovery events into status-bar text: the name of a newly found array, a count
		// when discovery finishes, or otherwise the event's own description.
		String statusText = "";
		switch (event.getReason()) {
			case NEW_DEVICE_DISCOVERED:
				// A discovered device that is not a storage array leaves the text empty, and that
				// empty text is still written to the status bar below.
				if (event.getDevice() instanceof MDStorageArray) {
					statusText = Messages.getString("MainWindow.11")+((MDStorageArray)event.getDevice()).getName();
				}
				break;
			case AUTO_DISCOVERY_COMPLETED :
			// Both completion reasons report the number of arrays in the list between two message
			// parts, for example 3 for three arrays; an empty list also brings up a warning box.
			case REDISCOVERY_COMPLETE:
				statusText = Messages.getString("MainWindow.5")+_viewModel.getArrayListArrays().size()+Messages.getString("MainWindow.10");
				_statusBarPanel.showStatusBar(false);
				if (_viewModel.getArrayListArrays().size()==0) {
					JOptionPane.showMessageDialog(_applicationFrame, Messages.getString("MainWindow.1"),Messages.getString("MainWindow.12"),JOptionPane.WARNING_MESSAGE);
				}
				break;
			default:
				statusText = event.getDescription();
				break;
		}
		_statusBarPanel.setStatusBarText(statusText);
	}
	@Override
	public void windowActivated(WindowEvent arg0) {
	}
	@Override
	public void windowClosed(WindowEvent arg0) {
	}
	@Override
	public void windowClosing(WindowEvent e) {
		// Only the main frame's own closing event saves settings.
		if (e.getSource()==_applicationFrame) {
			persistSettings();
		}
	}
	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}
	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}
	@Override
	public void windowIconified(WindowEvent arg0) {
	}
	@Override
	public void windowOpened(WindowEvent arg0) {
	}
	protected void initDataBindings() {
		// Each array change binds new fields, so the bindings to the previous ones are unbound first.
		if (_bindingGroup != null) {
			_bindingGroup.unbind();
		}
		_bindingGroup = new BindingGroup();
		// The path goes through currentArray, so the binding follows both a newly selected array
		// and a change to the selected array's own name.
		BeanProperty<MainWindowViewModel, String> mainWindowViewModelBeanProperty = BeanProperty.create("currentArray.name");
		BeanProperty<JTextField, String> jTextFieldBeanProperty = BeanProperty.create("text");
		AutoBinding<MainWindowViewModel, String, JTextField, String> autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _viewModel, mainWindowViewModelBeanProperty, _textFieldArrayName, jTextFieldBeanProperty);
		autoBinding.bind();
		_bindingGroup.addBinding(autoBinding);
		BeanProperty<MainWindowViewModel, String> mainWindowViewModelBeanProperty_1 = BeanProperty.create("currentArray.serviceTag");
		BeanProperty<JTextField, String> jTextFieldBeanProperty_1 = BeanProperty.create("text");
		AutoBinding<MainWindowViewModel, String, JTextField, String> autoBinding_1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, _viewModel, mainWindowViewModelBeanProperty_1, _textFieldServiceTag, jTextFieldBeanProperty_1);
		autoBinding_1.bind();
		_bindingGroup.addBinding(autoBinding_1);
	}
	private void setupKeyboardHook() {
		// Registers a dispatcher with the keyboard focus manager, so it sees key events before the
		// focused component does.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {
				boolean consumed = false;
				// Ctrl+Alt+D opens the log viewer
				if (e.getID()==KeyEvent.KEY_PRESSED && e.isAltDown() && e.isControlDown() && e.getKeyCode()==KeyEvent.VK_D) {
					// The viewer is created once, owned by the frame's root window, and shown
					// again on later presses.
					if (_logDlg == null) {
						_logDlg = new LogTailerDialog((Window) SwingUtilities.getRoot(_applicationFrame));
					}
					_logDlg.setVisible(true);
				}
				// Always false, so the key press still goes on to the focused component.
				return consumed;
			}
		});
	}
}
