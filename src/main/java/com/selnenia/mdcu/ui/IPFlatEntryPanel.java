/*
 * Builds a Swing panel that edits one Ethernet port's IPv4 and IPv6 settings side by side, using a
 * view model created from that port to hold the values. A checkbox for each protocol, plus one for
 * its DHCP setting, decides which labels and fields are enabled. EnableTabs runs the enable step
 * for each protocol, and that step hands off to the DHCP handlers when the protocol is on. Text
 * fields and checkboxes are tied to view model properties by read-write bindings made after all
 * widgets exist. The enable pass runs last, so it sees the bound states. Losing focus in any IPv4
 * field recomputes the view model's valid flag from the three IPv4 verifiers.
 */
package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.errorprovider.IPv4Validator;
import com.selnenia.mdcu.errorprovider.IPv6Validator;
import com.selnenia.mdcu.viewmodels.IPFlatEntryPanelViewModel;
import com.selnenia.mdcu.views.Messages;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;
import com.selnenia.pvcf.raidstorage.enums.Ipv6PortConfigMethod;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;

public class IPFlatEntryPanel extends JPanel {
	private JLabel _lblIP;
	private JLabel _lblSubnet;
	private JLabel _lblGateway;
	private JCheckBox _checkBoxIPv6DHCP;
	private JLabel _labelIPv6;
	private JLabel _labelIPv6Router;
	private JLabel _labelIPv6Routable1;
	private JCheckBox _chckbxIpv4;
	private JCheckBox _chckbxIpv6;
	private JCheckBox _chckbxDHCP;
	private JTextField _textIpv4;
	private JTextField _textSubnetMask;
	private JTextField _textFieldGateway;
	private JTextField _textIpv6;
	private JTextField _textIpv6Routable1;
	private JTextField _textIpv6Router;

	/**
	 * Package-private. The bindings from initDataBindings attach to whichever instance this holds
	 * during construction, while the listeners and handlers read the field each time they run.
	 */
	IPFlatEntryPanelViewModel _viewModel;
	private JPanel _panel;
	private JPanel _panelIpv4;
	private JPanel _panelIPv6;
	/**
	 * This field and the label below are created only by the non-management branch of
	 * createIpv6Box. createIpv6MgmtBox never assigns them, so they stay null there, which is why
	 * the IPv6 enable code checks both for null.
	 */
	private JTextField _textIpv6Routable2;
	private JLabel _labelIPv6Routable2;

	/**
	 * The port passed to the constructor; only createIpv6Box reads it, to choose the layout from
	 * its functional type.
	 */
	private EthernetPort _ip;

	/**
	 * The order of steps matters. The IPv4 widgets and the IPv6 box must exist before InitIPv6
	 * binds them, and the enable pass must come after the bindings have set the checkboxes.
	 */
	public IPFlatEntryPanel(EthernetPort port) {
		_ip = port;
		_viewModel = new IPFlatEntryPanelViewModel(port);

		this.setPreferredSize(new Dimension(746, 160));
		
		this.setLayout(new BorderLayout(0, 0));
		
		this.getAccessibleContext().setAccessibleName(Messages.getString("InterfacePortConfigPanel.accessibleName")); //$NON-NLS-1$
		this.getAccessibleContext().setAccessibleDescription(Messages.getString("InterfacePortConfigPanel.accessibleDescription")); //$NON-NLS-1$
		
		InitIPv4();
		
		_panel = new JPanel();
		this.add(_panel, BorderLayout.NORTH);
		// Outer grid: columns 2 and 4 hold the IPv4 and IPv6 boxes side by side with related gaps
		// around them. Row 2 grows to take the height between two narrow gap rows.
		_panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.NARROW_LINE_GAP_ROWSPEC,}));
		
		_panelIpv4 = new JPanel();
		_panelIpv4.setBorder(new LineBorder(new Color(0, 0, 0)));
		_panel.add(_panelIpv4, "2, 2, fill, fill");
		// Nine columns and thirteen rows. Odd rows are narrow gaps and content sits in even rows 2
		// to 10, leaving row 12 empty. Labels go in column 6, right aligned, and fields in column
		// 8, the only column that grows, so extra width widens the text fields.
		_panelIpv4.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("2dlu"),},
			new RowSpec[] {
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,}));
		_chckbxIpv4 = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxIpv4.text")); //$NON-NLS-1$
		// Spans seven columns, 2 through 8, so the checkbox text can run over the label and field
		// columns. The DHCP box below starts at column 4 and spans 5, which indents it under this
		// one.
		_panelIpv4.add(_chckbxIpv4, "2, 2, 7, 1");
		_chckbxIpv4.setToolTipText(Messages.getString("InterfacePortConfigPanel.chckbxIpv4.toolTipText")); //$NON-NLS-1$
		_chckbxIpv4.setMnemonic('4');
		// Ticking creates the IPv4 config data on first use and marks it enabled. Unticking only
		// sets the status to disabled and keeps the data object with its values. Either way the
		// enable pass then refreshes which widgets can be edited.
		_chckbxIpv4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_chckbxIpv4.isSelected()) {
					if(_viewModel.getInterfacePort().getIpv4PortConfigData() == null) {
						_viewModel.getInterfacePort().setIpv4PortConfigData(new Ipv4PortConfigData());
					}
					_viewModel.getInterfacePort().getIpv4PortConfigData().setPortStatus(InterfacePortStatus.ENABLED);
				}
				else {
					_viewModel.getInterfacePort().getIpv4PortConfigData().setPortStatus(InterfacePortStatus.DISABLED);
				}
				EnableTabs();
			}
		});
		// Initial state comes from whether the port has IPv4 data at all. The read-write hasIpv4
		// binding made later sets the box again from the view model when it is bound, and neither
		// path fires the action listener above.
		_chckbxIpv4.setSelected(_viewModel.getInterfacePort().getIpv4PortConfigData() != null);
		
		_chckbxDHCP = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxDHCP.text")); //$NON-NLS-1$
		_panelIpv4.add(_chckbxDHCP, "4, 4, 5, 1");
		_chckbxDHCP.setMnemonic('O');
		_chckbxDHCP.setOpaque(true);
		// Only enablement and verifier state change here; the DHCP choice itself reaches the view
		// model through the hasIpv4DHCP binding.
		_chckbxDHCP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleIPv4DHCPChanged();
			}
		});
		_chckbxDHCP.setHorizontalAlignment(SwingConstants.LEFT);
		
		_lblIP = new JLabel(Messages.getString("InterfacePortConfigPanel.lblIP.text")); //$NON-NLS-1$
		_panelIpv4.add(_lblIP, "6, 6");
		_lblIP.setHorizontalAlignment(SwingConstants.RIGHT);
		
		_textIpv4 = new JTextField();
		_panelIpv4.add(_textIpv4, "8, 6");
		_textIpv4.setText(Messages.getString("IPFlatEntryPanel.textIpv4.text")); //$NON-NLS-1$
		_textIpv4.setColumns(15);
		// The typed-character filter is attached to the address field only; the subnet mask and
		// gateway fields accept any keys.
		_textIpv4.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent keyEvent) {
				HandleKeyTyped(keyEvent, _textIpv4);
			}
		});
		
		_textIpv4.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				checkUiValidity();
			}
		});
		
		// checkUiValidity and the DHCP handlers cast this verifier to IPv4Validator. Another
		// verifier type here would cause a ClassCastException. The IPv4 boxes' verifiers mark a
		// bad value but let the focus leave, so focusLost runs checkUiValidity.
		_textIpv4.setInputVerifier(new IPv4Validator(_textIpv4) {{ _reportButAllowChange = true; }});
		_lblIP.setLabelFor(_textIpv4);
		_lblIP.setDisplayedMnemonic('I');
		
		_lblSubnet = new JLabel(Messages.getString("InterfacePortConfigPanel.lblSubnet.text")); //$NON-NLS-1$
		_panelIpv4.add(_lblSubnet, "6, 8");
		_lblSubnet.setDisplayedMnemonic('S');
		_lblSubnet.setHorizontalAlignment(SwingConstants.RIGHT);
		_textSubnetMask = new JTextField();
		_textSubnetMask.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				checkUiValidity();
			}
		});
		
		_panelIpv4.add(_textSubnetMask, "8, 8");
		_textSubnetMask.setColumns(15);
		_lblSubnet.setLabelFor(_textSubnetMask);
		
		_lblGateway = new JLabel(Messages.getString("InterfacePortConfigPanel.lblGateway.text")); //$NON-NLS-1$
		_panelIpv4.add(_lblGateway, "6, 10");
		_lblGateway.setHorizontalAlignment(SwingConstants.RIGHT);
		_lblGateway.setDisplayedMnemonic('G');
		_textFieldGateway = new JTextField();
		_textFieldGateway.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				checkUiValidity();
			}
		});
		
		_panelIpv4.add(_textFieldGateway, "8, 10");
		_textFieldGateway.setColumns(15);
		_lblGateway.setLabelFor(_textFieldGateway);
		_textFieldGateway.setInputVerifier(new IPv4Validator(_textFieldGateway) {{ _reportButAllowChange = true; }});
		_textSubnetMask.setInputVerifier(new IPv4Validator(_textSubnetMask) {{ _reportButAllowChange = true; }});
		
		_panelIPv6 = new JPanel();
		_panelIPv6.setBorder(new LineBorder(new Color(0, 0, 0)));
		// Placed in the outer grid's column 4, to the right of the IPv4 box. Its layout and
		// widgets are filled in by the box-building call below.
		_panel.add(_panelIPv6, "4, 2, fill, fill");
		
		// The constructor builds the management layout whatever the port's functional type. On
		// this path the second routable field and its label are never created and stay null.
		createIpv6MgmtBox();
		
		// Binding must come after every bound widget exists; InitIPv6 only forwards to
		// initDataBindings.
		InitIPv6();
		
		// Programmatic setSelected calls and binding updates fire no ActionEvent. Without this
		// explicit call, the fields' enabled state would not match the checkboxes until the user
		// clicked one.
		EnableTabs();
	}

	/**
	 * Chooses the IPv6 box layout from the port's functional type. A management port gets the
	 * five-content-row layout of createIpv6MgmtBox. Any other type gets six content rows, adding a
	 * second routable address field between the first routable field and the router field.
	 */
	private void createIpv6Box() {
		if (_ip.getFunctionalType() == IntfPortFunctionalType.INTF_MGMT)
		{
			createIpv6MgmtBox();
		}
		else
		{
			// Unlike the management layout there is no trailing 2dlu column, and two more rows
			// give a content row 12 for the router field.
			_panelIPv6.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.NARROW_LINE_GAP_ROWSPEC,}));
			_chckbxIpv6 = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.text")); //$NON-NLS-1$
			_panelIPv6.add(_chckbxIpv6, "2, 2, 7, 1");
			_chckbxIpv6.setToolTipText(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.toolTipText")); //$NON-NLS-1$
			_chckbxIpv6.setMnemonic('6');
			
			_checkBoxIPv6DHCP = new JCheckBox(Messages.getString("InterfacePortConfigPanel.checkBoxIPv6DHCP.text")); //$NON-NLS-1$
			_panelIPv6.add(_checkBoxIPv6DHCP, "4, 4, 5, 1");
			// Mnemonic B here, where the management box uses T.
			_checkBoxIPv6DHCP.setMnemonic('B');
			_checkBoxIPv6DHCP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					HandleIPv6DHCPChanged();
				}
			});
			_checkBoxIPv6DHCP.setHorizontalAlignment(SwingConstants.LEFT);
			_checkBoxIPv6DHCP.setOpaque(true);
		
			_labelIPv6 = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6.text")); //$NON-NLS-1$
			_panelIPv6.add(_labelIPv6, "6, 6");
			_labelIPv6.setHorizontalAlignment(SwingConstants.RIGHT);
			_labelIPv6.setDisplayedMnemonic('A');
			
			_textIpv6 = new JTextField();
			_labelIPv6.setLabelFor(_textIpv6);
			_panelIPv6.add(_textIpv6, "8, 6");
			_textIpv6.setText(Messages.getString("InterfacePortConfigPanel.textIpv6.text")); //$NON-NLS-1$
			_textIpv6.setColumns(35);
			
			_labelIPv6Routable1 = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Routable.text")); //$NON-NLS-1$
			_panelIPv6.add(_labelIPv6Routable1, "6, 8");
			_labelIPv6Routable1.setHorizontalAlignment(SwingConstants.RIGHT);
			_labelIPv6Routable1.setDisplayedMnemonic('1');
			
			_textIpv6Routable1 = new JTextField();
			_labelIPv6Routable1.setLabelFor(_textIpv6Routable1);
			_panelIPv6.add(_textIpv6Routable1, "8, 8");
			_textIpv6Routable1.setColumns(35);
		
			_chckbxIpv6.setSelected(_viewModel.getInterfacePort().getIpv6PortConfigData() != null);
			// Same scheme as the IPv4 box: create IPv6 data on the first tick, flip only the
			// status on untick, then rerun the enable pass.
			_chckbxIpv6.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(_chckbxIpv6.isSelected()) {
						if(_viewModel.getInterfacePort().getIpv6PortConfigData() == null) {
							_viewModel.getInterfacePort().setIpv6PortConfigData(new Ipv6PortConfigData());
						}
						_viewModel.getInterfacePort().getIpv6PortConfigData().setPortStatus(InterfacePortStatus.ENABLED);
					}
					else {
						_viewModel.getInterfacePort().getIpv6PortConfigData().setPortStatus(InterfacePortStatus.DISABLED);
					}
					EnableTabs();
				}
			});
			
			// Unlike the IPv4 fields, these verifiers are created without setting
			// _reportButAllowChange, and the IPv6 fields get no focus listener. So they never feed
			// checkUiValidity.
			_textIpv6.setInputVerifier(new IPv6Validator(_textIpv6));
			_textIpv6Routable1.setInputVerifier(new IPv6Validator(_textIpv6Routable1, false));
		
			_labelIPv6Routable2 = new JLabel(Messages.getString("IPFlatEntryPanel.lblNewLabel.text")); //$NON-NLS-1$
			_panelIPv6.add(_labelIPv6Routable2, "6, 10, right, default");
			
			// No input verifier is installed on this field. HandleIPv6DHCPChanged touches its
			// verifier only when the view model reports a management port.
			_textIpv6Routable2 = new JTextField();
			_labelIPv6Routable2.setLabelFor(_textIpv6Routable2);
			_panelIPv6.add(_textIpv6Routable2, "8, 10, fill, default");
			_textIpv6Routable2.setColumns(10);
			_labelIPv6Routable2.setDisplayedMnemonic('2');
			_labelIPv6Routable2.setLabelFor(_textIpv6Routable2);
			
			_labelIPv6Router = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Router.text")); //$NON-NLS-1$
			_panelIPv6.add(_labelIPv6Router, "6, 12");
			_labelIPv6Router.setHorizontalAlignment(SwingConstants.RIGHT);
			_labelIPv6Router.setDisplayedMnemonic('P');
			
			_textIpv6Router = new JTextField();
			_panelIPv6.add(_textIpv6Router, "8, 12");
			_textIpv6Router.setColumns(35);
			_textIpv6Router.setInputVerifier(new IPv6Validator(_textIpv6Router));
			
			_labelIPv6Router.setLabelFor(_textIpv6Router);
		}
	}

	/**
	 * Builds the management-port IPv6 box: enable checkbox, DHCP checkbox, then address, first
	 * routable address and router rows. It assigns the same fields createIpv6Box assigns for other
	 * ports but never creates the second routable pair.
	 */
	private void createIpv6MgmtBox() {
		// Content sits in even rows 2 to 10. The trailing 2dlu column gives the growing field
		// column a margin on the right, as in the IPv4 box.
		_panelIPv6.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("2dlu"),},
			new RowSpec[] {
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,}));
		_chckbxIpv6 = new JCheckBox(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.text")); //$NON-NLS-1$
		_panelIPv6.add(_chckbxIpv6, "2, 2, 7, 1");
		_chckbxIpv6.setToolTipText(Messages.getString("InterfacePortConfigPanel.chckbxIpv6.toolTipText")); //$NON-NLS-1$
		_chckbxIpv6.setMnemonic('6');
		
		_checkBoxIPv6DHCP = new JCheckBox(Messages.getString("InterfacePortConfigPanel.checkBoxIPv6DHCP.text")); //$NON-NLS-1$
		_panelIPv6.add(_checkBoxIPv6DHCP, "4, 4, 5, 1");
		_checkBoxIPv6DHCP.setMnemonic('T');
		_checkBoxIPv6DHCP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleIPv6DHCPChanged();
			}
		});
		_checkBoxIPv6DHCP.setHorizontalAlignment(SwingConstants.LEFT);
		_checkBoxIPv6DHCP.setOpaque(true);
	
		_labelIPv6 = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6.text")); //$NON-NLS-1$
		_panelIPv6.add(_labelIPv6, "6, 6");
		_labelIPv6.setHorizontalAlignment(SwingConstants.RIGHT);
		_labelIPv6.setDisplayedMnemonic('A');
		
		_textIpv6 = new JTextField();
		_labelIPv6.setLabelFor(_textIpv6);
		_panelIPv6.add(_textIpv6, "8, 6");
		_textIpv6.setText(Messages.getString("InterfacePortConfigPanel.textIpv6.text")); //$NON-NLS-1$
		_textIpv6.setColumns(35);
		
		_labelIPv6Routable1 = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Routable.text")); //$NON-NLS-1$
		_panelIPv6.add(_labelIPv6Routable1, "6, 8");
		_labelIPv6Routable1.setHorizontalAlignment(SwingConstants.RIGHT);
		_labelIPv6Routable1.setDisplayedMnemonic('1');
		
		_textIpv6Routable1 = new JTextField();
		_labelIPv6Routable1.setLabelFor(_textIpv6Routable1);
		_panelIPv6.add(_textIpv6Routable1, "8, 8");
		_textIpv6Routable1.setColumns(35);
	
		// Initial tick comes from whether IPv6 data exists; the hasIpv6 binding sets it again from
		// the view model when bound.
		_chckbxIpv6.setSelected(_viewModel.getInterfacePort().getIpv6PortConfigData() != null);
		// Ticking creates IPv6 data if it is missing and enables it; unticking only marks the
		// existing data disabled, keeping its values.
		_chckbxIpv6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_chckbxIpv6.isSelected()) {
					if(_viewModel.getInterfacePort().getIpv6PortConfigData() == null) {
						_viewModel.getInterfacePort().setIpv6PortConfigData(new Ipv6PortConfigData());
					}
					_viewModel.getInterfacePort().getIpv6PortConfigData().setPortStatus(InterfacePortStatus.ENABLED);
				}
				else {
					_viewModel.getInterfacePort().getIpv6PortConfigData().setPortStatus(InterfacePortStatus.DISABLED);
				}
				EnableTabs();
			}
		});
		
		_textIpv6.setInputVerifier(new IPv6Validator(_textIpv6));
		_textIpv6Routable1.setInputVerifier(new IPv6Validator(_textIpv6Routable1, false));
	
		_labelIPv6Router = new JLabel(Messages.getString("InterfacePortConfigPanel.labelIPv6Router.text")); //$NON-NLS-1$
		// Router sits in row 10 here. In the non-management layout it is in row 12, because row 10
		// holds the second routable field.
		_panelIPv6.add(_labelIPv6Router, "6, 10");
		_labelIPv6Router.setHorizontalAlignment(SwingConstants.RIGHT);
		_labelIPv6Router.setDisplayedMnemonic('P');
		
		_textIpv6Router = new JTextField();
		_panelIPv6.add(_textIpv6Router, "8, 10");
		_textIpv6Router.setColumns(35);
		_textIpv6Router.setInputVerifier(new IPv6Validator(_textIpv6Router));
		
		_labelIPv6Router.setLabelFor(_textIpv6Router);		
	}

	public IPFlatEntryPanelViewModel getViewModel() {
		return _viewModel;
	}
	/**
	 * Replacing the model here does not move the bindings made in the constructor. They stay on
	 * the previous instance, while listeners and checkUiValidity use the new one.
	 */
	public void setViewModel(IPFlatEntryPanelViewModel viewModel) {
		this._viewModel = viewModel;
	}
	
	/**
	 * Checks gateway, address and subnet in that order and stops at the first invalid one. When
	 * all three are valid it sets the view model's valid flag back to true.
	 */
	protected void checkUiValidity()
	{
		// Only the three IPv4 verifiers feed the flag; an invalid IPv6 field leaves it unchanged.
		// Example: with a bad gateway and a bad mask, the gateway check sets valid to false and
		// returns, so the mask is never consulted.
		if(!((IPv4Validator)_textFieldGateway.getInputVerifier()).isValid()){
			_viewModel.setValid(false);
			return;
		}
		if(!((IPv4Validator)_textIpv4.getInputVerifier()).isValid()) {
			_viewModel.setValid(false);
			return;
		}
		if(!((IPv4Validator)_textSubnetMask.getInputVerifier()).isValid()) {
			_viewModel.setValid(false);
			return;
		}
		_viewModel.setValid(true);
	}
	
	protected void SyncDataToUI()
	{
	}
	
	/**
	 * Ticks the IPv4 DHCP box exactly when the config method is DHCP; with no IPv4 data the box is
	 * left as it is. setSelected fires no ActionEvent, so field enablement is not refreshed by
	 * this call.
	 */
	protected void SyncIPv4DataToUI()
	{
		if (_viewModel.getInterfacePort().getIpv4PortConfigData() != null) {
			_chckbxDHCP.setSelected(_viewModel.getInterfacePort().getIpv4PortConfigData().getConfigMethod() == Ipv4PortConfigMethod.DHCP);
		}
	}
	
	/**
	 * The IPv6 DHCP box stands for the AUTO config method, and any other method unticks it.
	 * Missing IPv6 data leaves the box untouched.
	 */
	protected void SyncIPv6DataToUI()
	{
		if (_viewModel.getInterfacePort().getIpv6PortConfigData() != null) {
			_checkBoxIPv6DHCP.setSelected(_viewModel.getInterfacePort().getIpv6PortConfigData().getConfigMethod() == Ipv6PortConfigMethod.AUTO);
		}
	}
	
	/**
	 * IPv4 first, then IPv6. The two halves touch no common widgets or verifiers, so the order
	 * does not change the result.
	 */
	private void EnableTabs()
	{
		EnableDisableIPv4TabElements();
		EnableDisableIPv6TabElements();
	}

	/**
	 * With IPv4 on, the DHCP box decides the rest through HandleIPv4DHCPChanged. With it off,
	 * every IPv4 label and field is disabled, but the verifiers keep whatever enabled state they
	 * had.
	 */
	private void EnableDisableIPv4TabElements() {
		if(_chckbxIpv4.isSelected()) {
			_chckbxDHCP.setEnabled(true);
			HandleIPv4DHCPChanged();
		}
		else {
			_chckbxDHCP.setEnabled(false);
			_lblIP.setEnabled(false);
			_lblSubnet.setEnabled(false);
			_lblGateway.setEnabled(false);
			_textIpv4.setEnabled(false);
			_textSubnetMask.setEnabled(false);
			_textFieldGateway.setEnabled(false);
		}
	}
	
	/**
	 * Same scheme for IPv6. The second routable label and field exist only in the non-management
	 * layout, hence the null checks.
	 */
	private void EnableDisableIPv6TabElements() {
		if(_chckbxIpv6.isSelected()) {
			_checkBoxIPv6DHCP.setEnabled(true);
			HandleIPv6DHCPChanged();
		}
		else {
			_checkBoxIPv6DHCP.setEnabled(false);
			_labelIPv6.setEnabled(false);
			_labelIPv6Router.setEnabled(false);
			_labelIPv6Routable1.setEnabled(false);
			if (_labelIPv6Routable2 != null) {
				_labelIPv6Routable2.setEnabled(false);
			}
			_textIpv6.setEnabled(false);
			_textIpv6Routable1.setEnabled(false);
			if (_textIpv6Routable2 != null) {
				_textIpv6Routable2.setEnabled(false);
			}
			_textIpv6Router.setEnabled(false);
		}
	}
	
	/**
	 * Each address label and field is enabled exactly when DHCP is unticked. Each verifier is then
	 * switched on or off to match, and verify is called at once on its field rather than waiting
	 * for a focus change. Example: ticking DHCP disables the three fields and re-verifies them
	 * with checking off. The view model's valid flag is not recomputed here; that only happens on
	 * focus loss.
	 */
	private void HandleIPv4DHCPChanged() {
		_lblIP.setEnabled(!_chckbxDHCP.isSelected());
		_lblSubnet.setEnabled(!_chckbxDHCP.isSelected());
		_lblGateway.setEnabled(!_chckbxDHCP.isSelected());
		_textIpv4.setEnabled(!_chckbxDHCP.isSelected());
		_textSubnetMask.setEnabled(!_chckbxDHCP.isSelected());
		_textFieldGateway.setEnabled(!_chckbxDHCP.isSelected());
		if(!_chckbxDHCP.isSelected()) {
			IPv4Validator verifier = (IPv4Validator)_textIpv4.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textIpv4);
			
			verifier = (IPv4Validator)_textFieldGateway.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textFieldGateway);
			
			verifier = (IPv4Validator)_textSubnetMask.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textSubnetMask);
		}
		else {
			IPv4Validator verifier = (IPv4Validator)_textIpv4.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textIpv4);
			
			verifier = (IPv4Validator)_textFieldGateway.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textFieldGateway);
			
			verifier = (IPv4Validator)_textSubnetMask.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textSubnetMask);		
		}
	}
	
	/**
	 * Mirrors the IPv4 handler for the address, routable and router fields, skipping the second
	 * routable pair when it is null.
	 */
	private void HandleIPv6DHCPChanged() {
		_labelIPv6.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_labelIPv6Router.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_labelIPv6Routable1.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		if (_labelIPv6Routable2 != null) {
			_labelIPv6Routable2.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		}
		_textIpv6.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		_textIpv6Routable1.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		if (_textIpv6Routable2 != null) {
			_textIpv6Routable2.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		}
		_textIpv6Router.setEnabled(!_checkBoxIPv6DHCP.isSelected());
		if(!_checkBoxIPv6DHCP.isSelected()) {
			// Each IPv6 field needs an IPv6Validator here. Another verifier type throws
			// ClassCastException at the cast, and no verifier at all throws NullPointerException
			// at setEnabled.
			IPv6Validator verifier = (IPv6Validator)_textIpv6.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textIpv6);

			verifier = (IPv6Validator)_textIpv6Routable1.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textIpv6Routable1);
	
			// The second routable verifier is handled only when the view model reports a
			// management port and the field exists.
			if (_viewModel.isMgmtPort() && _textIpv6Routable2 != null) {
				verifier = (IPv6Validator)_textIpv6Routable2.getInputVerifier();
				verifier.setEnabled(true);
				verifier.verify(_textIpv6Routable2);
			}
			
			verifier = (IPv6Validator)_textIpv6Router.getInputVerifier();
			verifier.setEnabled(true);
			verifier.verify(_textIpv6Router);
		}
		else {
			IPv6Validator verifier = (IPv6Validator)_textIpv6.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textIpv6);

			verifier = (IPv6Validator)_textIpv6Routable1.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textIpv6Routable1);
	
			if (_viewModel.isMgmtPort() && _textIpv6Routable2 != null) {
				verifier = (IPv6Validator)_textIpv6Routable2.getInputVerifier();
				verifier.setEnabled(false);
				verifier.verify(_textIpv6Routable2);
			}
			
			verifier = (IPv6Validator)_textIpv6Router.getInputVerifier();
			verifier.setEnabled(false);
			verifier.verify(_textIpv6Router);		
		}
	}

	private void InitIPv4() {
		
	}
	
	// Lets only digits and dots through to the IPv4 field.
	private void HandleKeyTyped(KeyEvent keyEvent, JTextField comp) {
		// Character.isDigit also accepts non-ASCII digit characters. KeyEvent.VK_PERIOD has the
		// same value as the '.' character, so a typed dot passes. Example: '7' and '.' reach the
		// field, while 'a' or ':' is consumed.
		char keyChar = keyEvent.getKeyChar();
		if(!(Character.isDigit(keyChar) || keyChar == KeyEvent.VK_PERIOD)) {
			keyEvent.consume();
			return;
		}
	}
	
	private void InitIPv6() {
		initDataBindings();
	}
	
	/**
	 * Each binding is READ_WRITE between a view model property and a widget property. On bind, the
	 * widget takes the view model's value, which replaces the texts set from Messages on the
	 * address fields; later widget edits are written back. Ten properties are bound, and the
	 * second routable field has none.
	 */
	protected void initDataBindings() {
		BeanProperty<IPFlatEntryPanelViewModel, String> iPv4PortConfigDataViewModelIPv4FullAddressBeanProperty = BeanProperty.create("ipv4Address"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty = BeanProperty.create("text"); //$NON-NLS-1$
		// The plain text property is used rather than a focus-lost variant, so the view model
		// receives the address after each edit.
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelIPv4FullAddressBeanProperty, _textIpv4, jTextFieldBeanProperty);
		autoBinding.bind();

		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPv4PortConfigDataViewModelHasIPv4BeanProperty = BeanProperty.create("hasIpv4"); //$NON-NLS-1$
		BeanProperty<JCheckBox, Boolean> jCheckBoxBeanProperty = BeanProperty.create("selected"); //$NON-NLS-1$
		// This checkbox has both a binding and an action listener. A user click updates hasIpv4
		// through the binding and the port's status through the listener.
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_1 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelHasIPv4BeanProperty, _chckbxIpv4, jCheckBoxBeanProperty);
		autoBinding_1.bind();

		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPv4PortConfigDataViewModelHasIpv6BeanProperty = BeanProperty.create("hasIpv6"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_4 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelHasIpv6BeanProperty, _chckbxIpv6, jCheckBoxBeanProperty);
		autoBinding_4.bind();

		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPv4PortConfigDataViewModelHasIpv4DHCPBeanProperty = BeanProperty.create("hasIpv4DHCP"); //$NON-NLS-1$
		// The DHCP boxes carry their value only through bindings; their action listeners handle
		// enablement.
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_2 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelHasIpv4DHCPBeanProperty, _chckbxDHCP, jCheckBoxBeanProperty);
		autoBinding_2.bind();

		BeanProperty<IPFlatEntryPanelViewModel, Boolean> iPv4PortConfigDataViewModelHasIpv6DHCPBeanProperty = BeanProperty.create("hasIpv6DHCP"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, Boolean, JCheckBox, Boolean> autoBinding_3 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelHasIpv6DHCPBeanProperty, _checkBoxIPv6DHCP, jCheckBoxBeanProperty);
		autoBinding_3.bind();

		BeanProperty<IPFlatEntryPanelViewModel, String> iPv4PortConfigDataViewModelIpv4SubnetMaskBeanProperty = BeanProperty.create("ipv4SubnetMask"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty_1 = BeanProperty.create("text"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_5 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelIpv4SubnetMaskBeanProperty, _textSubnetMask, jTextFieldBeanProperty_1);
		autoBinding_5.bind();

		BeanProperty<IPFlatEntryPanelViewModel, String> iPv4PortConfigDataViewModelIpv4GatewayBeanProperty = BeanProperty.create("ipv4Gateway"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty_2 = BeanProperty.create("text"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_6 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv4PortConfigDataViewModelIpv4GatewayBeanProperty, _textFieldGateway, jTextFieldBeanProperty_2);
		autoBinding_6.bind();

		BeanProperty<IPFlatEntryPanelViewModel, String> iPv6PortConfigDataViewModelIpv6AddressBeanProperty = BeanProperty.create("ipv6Address"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty_3 = BeanProperty.create("text"); //$NON-NLS-1$
		// The IPv6 verifiers act only when focus moves and do not gate these bindings, so any
		// typed text reaches the view model.
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_7 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv6PortConfigDataViewModelIpv6AddressBeanProperty, _textIpv6, jTextFieldBeanProperty_3);
		autoBinding_7.bind();

		BeanProperty<IPFlatEntryPanelViewModel, String> iPv6PortConfigDataViewModelIpv6Routable1BeanProperty = BeanProperty.create("ipv6Routable1"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty_4 = BeanProperty.create("text"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_8 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv6PortConfigDataViewModelIpv6Routable1BeanProperty, _textIpv6Routable1, jTextFieldBeanProperty_4);
		autoBinding_8.bind();

		BeanProperty<IPFlatEntryPanelViewModel, String> iPv6PortConfigDataViewModelIpv6RouterBeanProperty = BeanProperty.create("ipv6Router"); //$NON-NLS-1$
		BeanProperty<JTextField, String> jTextFieldBeanProperty_5 = BeanProperty.create("text"); //$NON-NLS-1$
		AutoBinding<IPFlatEntryPanelViewModel, String, JTextField, String> autoBinding_9 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, _viewModel, iPv6PortConfigDataViewModelIpv6RouterBeanProperty, _textIpv6Router, jTextFieldBeanProperty_5);
		autoBinding_9.bind();
	}
}
