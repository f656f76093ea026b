/*
 * Builds an editor for one Ethernet port's IPv4 and IPv6 settings: two check boxes at the top
 * choose which protocols are in use, and a tabbed pane below holds one tab of DHCP and address
 * fields per protocol. Every widget is bound read-write through Beans Binding to a view model
 * created from the given port. Enabling is layered: the protocol check boxes enable their tab and
 * DHCP box through EnableTabs, and each DHCP box disables its tab's address fields while ticked.
 * The constructor must build both tabs and their bindings before calling EnableTabs, which
 * dereferences every field.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.errorprovider.IPv4Validator;
import com.selnenia.mdcu.viewmodels.IPFlatEntryPanelViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;

/**
 * 
 * Panel that will handle changing IP settings and other such things
 * for interface ports. (DHCP,static IP setup,gateway,subnet mask, etc)
 * 
 *
 */
public class InterfacePortConfigPanel extends JPanel {
	/**
	 * Tab bodies, assigned in the constructor before InitIPv4 and InitIPv6 lay their widgets into
	 * them; being final, they cannot be replaced afterwards.
	 */
	private final JPanel panelIPv4;
	private final JPanel panelIPv6;
	private JLabel _lblIP;
	private JLabel _lblSubnet;
	// Gateway
	private JLabel _lblGateway;
	/**
	 * Ticked means IPv6 addressing comes from DHCP, and HandleIPv6DHCPChanged then disables the
	 * three IPv6 labels and fields; bound to the view model's hasIpv6DHCP.
	 */
	private JCheckBox _checkBoxIPv6DHCP;
	private JLabel _labelIPv6;
	private JLabel _labelIPv6Router;	
	private JLabel _labelIPv6Routable;
	/**
	 * These two check boxes drive EnableTabs and are bound to hasIpv4 and hasIpv6; setting them
	 * with setSelected fires no ActionEvent, so code that changes them must call EnableTabs
	 * itself.
	 */
	private JCheckBox _chckbxIpv4;
	private JCheckBox _chckbxIpv6;
	private JTabbedPane _tabbedPane;
	
	/**
	 * Same role as _checkBoxIPv6DHCP for the IPv4 tab, bound to hasIpv4DHCP.
	 */
	private JCheckBox _chckbxDHCP;
	private JTextField _textIpv4;
	private JTextField _textSubnetMask;
	private JTextField _textFieldGateway;
	private JTextField _textIpv6;
	private JTextField _textIpv6Routable;
	private JTextField _textIpv6Router;
	
	// Data binding
	IPFlatEntryPanelViewModel _viewModel;

	/**
	 * Create the panel.
	 */
	public InterfacePortConfigPanel(EthernetPort ethPort) {
		
		// The view model is created first because the check-box listeners and initDataBindings all
		// read it.
		_viewModel = new IPFlatEntryPanelViewModel(ethPort);
		
		setPreferredSize(new Dimension(459, 179));
		setLayout(new BorderLayout(0, 0));
		// Accessible name and description are what assistive technologies report for this panel
		// instead of its visual layout.
		getAccessibleContext().setAccessibleName(Messages.getString("InterfacePortConfigPanel.accessibleName")); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription(Messages.getString("InterfacePortConfigPanel.accessibleDescription")); //$NON-NLS-1$
		
		{
			JPanel mainPanel = new JPanel();
			mainPanel.setOpaque(true);
			add(mainPanel, BorderLayout.CENTER);
			mainPanel.setLayout(new BorderLayout(0, 0));
			{
				JPanel panel = new JPanel();
				panel.setOpaque(true);
				mainPanel.add(panel, BorderLayout.NORTH);
				{
					_chckbxIpv4 = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxIpv4.text")); //$NON-NLS-1$
					_chckbxIpv4.setToolTipText(Messages.getString("InterfacePortConfigPanel.chckbxIpv4.toolTipText")); //$NON-NLS-1$
					_chckbxIpv4.setMnemonic('4');
					_chckbxIpv4.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// Let's make sure we update the port to at least
							// have an IPv4 object.  Empty to start with is
							// ok.
							if(_chckbxIpv4.isSelected()) {
								// Existing IPv4 data is kept when the box is ticked, and a blank
								// Ipv4PortConfigData is created only when the port has none.
								// Because unticking sets the data to null, untick then tick leaves
								// a new empty object rather than the earlier addresses.
								if(_viewModel.getInterfacePort().getIpv4PortConfigData() == null) {
									_viewModel.getInterfacePort().setIpv4PortConfigData(new Ipv4PortConfigData());
								}
							} else {
								// Clearing the IPv4 data here is what lets
								// InterfacePortConfigDialog.ValidateDialog report that no protocol
								// is configured when the IPv6 data is also null.
								_viewModel.getInterfacePort().setIpv4PortConfigData(null);
							}
							// Runs after the port update so the tab and field states match the new
							// tick.
							InterfacePortConfigPanel.this.EnableTabs();
						}
					});
					panel.add(_chckbxIpv4);
				}
				{
					_chckbxIpv6 = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.text")); //$NON-NLS-1$
					_chckbxIpv6.setToolTipText(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.toolTipText")); //$NON-NLS-1$
					_chckbxIpv6.setMnemonic('6');
					_chckbxIpv6.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// This listener only refreshes enabled states; unlike the IPv4 one it
							// leaves the port's IPv6 data as it is.
							InterfacePortConfigPanel.this.EnableTabs();
						}
					});
					_chckbxIpv4.setSelected(_viewModel.getInterfacePort().getIpv6PortConfigData() != null);
					panel.add(_chckbxIpv6);
				}
			}
			
			// Tabs are added IPv4 first, then IPv6, so those are indices 0 and 1 as used by
			// setMnemonicAt and EnableTabs; reordering the addTab calls means changing those
			// indices too.
			_tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			mainPanel.add(_tabbedPane, BorderLayout.CENTER);
			panelIPv4 = new JPanel();
			panelIPv4.setOpaque(true);
			_tabbedPane.addTab("IPv4", null, panelIPv4, null); //$NON-NLS-1$
			_tabbedPane.setMnemonicAt(0, 1);
			// InitIPv4 must run before InitIPv6 because InitIPv6 ends with initDataBindings, which
			// binds the IPv4 text fields and DHCP box as well.
			InitIPv4();
			panelIPv6 = new JPanel();
			panelIPv6.setOpaque(true);
			_tabbedPane.addTab("IPv6", null, panelIPv6, null); //$NON-NLS-1$
			_tabbedPane.setMnemonicAt(1, 2);
			InitIPv6();
			
			// Called last, after the bindings have loaded the check-box states from the view
			// model; calling it earlier would throw NullPointerException, since it reaches every
			// label and field created by the two Init methods.
			EnableTabs();
		}
	}
	
	protected void SyncDataToUI() {
	}
	
	protected void SyncIPv4DataToUI() {
		// With no IPv4 data on the port the DHCP box is left unchanged; otherwise it is ticked
		// exactly when the config method is DHCP.
		if(_viewModel.getInterfacePort().getIpv4PortConfigData() != null) {

			_chckbxDHCP.setSelected(_viewModel.getInterfacePort().getIpv4PortConfigData().getConfigMethod() == Ipv4PortConfigMethod.DHCP);
			
		}
	}
	
	protected void SyncIPv6DataToUI() {
		if(_viewModel.getInterfacePort().getIpv4PortConfigData() != null) {			
			// Update IPv4 settings 
			_chckbxDHCP.setSelected(_viewModel.getInterfacePort().getIpv4PortConfigData().getConfigMethod() == Ipv4PortConfigMethod.DHCP);
			/// TODO: We may need to hide this field
			if(_viewModel.getInterfacePort().getIpv4PortConfigData().getConfigMethod() == Ipv4PortConfigMethod.DHCP) {
				
			}
		}
	}
	
	
	/**
	 * The gui includes tabs for IPv4 and IPv6, but they are only enabled when
	 * the user checks on the IPv4 or IPv6 check boxes. 
	 * 
	 */
	private void EnableTabs() {
		// Each tab's enabled state simply mirrors its check box; the per-tab methods below then
		// set the widgets inside the tabs.
		if(_chckbxIpv6.isSelected()) {
			// Enable IPv6 tab
			_tabbedPane.setEnabledAt(1, true);
		} else {
			// Disable the IPv6 tab
			_tabbedPane.setEnabledAt(1, false);
		}
		if(_chckbxIpv4.isSelected()) {
			// Enable IPv4 tab
			_tabbedPane.setEnabledAt(0, true);
		} else {
			// Disable the IPv4 tab
			_tabbedPane.setEnabledAt(0, false);
		}
		// Both per-tab methods run on every call, so ticking one protocol also re-applies the
		// other tab's states.
		EnableDisableIPv4TabElements();
		EnableDisableIPv6TabElements();
	}
	
	private void EnableDisableIPv4TabElements() {
		// When IPv4 is ticked the DHCP box decides the address fields through
		// HandleIPv4DHCPChanged; when unticked, all six labels and fields are disabled whatever
		// the DHCP box shows.
		if(_chckbxIpv4.isSelected()) {
			// Enable IPv4 data on the tab
			_chckbxDHCP.setEnabled(true);
			HandleIPv4DHCPChanged();
		} else {
			// Disable IPv4 data on the tab
			_chckbxDHCP.setEnabled(false);
			_lblIP.setEnabled(false);
			_lblSubnet.setEnabled(false);
			_lblGateway.setEnabled(false);
			_textIpv4.setEnabled(false);
			_textSubnetMask.setEnabled(false);
			_textFieldGateway.setEnabled(false);
		}		
	}
	
	private void EnableDisableIPv6TabElements() {
		// Mirror of the IPv4 method: a ticked IPv6 box hands control to HandleIPv6DHCPChanged, an
		// unticked one disables all six IPv6 labels and fields.
		if(_chckbxIpv6.isSelected()) {
			// Enable IPv6 data on the tab
			_checkBoxIPv6DHCP.setEnabled(true);
			HandleIPv6DHCPChanged();
		} else {
			// Disable IPv6 data on the tab
			_checkBoxIPv6DHCP.setEnabled(false);
			_labelIPv6.setEnabled(false);
			_labelIPv6Router.setEnabled(false);
			_labelIPv6Routable.setEnabled(false);
			_textIpv6.setEnabled(false);
			_textIpv6Routable.setEnabled(false);
			_textIpv6Router.setEnabled(false);
		}	
	}
	
	private void HandleIPv4DHCPChanged() {
		// Each label and field is enabled exactly when DHCP is not ticked: with DHCP ticked, IP,
		// subnet and gateway entry are all greyed out; with it cleared, all three accept typing.
		// This is reached both from the DHCP box's listener and from EnableDisableIPv4TabElements,
		// so it does not look at the IPv4 box itself.
		_lblIP.setEnabled(!_chckbxDHCP.isSelected());
		_lblSubnet.setEnabled(!_chckbxDHCP.isSelected());
		_lblGateway.setEnabled(!_chckbxDHCP.isSelected());
		_textIpv4.setEnabled(!_chckbxDHCP.isSelected());
		_textSubnetMask.setEnabled(!_chckbxDHCP.isSelected());
		_textFieldGateway.setEnabled(!_chckbxDHCP.isSelected());

	}
	
	private void HandleIPv6DHCPChanged() {
		// Same rule for IPv6: address, routable and router entry are enabled only while the IPv6
		// DHCP box is clear.
		_labelIPv6.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_labelIPv6Router.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_labelIPv6Routable.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_textIpv6.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_textIpv6Routable.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_textIpv6Router.setEnabled(!_checkBoxIPv6DHCP.isSelected());
	}
	
	private void InitIPv4() {
		
	
		// Five columns: a 60dlu indent, the label column, a related gap, the field column at
		// preferred width, and a growing filler; rows alternate gaps and content so widgets sit on
		// rows 2, 4, 6 and 8, with an unrelated gap at the bottom.
		panelIPv4.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("60dlu"),
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,}));
		
		_chckbxDHCP = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxDHCP.text")); //$NON-NLS-1$
		_chckbxDHCP.setMnemonic('O');
		_chckbxDHCP.setOpaque(true);
		_chckbxDHCP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InterfacePortConfigPanel.this.HandleIPv4DHCPChanged();
			}
		});
		_chckbxDHCP.setHorizontalAlignment(SwingConstants.CENTER);
		// The constraint reads column, row, column span, row span: the DHCP box starts at column 1
		// of row 2 and spans all five columns, so centering it centers it across the tab.
		panelIPv4.add(_chckbxDHCP, "1, 2, 5, 1");
		{
		    _lblIP = new JLabel(Messages.getString("InterfacePortConfigPanel.lblIP.text")); //$NON-NLS-1$
		    _lblIP.setDisplayedMnemonic('I');
		    // Labels go right-aligned in column 2, beside their field in column 4 on the same row.
		    panelIPv4.add(_lblIP, "2, 4, right, default");
		}
		{
		    _textIpv4 = new JTextField();
		    panelIPv4.add(_textIpv4, "4, 4, fill, default");
		    // Fifteen columns fit the longest dotted-quad address, for example 255.255.255.255.
		    _textIpv4.setColumns(15);
		   
		    // Each typed character is filtered before insertion by HandleKeyTyped.
		    _textIpv4.addKeyListener(new KeyAdapter() {
		    	public void keyTyped(KeyEvent e) {
		    		HandleKeyTyped(e, _textIpv4);
		    	}
		    });
		}
		{
			_lblSubnet = new JLabel(Messages.getString("InterfacePortConfigPanel.lblSubnet.text")); //$NON-NLS-1$
			_lblSubnet.setDisplayedMnemonic('S');
			_lblSubnet.setHorizontalAlignment(SwingConstants.RIGHT);
			panelIPv4.add(_lblSubnet, "2, 6, right, default");
		}
		{
		    _textSubnetMask = new JTextField();
		    panelIPv4.add(_textSubnetMask, "4, 6, fill, default");
		    _textSubnetMask.setColumns(15);
		}
		{
			_lblGateway = new JLabel(Messages.getString("InterfacePortConfigPanel.lblGateway.text")); //$NON-NLS-1$
			_lblGateway.setDisplayedMnemonic('G');
			panelIPv4.add(_lblGateway, "2, 8, right, default");
		}
		{
		    _textFieldGateway = new JTextField();
		    panelIPv4.add(_textFieldGateway, "4, 8, fill, default");
		    _textFieldGateway.setColumns(15);
		}
	    
	    // Each field gets its own IPv4Validator instance; as an InputVerifier it is consulted by
	    // Swing when focus tries to leave that field.
	    _textIpv4.setInputVerifier(new IPv4Validator(_textIpv4));
	    _textSubnetMask.setInputVerifier(new IPv4Validator(_textSubnetMask));
	    _textFieldGateway.setInputVerifier(new IPv4Validator(_textFieldGateway));
	}
	
	
	
	/**
	 * The user has typed a character into one of our textboxes.  We
	 * will limit what an ip may contain, at least to filter out bad
	 * characters.
	 * 
	 * @param e
	 */
	private void HandleKeyTyped(KeyEvent e, JTextField ctrl) {
		char c = e.getKeyChar();
		// Consuming the event stops the character from being inserted: typing 7 or . passes, while
		// typing a, : or a space is dropped. Only keyTyped events are filtered here.
		if(!Character.isDigit(c) && c != '.') {
			e.consume();
		}
    }
	
	
	
	
	
	private void InitIPv6() {
		// Same grid as the IPv4 tab except the first column is a related gap instead of a 60dlu
		// indent, so labels again land in column 2 and fields in column 4 on rows 2, 4, 6 and 8.
		panelIPv6.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));	
				
		// Config method
		{
		    _checkBoxIPv6DHCP = new JCheckBox(Messages.getString("InterfacePortConfigPanel.checkBoxIPv6DHCP.text")); //$NON-NLS-1$
		    _checkBoxIPv6DHCP.setMnemonic('O');
		    _checkBoxIPv6DHCP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					InterfacePortConfigPanel.this.HandleIPv6DHCPChanged();
				}
			});
		    _checkBoxIPv6DHCP.setHorizontalAlignment(JCheckBox.CENTER);
		    _checkBoxIPv6DHCP.setOpaque(true);
		    // Column 2, row 2, spanning four columns and one row, with default horizontal and top
		    // vertical alignment.
		    panelIPv6.add(_checkBoxIPv6DHCP, "2, 2, 4, 1, default, top");
		    
		}
		{
			_labelIPv6 = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6.text")); //$NON-NLS-1$
			_labelIPv6.setDisplayedMnemonic('A');
			panelIPv6.add(_labelIPv6, "2, 4, right, default");
		}
		{
			_textIpv6 = new JTextField();
			// This initial text shows only until initDataBindings binds the field to the view
			// model's ipv6Address.
			_textIpv6.setText(Messages.getString("InterfacePortConfigPanel.textIpv6.text")); //$NON-NLS-1$
			panelIPv6.add(_textIpv6, "4, 4, fill, default");
			_textIpv6.setColumns(35);
			
		}
		{
			_labelIPv6Routable = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Routable.text")); //$NON-NLS-1$
			_labelIPv6Routable.setDisplayedMnemonic('R');
			panelIPv6.add(_labelIPv6Routable, "2, 6, right, default");
		}
		{
			_textIpv6Routable = new JTextField();
			panelIPv6.add(_textIpv6Routable, "4, 6, fill, default");
			_textIpv6Routable.setColumns(35);
		}
		{
			_labelIPv6Router = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Router.text")); //$NON-NLS-1$
			_labelIPv6Router.setDisplayedMnemonic('P');
			panelIPv6.add(_labelIPv6Router, "2, 8, right, default");
		}
		{
			_textIpv6Router = new JTextField();
			panelIPv6.add(_textIpv6Router, "4, 8, fill, default");
			_textIpv6Router.setColumns(35);
		}
		
		// Bindings are set up here because this is the last widget-creating step, so every bound
		// widget of both tabs exists by now.
		initDataBindings();
	}
	/**
	 * Every binding is READ_WRITE with the view model as source, so on bind each widget first
	 * takes the view model's value, and later edits on either side are copied to the other.
	 * Property names are plain strings matched to bean properties at run time, so renaming a
	 * view-model property needs the matching string here changed too.
	 */
	protected void initDataBindings() {
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty_4 = BeanProperty.create("ipv4Address");
		BeanProperty<JTextField, String> jTextFieldBeanProperty_4 = BeanProperty.create("text");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_4 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_4, _textIpv4, jTextFieldBeanProperty_4);
		autoBinding_4.bind();
		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPFlatEntryPanelViewModelBeanProperty_7 = BeanProperty.create("hasIpv4");
		// One "selected" property object serves all four check-box bindings, and
		// jTextFieldBeanProperty_4 serves all six text-field bindings; a BeanProperty only names a
		// property and is not tied to one object.
		BeanProperty<JCheckBox, Boolean> jCheckBoxBeanProperty = BeanProperty.create("selected");
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_6 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_7, _chckbxIpv4, jCheckBoxBeanProperty);
		autoBinding_6.bind();
		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPFlatEntryPanelViewModelBeanProperty_8 = BeanProperty.create("hasIpv6");
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_7 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_8, _chckbxIpv6, jCheckBoxBeanProperty);
		autoBinding_7.bind();
		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPFlatEntryPanelViewModelBeanProperty_9 = BeanProperty.create("hasIpv4DHCP");
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_8 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_9, _chckbxDHCP, jCheckBoxBeanProperty);
		autoBinding_8.bind();
		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPFlatEntryPanelViewModelBeanProperty_10 = BeanProperty.create("hasIpv6DHCP");
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_9 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_10, _checkBoxIPv6DHCP, jCheckBoxBeanProperty);
		autoBinding_9.bind();
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty_5 = BeanProperty.create("ipv4SubnetMask");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_10 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_5, _textSubnetMask, jTextFieldBeanProperty_4);
		autoBinding_10.bind();
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty_6 = BeanProperty.create("ipv4Gateway");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_11 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_6, _textFieldGateway, jTextFieldBeanProperty_4);
		autoBinding_11.bind();
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty = BeanProperty.create("ipv6Address");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty, _textIpv6, jTextFieldBeanProperty_4);
		autoBinding.bind();
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty_1 = BeanProperty.create("ipv6Routable");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_1, _textIpv6Routable, jTextFieldBeanProperty_4);
		autoBinding_1.bind();
		BeanProperty<IPFlatEntryPanelViewModel, String> iPFlatEntryPanelViewModelBeanProperty_3 = BeanProperty.create("ipv6Router");
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, _viewModel, iPFlatEntryPanelViewModelBeanProperty_3, _textIpv6Router, jTextFieldBeanProperty_4);
		autoBinding_2.bind();
	}
}
