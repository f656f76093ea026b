/*
 * Base Swing panel that shows an array's ports as labels over a back-panel image, with a top
 * checkbox that toggles IPv6 display. In CONFIG mode it also adds click handlers and a bottom IP
 * entry panel. Subclasses fill _arrayLabelObjs in InitArrayPanel; Init then runs initIpLabels,
 * which adds each label component to the center panel, maps it to its port, highlights the active
 * NIC, attaches listeners and sets the text. The checkbox, setLabelsText and resizeForIpChange
 * share the _showIpv6 flag, and validity changes from the entry panel are relayed to the wizard
 * page view model.
 */
package com.selnenia.mdcu.views.arraypanel;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ArrayImageLabelInfo;
import com.selnenia.mdcu.ui.IPFlatEntryPanel;
import com.selnenia.mdcu.views.InterfacePortConfigDialog;
import com.selnenia.mdcu.views.InterfacePortConfigPanel;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.InterfacePort;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ArrayPortPanelBase extends JPanel implements ComponentListener,
		WindowListener, PropertyChangeListener {

	static Logger logger = Logger.getLogger(ArrayPortPanelBase.class);

	/**
	 * Maps each label component to the port it shows; ShowPopupDialog looks up the port here from
	 * the clicked component.
	 */
	protected HashMap<JComponent, EthernetPort> _hashFieldToIP;

	protected static final int _MGMTPORT_WIDTH = 240;
	protected static final int _DATAPORT_WIDTH = 200;
	protected static final int _ARRAY_IMAGE_Y = 25;
	protected static final int _IPV6LABEL_WIDTH = 206;
	protected static final int _IP_LABEL_HEIGHT = 20;


	protected Boolean _showIpv6 = false;
	protected Boolean _showCaptions = true;
	protected JCheckBox _chckbxShowIPv6;

	protected EthernetPort _activeIP;

	protected String _accessibleName = "MD Array Port Configuration Page";
	protected String _accessibleDescription = "Displays the configuration of management and data ports for the array.";
	protected String _accessibleConfigDescription = "Displays and allows for the configuration of management and data ports for the array.";

	public DISPLAYTYPEENUM _displayType;
	protected MdcuStorageArray _model;
	/**
	 * Minimum controller count enforced by setStorageArray; it stays 0 in the base class, so any
	 * model with a controller list is accepted there.
	 */
	protected int _NumberControllersExpected = 0;

	/**
	 * Filled by the subclass InitArrayPanel; every label-wide operation below iterates over this
	 * list.
	 */
	protected ArrayList<ArrayImageLabelInfo> _arrayLabelObjs = new ArrayList<ArrayImageLabelInfo>();
	protected JPanel _configPanel;
	protected IPFlatEntryPanel _ipEntryPanel;
	protected WizardPageViewModel _wizardPageViewModel;


	private JLabel lblNewLabel;
	private JLabel _lblInstruction;



	/**
	 * Init calls the overridable InitArrayPanel, so for a subclass this runs before the subclass
	 * constructor body, with no model and default field values.
	 */
	public ArrayPortPanelBase() {
		Init();
	}

	public JCheckBox getShowIpv6Checkbox() {
		return _chckbxShowIPv6;
	}

	protected void setLabelsText() {
		for (int i = 0; i < this._arrayLabelObjs.size(); ++i) {
			this._arrayLabelObjs.get(i).updateText(this._displayType, this._showCaptions,
					this._showIpv6);
		}
	}

	public InterfacePort getActiveIP() {
		return _activeIP;
	}

	public WizardPageViewModel getWizardPageViewModel() {
		return _wizardPageViewModel;
	}

	public void setWizardPageViewModel(WizardPageViewModel vm) {
		this._wizardPageViewModel = vm;
	}


	/**
	 * Matches labels to the active port by reference identity and marks matches in 12-point bold
	 * blue; labels added later are marked in initIpLabels instead.
	 */
	public void setActiveIP(EthernetPort active) {
		this._activeIP = active;
		for (int i = 0; i < this._arrayLabelObjs.size(); ++i) {
			if (this._arrayLabelObjs.get(i).getIp() == this._activeIP)
				this._arrayLabelObjs.get(i).changeFont(12, Color.BLUE, Font.BOLD);

		}
	}

	/**
	 * Height is fixed at 23; in IPv6 mode each label's original width is scaled by 1.5 and
	 * truncated, so 200 becomes 300 and 240 becomes 360; switching back restores the original
	 * width.
	 */
	protected void resizeForIpChange(boolean isIpv6) {
		int height = 23;
		for (int i = 0; i < this._arrayLabelObjs.size(); ++i) {
			int width = this._arrayLabelObjs.get(i).getOrigWidth();
			if (isIpv6)
				width = ((int) (width * 1.5));
			this._arrayLabelObjs.get(i).resize(width, height);
		}
	}

	public MdcuStorageArray getStorageArray() {
		return _model;
	}

	protected void InitArrayPanel(JPanel body) {

	}

	protected void Init() {

		// Starts from the same setting that the checkbox listener writes through
		// ArrayUtilsModel.setDisplayIpv6.
		_showIpv6 = ArrayUtilsModel.isDisplayIpv6();

		setLayout(new BorderLayout());

		createTopPanel();

		getAccessibleContext().setAccessibleName(this._accessibleName);

		// Any display type other than CONFIG, including an unset one, gets the read-only
		// description.
		if (this._displayType != DISPLAYTYPEENUM.CONFIG)
			getAccessibleContext().setAccessibleDescription(
					_accessibleDescription);
		else
			getAccessibleContext().setAccessibleDescription(
					_accessibleConfigDescription);


		_configPanel = new JPanel();

		// overridden by subclasses to lay out the array image and port labels
		InitArrayPanel(_configPanel);

		// Must follow InitArrayPanel, since it only handles labels already in _arrayLabelObjs.
		initIpLabels(_configPanel);

		add(_configPanel, BorderLayout.CENTER);

		customDataBindings();

		// The entry panel also needs an active NIC; createBottomDataEntryPanel adds nothing
		// without one.
		if (this._displayType == DISPLAYTYPEENUM.CONFIG)
			createBottomDataEntryPanel();
	}

	protected void initIpLabels(JPanel body) {
		_hashFieldToIP = new HashMap<JComponent, EthernetPort>();
		for (int i = 0; i < this._arrayLabelObjs.size(); ++i) {
			if (this._arrayLabelObjs.get(i).getIp() == this._activeIP)
				this._arrayLabelObjs.get(i).changeFont(12, Color.BLUE, Font.BOLD);

			// Applies the width for the current IPv6 setting before the labels are shown.
			this.resizeForIpChange(this._showIpv6);
			body.add(this._arrayLabelObjs.get(i).getComponent());
			this._hashFieldToIP.put(this._arrayLabelObjs.get(i).getComponent(),
					this._arrayLabelObjs.get(i).getIp());
		}

		AddClickedListeners();

		setLabelsText();

		initDataBindings();
	}


	/**
	 * Opens a configuration dialog for the port bound to the given component; a component absent
	 * from _hashFieldToIP passes a null port to the dialog.
	 */
	protected void ShowPopupDialog(JComponent field, String title) {

		EthernetPort nic = this._hashFieldToIP.get(field);

		InterfacePortConfigDialog dlg = new InterfacePortConfigDialog(
				this.getRootPane(), title, nic);
		dlg.addWindowListener(this);

		dlg.setVisible(true);

		return;
	}

	protected void createBottomDataEntryPanel() {
		// Without an active NIC no entry panel is added, so no validity events reach
		// propertyChange.
		if (this._activeIP == null) {
			return;
		}

		this._ipEntryPanel = new IPFlatEntryPanel(this._activeIP);

		add(this._ipEntryPanel, BorderLayout.SOUTH);

		
		// Validity changes in the entry panel reach the wizard through propertyChange.
		this._ipEntryPanel.getViewModel().addPropertyChangeListener(this);

	}

	protected void createTopPanel() {
		JPanel topPanel = new JPanel();
		// Form with two rows and five columns: a gap row, then the content row, with the checkbox
		// in the growing, centered column 2, row 2.
		topPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("center:default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("right:default"),
				ColumnSpec.decode("2dlu"), },
			new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, }));
		add(topPanel, "North");
		
		_chckbxShowIPv6 = new JCheckBox(
				Messages.getString("StandardArrayPortsPanel.chckbxShowIPv6.text")); //$NON-NLS-1$
		topPanel.add(_chckbxShowIPv6, "2, 2");

		_chckbxShowIPv6.setSelected(this._showIpv6);
		// REGULAR uses 6 as the mnemonic; CONFIG and an unset type use V.
		if (_displayType == DISPLAYTYPEENUM.REGULAR)
			_chckbxShowIPv6.setMnemonic('6');
		else
			_chckbxShowIPv6.setMnemonic('V');
		_chckbxShowIPv6.setHorizontalAlignment(SwingConstants.LEFT);
		_chckbxShowIPv6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (_chckbxShowIPv6.isSelected()) {
					_showIpv6 = true;
					// Updates both this panel's flag and the shared setting read by Init, then
					// resizes every label and sets its text again.
					ArrayUtilsModel.setDisplayIpv6(true);
				} else {
					_showIpv6 = false;
					ArrayUtilsModel.setDisplayIpv6(false);
				}
				resizeForIpChange(_showIpv6);
				setLabelsText();
			}
		});
		_chckbxShowIPv6.setToolTipText(Messages
				.getString("StandardArrayPortsPanel.chckbxShowIPv6.toolTipText")); //$NON-NLS-1$
	}

	protected void AddClickedListeners() {
		if (this._displayType == DISPLAYTYPEENUM.CONFIG) {
			for (int i = 0; i < this._arrayLabelObjs.size(); ++i) {
				this._arrayLabelObjs.get(i).addClickListener();
			}
		}
	}

	/**
	 * Builds a focusable, 11-point plain label with a hand cursor at the given absolute bounds;
	 * callers wrap the result in an ArrayImageLabelInfo.
	 */
	protected JComponent CreateComponent(int halign, Rectangle r) {
		JComponent aField = new JLabel();
		aField.setFocusable(true);
		((JLabel) aField).setFont(new Font(MainWindow._DEFAULTFONTNAME,
				Font.PLAIN, 11));
		((JLabel) aField).setHorizontalAlignment(halign);
		aField.setBounds(r);
		aField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return aField;
	}

	/**
	 * A model with fewer controllers than expected throws: expected 2, received 1 gives the
	 * message Invalid controller count - expected 2, received 1, and _model keeps its old value. A
	 * model with more controllers only logs two warnings before it is stored.
	 */
	public void setStorageArray(MdcuStorageArray theModel) throws Exception {
		if (theModel.getControllers().size() < this._NumberControllersExpected)
			throw new Exception("Invalid controller count - expected "
					+ String.format("%d", _NumberControllersExpected)
					+ ", received "
					+ String.format("%d",
							theModel.getControllers().size()));
		else {
			if (theModel.getControllers().size() > this._NumberControllersExpected) {
				logger.warn("Unexpected controller count - expected "
						+ String.format("%d", _NumberControllersExpected)
						+ ", received "
						+ String.format("%d",
								theModel.getControllers().size()));
				logger.warn("Continuing anyway.");
			}

			this._model = theModel;
		}
	}

	public Boolean getShowIpv6() {
		return _showIpv6;
	}

	public void setShowIpv6(Boolean showIpv6) {
		this._showIpv6 = showIpv6;
	}

	private InterfacePortConfigPanel createToolTipContent(String key,
			EthernetPort nic) {
		InterfacePortConfigPanel panel = new InterfacePortConfigPanel(nic);
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel.setOpaque(false);
		return panel;
	}

	protected void customDataBindings() {
		// For extending sub-sub classes
	}

	protected void initDataBindings() {

	}

	// /////////////////////////////////////////////////////////////////////
	// SUBSCRIPTION HANDLER
	// Relays the "valid" property of the IP address entry panel to the
	// wizard page view model, if one is set.
	// //////////////////////////////////////////////////////////////////////
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() != "valid"
				|| this.getWizardPageViewModel() == null)
			return;
		// The new value is cast to Boolean, so the entry panel must publish valid as a Boolean.
		boolean valid = ((Boolean) evt.getNewValue()).booleanValue();
		this.getWizardPageViewModel().setValid(valid);
	}

	// /////////////////////////////////////////////////////////////////////
	// WINDOW LISTENERS
	// //////////////////////////////////////////////////////////////////////
	public void windowActivated(WindowEvent e) {
		// Not applicable
	}

	public void windowClosed(WindowEvent e) {
		// Not applicable
	}

	public void windowClosing(WindowEvent e) {
		// Not applicable
	}

	public void windowDeactivated(WindowEvent e) {
		// Not applicable
	}

	public void windowDeiconified(WindowEvent e) {
		// Not applicable
	}

	public void windowIconified(WindowEvent e) {
		// Not applicable
	}

	public void windowOpened(WindowEvent e) {
		// Not applicable
	}

	// /////////////////////////////////////////////////////////////////////
	// COMPONENT LISTENERS
	// //////////////////////////////////////////////////////////////////////
	public void componentHidden(ComponentEvent e) {
		// Not applicable
	}

	public void componentMoved(ComponentEvent e) {
		// Not applicable
	}

	public void componentResized(ComponentEvent e) {
		// Not applicable
	}

	public void componentShown(ComponentEvent e) {
		// Not applicable
	}

	// //////////////////////////////////////////////////////////////////////
	// ENUMS
	// //////////////////////////////////////////////////////////////////////
	public enum DISPLAYTYPEENUM {
		REGULAR, CONFIG
	};

}
