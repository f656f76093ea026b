/*
 * Builds a wizard summary tree that compares an edited storage array with its original. It covers
 * the array name, password and iSCSI authentication, then for each controller its management and
 * data Ethernet ports with link speed, IPv4 and IPv6 settings. Repaint builds the tree from
 * ConfigurationItem leaves grouped in TreeNodeVector nodes. ConfigurationCellRenderer shows
 * changed items in bold with their old value and raises the static _changeCount, which Repaint
 * then uses to set the view model's default-next flag. A save button writes the tree to an
 * indented XML file through traverse and walk, and focus moves to that button when the panel is
 * shown.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.InterfacePort;
import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the two arrays being compared and rebuilds its whole content on each Repaint; it listens
 * to its own hierarchy events to move focus.
 */
public class ArrayConfigTreeSummaryPanel extends JPanel implements
		HierarchyListener {
	private JTree _treeSummary;
	private JScrollPane _scrollPane;
	/**
	 * _array supplies the current values shown in the tree and _orig the values they are compared
	 * against; controllers and ports are matched by index between the two.
	 */
	private MdcuStorageArray _array = null;
	private MdcuStorageArray _orig = null;
	/**
	 * Static, so every instance of the panel shares it; Repaint zeroes it and the cell renderer
	 * raises it for each changed cell it draws.
	 */
	private static int _changeCount = 0;
	/**
	 * Receives the disable-default-next flag at the end of each Repaint.
	 */
	private ArrayConfigSummaryPageViewModel _viewModel = null;
	/**
	 * Kept as a field so hierarchyChanged can give the save button focus.
	 */
	private JButton _btnNewButton;
	private static Logger logger = 	Logger.getLogger(ArrayWizardModel.class);
	/**
	 * Create the panel.
	 */
	public ArrayConfigTreeSummaryPanel(MdcuStorageArray array,
			MdcuStorageArray orig,
			ArrayConfigSummaryPageViewModel viewModel) {
		_viewModel  = viewModel;
		_array = array;
		_orig = orig;
		// Both arrays and the view model must be set before this call, because Repaint reads all
		// three straight away.
		Repaint();
	}

	/**
	 * Rebuilds the entire panel from scratch; removeAll drops the previous tree and header so that
	 * repeated calls don't stack components.
	 */
	public void Repaint() {
		//accessibility
		this.getAccessibleContext().setAccessibleName("Wizard Summary");
		this.getAccessibleContext().setAccessibleDescription("Displays a summary of array settings including items which being modified.");
		

		// Reset before the tree is built, so the count covers only cells drawn for this new tree.
		_changeCount = 0;
		this.removeAll();
		this.setLayout(new BorderLayout(0, 0));
		_scrollPane = new JScrollPane();
		this.add(_scrollPane);

		processHierarchy();
		// The JTree root is a synthetic node; hiding it leaves the array-wide group and the
		// controllers group as the top-level rows.
		_treeSummary.setRootVisible(false);
		// A row height of zero makes JTree ask the renderer for each row's height, so rows follow
		// the label's current font.
		_treeSummary.setRowHeight(0);
		_scrollPane.setViewportView(_treeSummary);
		
		JPanel panel = new JPanel();
		// Set as the column header so the title and save button stay on screen while the tree
		// scrolls vertically.
		this._scrollPane.setColumnHeaderView(panel);
		// Two columns and three rows: the title goes in row 1, the subtitle in row 2 and the
		// button strip in row 3, all in column 1.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("446px:grow"),
				ColumnSpec.decode("pref:grow"),},
			new RowSpec[] {
				FormFactory.PREF_ROWSPEC,
				FormFactory.PREF_ROWSPEC,
				RowSpec.decode("fill:pref:grow"),}));
		
		JLabel label = new JLabel(Messages.getString("ArrayConfigTreeSummaryPanel.lblNewLabel.text")); //$NON-NLS-1$
		label.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 14));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(label, "1, 1, fill, top");
		
		JLabel tLabel = new JLabel(Messages.getString("ArrayConfigTreeSummaryPanel.lblNewLabel_1.text")); //$NON-NLS-1$
		tLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(tLabel, "1, 2, fill, top");
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1,"1, 3, fill, fill");
		panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		_btnNewButton = new JButton(Messages.getString("ArrayConfigTreeSummaryPanel.btnNewButton.text_1")); //$NON-NLS-1$
		// Asks for a target file, converts the current tree to XML and writes it; traverse runs
		// only after the user approves the dialog.
		_btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser fc = new JFileChooser();
				FileNameExtensionFilter Xmlfilter = new FileNameExtensionFilter("XML FIle","xml","xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				fc.addChoosableFileFilter(Xmlfilter);
				fc.setFileFilter(Xmlfilter);
				int returnVal = fc.showSaveDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					try {
						String xml = traverse(_treeSummary);
						if(xml.length() > 0) {
							String file = fc.getSelectedFile().getAbsolutePath();
							// A name without the .xml ending gets it appended, so choosing report
							// saves report.xml.
							if(!file.endsWith(".xml"))  //$NON-NLS-1$
								file += ".xml"; //$NON-NLS-1$
							
							BufferedWriter out = null;
							// FileWriter uses the platform default encoding, and an open failure
							// goes to the IOException catch below. Any other failure reaches the
							// second catch with a different message, for example a DOMException
							// from walk for a name that is not a legal XML element name.
							out = new BufferedWriter(new FileWriter(file));			
							try {
								out.write(xml);
							} finally {
								// Closed in finally so the file handle is released even when write
								// fails.
								out.close();
							}
						}
					} catch (IOException e1) {
						(new ErrorDialog(null,Messages.getString("ArrayConfigTreeSummaryPanel.37"),e1)).setVisible(true); //$NON-NLS-1$
					} catch (Exception e2) {
						(new ErrorDialog(null,Messages.getString("ArrayConfigTreeSummaryPanel.38"),e2)).setVisible(true); //$NON-NLS-1$
					}
				}
			}
		});
		
		_btnNewButton.setToolTipText(Messages.getString("ArrayConfigTreeSummaryPanel.btnNewButton.toolTipText"));		 //$NON-NLS-1$
		_btnNewButton.setMnemonic('S');
		panel_1.add(_btnNewButton);
		// _changeCount is raised only inside the cell renderer, so this reads how many changed
		// cells were rendered since the reset above; any nonzero count sets the
		// disable-default-next flag.
		if(_changeCount != 0) {
			logger.info("DisableDefaultNext = TRUE"); //$NON-NLS-1$
			_viewModel.setDisableDefaultNext(true);
		} else {
			logger.info("DisableDefaultNext = FALSE"); //$NON-NLS-1$
			_viewModel.setDisableDefaultNext(false);
		}
		// Lets hierarchyChanged move focus to the save button once the panel is shown.
		this.addHierarchyListener(this);
	}
	
	/**
	 * Returns the tree as indented XML text under one root element, with no XML declaration. Only
	 * the descendants of the model root are written, through walk, and a null model yields just
	 * the empty root element. Parser and transformer failures are rethrown unchanged to the
	 * caller.
	 */
	public String traverse(JTree tree) throws Exception {
		String retval = ""; //$NON-NLS-1$
		TreeModel model = tree.getModel();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc = null;
		Element root = null;
		Object o = null;
		try {
			doc = dbf.newDocumentBuilder().newDocument();
			 root = doc.createElement("root"); //$NON-NLS-1$
			doc.appendChild(root);
		    if (model != null) {
		    	o = model.getRoot();
		    	// Prints the root's label to standard output; this has no effect on the XML
		    	// produced.
		    	System.out.println(o.toString());
		    	walk(model, o,root,doc);
		    } else {
		    	System.out.println("Tree is empty."); //$NON-NLS-1$
		    }
		    
		  //set up a transformer
		    TransformerFactory transfac = TransformerFactory.newInstance();
		    Transformer trans = transfac.newTransformer();
		    trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
		    trans.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		    // This output property is read by the Apache-derived transformer bundled with the JDK
		    // and sets three spaces per nesting level.
		    trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		    //create string from xml tree
		    StringWriter sw = new StringWriter();
		    StreamResult result = new StreamResult(sw);
		    DOMSource source = new DOMSource(doc);
		    trans.transform(source, result);
		    retval = sw.toString();
		} catch (ParserConfigurationException e) {
			throw e;
		} catch (TransformerException e2) {
			throw e2;
		}
		return retval;
	}
	
	/**
	 * Copies the tree below o into xmlParent depth-first, keeping child order. A ConfigurationItem
	 * becomes an element named after its name with spaces turned into underscores, with its
	 * currentValue in a value attribute. For example, an item named My Item with current value 10
	 * becomes <My_Item value="10"/>. Any other node becomes an element named from its label.
	 */
	protected void walk(TreeModel model,Object o, Element xmlParent, Document doc) {
		int cc = model.getChildCount(o);
	    for(int i=0; i < cc; i++) {
	      Object child = model.getChild(o, i);
	      // Children that are not DefaultMutableTreeNode are skipped together with their subtrees;
	      // a JTree built from a Vector wraps each value in such a node, with the value as its
	      // user object.
	      if (child != null && child instanceof DefaultMutableTreeNode)
	      {
	    	  Object obj = ((DefaultMutableTreeNode)child).getUserObject();
	    	  Element e = null;
	    	  if (obj  instanceof ConfigurationItem) {
	    		// Only spaces are replaced. A name with other characters not allowed in XML names
	    		// makes createElement throw here, and unlike the branch below this is not caught,
	    		// so it ends the whole export.
	    		e = doc.createElement(((ConfigurationItem)obj).name.toString().replace(' ', '_')); 
	    		e.setAttribute("value", ((ConfigurationItem)obj).currentValue); //$NON-NLS-1$
	    	  }
	    	  else {
	    		  try {
	    			  e = doc.createElement(child.toString().replace(' ', '_')); 
	    		  } catch (Exception ex2) {
	    			  // On failure e stays null, and the node and its children are skipped.
	    			  logger.error("Error Walking Tree To XML",ex2); //$NON-NLS-1$
	    		  }
	    	      
	    	  }
	    	  
	    	  if (e != null)
	    		  xmlParent.appendChild(e);
	    	  // Leaves such as ConfigurationItem nodes need no recursion; groups recurse with
	    	  // their new element as the parent.
	    	  if(!model.isLeaf(child) && e!=null )
	  	      walk(model, child, e,doc);
	      }
	    }
	}
	
	/**
	 * Builds a tree with two top-level groups, the array-wide items and the per-controller vector,
	 * then installs single selection and the custom renderer.
	 */
	private void processHierarchy() {
		// The array-wide items are copied into a named TreeNodeVector, whose name becomes the
		// group's label.
		TreeNodeVector<ConfigurationItem> root = new TreeNodeVector<ConfigurationItem>(Messages.getString("ArrayConfigTreeSummaryPanel.36"), createMainItems().toArray(new ConfigurationItem[createMainItems().size()]));  //$NON-NLS-1$
	    Vector<Object> controllers = createControllersVector();
	    Object[] nodes = {root,controllers};
	    TreeNodeVector<Object> treeRoot = new TreeNodeVector<Object>("Root",nodes); //$NON-NLS-1$
	    _treeSummary= new JTree(treeRoot);
	    _treeSummary.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    ConfigurationCellRenderer r = new ConfigurationCellRenderer();
	    _treeSummary.setCellRenderer(r);
	    
	    // getRowCount is re-read on each pass, so rows revealed by expanding row i are visited
	    // later in the same loop and the whole tree ends up expanded. For example, expanding a
	    // controller at row 1 inserts its port rows from row 2 onward, and those are then expanded
	    // too.
	    for (int i = 0; i < _treeSummary.getRowCount(); i++) {
	      _treeSummary.expandRow(i);
	    }
    }

	/**
	 * Returns three items in a fixed order: array name, password and iSCSI authentication method.
	 */
	private ArrayList<ConfigurationItem> createMainItems() {
	    ArrayList<ConfigurationItem> retval = new ArrayList<ConfigurationItem>();
	    // Objects.equals treats two null names as equal and avoids dereferencing a null on either
	    // side.
	    boolean bname =  !Objects.equals(_array.getName(), _orig.getName());
	    retval.add(new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.35"), bname,_array.getName(),_orig.getName())); //$NON-NLS-1$
	    // The password counts as changed whenever a new password has been entered; both values are
	    // left empty, so no password text reaches the tree or the XML.
	    bname = _array.getNewPassword().length() > 0;
	    retval.add(new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.34"), bname,"","")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    
	    boolean bauth =  _array.getIscsiAuth() != _orig.getIscsiAuth();
	    // Each authentication method maps to a display string: CHAP and BOTH have their own
	    // messages, and any other method keeps the default message set first.
	    String origAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.33"); //$NON-NLS-1$
	    if (_orig.getIscsiAuth() == IscsiTargetAuthMethod.TARGET_AUTH_CHAP) origAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.32");		 //$NON-NLS-1$
	    else if (_orig.getIscsiAuth() == IscsiTargetAuthMethod.TARGET_AUTH_BOTH) origAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.31"); //$NON-NLS-1$
	    
	    String currentAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.30"); //$NON-NLS-1$
	    if (_array.getIscsiAuth() == IscsiTargetAuthMethod.TARGET_AUTH_CHAP) currentAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.28");		 //$NON-NLS-1$
	    else if (_array.getIscsiAuth() == IscsiTargetAuthMethod.TARGET_AUTH_BOTH) currentAuthString = Messages.getString("ArrayConfigTreeSummaryPanel.29"); //$NON-NLS-1$
	    retval.add(new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.27"), bauth,currentAuthString,origAuthString)); //$NON-NLS-1$
  		return retval;
	}

	/**
	 * Builds one node per controller of _array, labelled with its zero-based index, holding its
	 * management ports followed by its data ports. Controller i and each port index are looked up
	 * at the same position in _orig, so _orig needs at least as many controllers and ports, in the
	 * same order.
	 */
	private Vector<Object> createControllersVector() {
        TreeNodeVector<Object> retval = new TreeNodeVector<Object>(Messages.getString("ArrayConfigTreeSummaryPanel.26")); //$NON-NLS-1$
		for (int i =0; i < this._array.getControllers().size();++i) {
			TreeNodeVector<Object> controller = new TreeNodeVector<Object>(Messages.getString("ArrayConfigTreeSummaryPanel.25") + String.format("%d",i)); //$NON-NLS-1$ //$NON-NLS-2$
			java.util.List<InterfacePort> mgmtPorts = _array.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT, _array.getControllers().get(i));
			java.util.List<InterfacePort> origMgmtPorts = _orig.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT, _orig.getControllers().get(i));
			// Only Ethernet management ports get a node, but the label keeps the list index, so if
			// entry 0 is not Ethernet the first node shown is numbered 1.
			for(int portIndex = 0; portIndex < mgmtPorts.size(); ++portIndex) {
				if(mgmtPorts.get(portIndex) instanceof EthernetPort){
					TreeNodeVector<Object> port = new TreeNodeVector<Object>(Messages.getString("ArrayConfigTreeSummaryPanel.24") + String.format("%d",portIndex)); //$NON-NLS-1$ //$NON-NLS-2$
					// The original port at the same index is also cast to EthernetPort, so it must
					// be one too.
					createInterfacePortItems(port, (EthernetPort)mgmtPorts.get(portIndex), (EthernetPort)origMgmtPorts.get(portIndex), true);
					controller.add(port);
				}
			}
			MdcuController c = this._array.getControllers().get(i);
			MdcuController o = this._orig.getControllers().get(i);
			// Data ports come from the controller itself rather than from the array-level lookup
			// used for management ports.
			java.util.List<EthernetPort> iSCSIports = c.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);
			java.util.List<EthernetPort> origISCSIPorts = o.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);
			for(int iport=0; iport < iSCSIports.size(); ++iport) {
				TreeNodeVector<Object> port = new TreeNodeVector<Object>(Messages.getString("ArrayConfigTreeSummaryPanel.23") + String.format("%d",iport)); //$NON-NLS-1$ //$NON-NLS-2$
				createInterfacePortItems(port,iSCSIports.get(iport), origISCSIPorts.get(iport),false);
				controller.add(port);
			}
			
			retval.add(controller);
		}
	    return retval;
    }

	/**
	 * Produces five items in order: port status, configuration method, IP address, subnet mask and
	 * gateway. A null config on either side passes null addresses on, which the item builders
	 * replace with placeholder text.
	 */
	private ArrayList<ConfigurationItem> createIPv4Items(Ipv4PortConfigData item, Ipv4PortConfigData orig) {
		ArrayList<ConfigurationItem> retval = new ArrayList<ConfigurationItem>();
		retval.add(getIpv4PortStatusItem(item,orig));
		retval.add(getIpv4ConfigMethodItem(item,orig));
		Ipv4Address ip1 = null;
		Ipv4Address ip2 = null;
		// ip1 and ip2 are reused for each address; since item and orig don't change, a null side
		// keeps its variable null for all three addresses.
		if(item != null) ip1 = item.getIpAddress();
		if(orig != null) ip2 = orig.getIpAddress();
	    retval.add(getIpv4AddressConfigurationItem("IP",ip1,ip2)); //$NON-NLS-1$
	    
	    if(item != null) ip1 = item.getSubnetMask();
		if(orig != null) ip2 = orig.getSubnetMask();
	    retval.add(getIpv4AddressConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.22"),ip1,ip2)); //$NON-NLS-1$

	    if(item != null) ip1 = item.getGateway();
		if(orig != null) ip2 = orig.getGateway();
	    retval.add(getIpv4AddressConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.21"),ip1,ip2)); //$NON-NLS-1$
	    
	    return retval;
	}

	/**
	 * A missing config counts as DISABLED, so a port with no current config whose original status
	 * is anything other than DISABLED is marked changed.
	 */
	private ConfigurationItem getIpv4PortStatusItem(Ipv4PortConfigData item,
			Ipv4PortConfigData orig) {
		Boolean bVal = false;
		InterfacePortStatus origValue = InterfacePortStatus.DISABLED;
		InterfacePortStatus currValue = InterfacePortStatus.DISABLED;
		
		if(item != null) currValue = item.getPortStatus();
		if(orig != null) origValue = orig.getPortStatus();
		// compareTo on an enum compares declaration order, so any two different statuses give a
		// nonzero result.
		if(currValue.compareTo(origValue) != 0) bVal = true;
		return new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.20"),bVal,currValue.toString(),origValue.toString()); //$NON-NLS-1$
	}
	
	/**
	 * Follows the same rule as the IPv4 status item, with its own label.
	 */
	private ConfigurationItem getIpv6PortStatusItem(Ipv6PortConfigData item,
			Ipv6PortConfigData orig) {
		Boolean bVal = false;
		InterfacePortStatus origValue = InterfacePortStatus.DISABLED;
		InterfacePortStatus currValue = InterfacePortStatus.DISABLED;
		
		if(item != null) currValue = item.getPortStatus();
		if(orig != null) origValue = orig.getPortStatus();
		if(currValue.compareTo(origValue) != 0) bVal = true;
		return new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.19"),bVal,currValue.toString(),origValue.toString()); //$NON-NLS-1$
	}
	
	/**
	 * A null side shows a placeholder message instead of a method name. The two placeholders come
	 * from different message keys, so whether two missing configs count as changed depends on
	 * whether those texts are equal.
	 */
	private ConfigurationItem getIpv4ConfigMethodItem(Ipv4PortConfigData item,
			Ipv4PortConfigData orig) {
		Boolean bVal = false;
		String origValue = Messages.getString("ArrayConfigTreeSummaryPanel.18"); //$NON-NLS-1$
		String currValue = Messages.getString("ArrayConfigTreeSummaryPanel.17"); //$NON-NLS-1$
		
		if(item != null) currValue = item.getConfigMethod().toString();
		if(orig != null) origValue = orig.getConfigMethod().toString();
		if(currValue.compareTo(origValue) != 0) bVal = true;
		return new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.16"),bVal,currValue,origValue); //$NON-NLS-1$
	}
	
	/**
	 * Mirrors the IPv4 method item for IPv6, again with a separate placeholder key for each side.
	 */
	private ConfigurationItem getIpv6ConfigMethodItem(Ipv6PortConfigData item,
			Ipv6PortConfigData orig) {
		Boolean bVal = false;
		String origValue = Messages.getString("ArrayConfigTreeSummaryPanel.15"); //$NON-NLS-1$
		String currValue = Messages.getString("ArrayConfigTreeSummaryPanel.13"); //$NON-NLS-1$
		
		if(item != null) currValue = item.getConfigMethod().toString();
		if(orig != null) origValue = orig.getConfigMethod().toString();
		if(currValue.compareTo(origValue) != 0) bVal = true;
		return new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.14"),bVal,currValue,origValue); //$NON-NLS-1$
	}
	
	
	private ConfigurationItem getIpv4AddressConfigurationItem(String label, Ipv4Address addr1, Ipv4Address addr2) {
		Boolean bVal = false;
		String origValue = Messages.getString("ArrayConfigTreeSummaryPanel.12"); //$NON-NLS-1$
		String currValue = Messages.getString("ArrayConfigTreeSummaryPanel.11"); //$NON-NLS-1$

		if(addr1 != null) currValue = addr1.toString();
		if(addr2 != null) origValue = addr2.toString();
		if(currValue.compareTo(origValue) != 0) bVal = true;
		
		return new ConfigurationItem(label,bVal,currValue,origValue);
	}
	/**
	 * Applies the same string comparison to IPv6 addresses.
	 */
	private ConfigurationItem getIpv6AddressConfigurationItem(String label, Ipv6Address addr1, Ipv6Address addr2) {
		Boolean bVal = false;
		String origValue = Messages.getString("ArrayConfigTreeSummaryPanel.10"); //$NON-NLS-1$
		String currValue = Messages.getString("ArrayConfigTreeSummaryPanel.9"); //$NON-NLS-1$

		if(addr1 != null) currValue = addr1.toString();
		if(addr2 != null) origValue = addr2.toString();
		if(currValue.compareTo(origValue) != 0) bVal = true;
		
		return new ConfigurationItem(label,bVal,currValue,origValue);
	}
	
	/**
	 * Produces five items in order: status, configuration method, local address, routable
	 * addresses and router address.
	 */
	private ArrayList<ConfigurationItem> createIPv6Items(Ipv6PortConfigData item, Ipv6PortConfigData orig) {
		ArrayList<ConfigurationItem> retval = new ArrayList<ConfigurationItem>();
		retval.add(getIpv6PortStatusItem(item,orig));
		retval.add(getIpv6ConfigMethodItem(item,orig));
		Ipv6Address ip1 = null;
		Ipv6Address ip2 = null;
		if(item != null) ip1 = item.getLocalAddress();
		if(orig != null) ip2 = orig.getLocalAddress();
	    retval.add(getIpv6AddressConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.39"),ip1,ip2)); //$NON-NLS-1$
	    
	    String currValue = Messages.getString("ArrayConfigTreeSummaryPanel.8"); //$NON-NLS-1$
		String origValue = Messages.getString("ArrayConfigTreeSummaryPanel.7"); //$NON-NLS-1$
		Boolean bVal=false;
		// Routable addresses are joined with no separator, so addresses a and b give ab. The
		// comparison is therefore order-sensitive, and a null list keeps the placeholder.
		if(item != null && item.getRoutableAddresses() != null) {
			currValue = ""; //$NON-NLS-1$
			for(Ipv6Address routable : item.getRoutableAddresses()) currValue += routable.toString();
		}
	    if(orig != null && orig.getRoutableAddresses() != null) {
	    	origValue = ""; //$NON-NLS-1$
	    	for(Ipv6Address routable : orig.getRoutableAddresses()) {
	    		origValue += routable.toString();
	    	}
	    }
	    if(currValue.compareTo(origValue) != 0) bVal = true;
	    retval.add(new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.2"),bVal,currValue,origValue)); //$NON-NLS-1$
	    
	    if(item != null) ip1 = item.getRouterAddress();
		if(orig != null) ip2 = orig.getRouterAddress();
	    retval.add(getIpv6AddressConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.3"),ip1,ip2)); //$NON-NLS-1$

	    return retval;
	}
	
	/**
	 * Adds items to the given port node only when both ports are Ethernet ports; otherwise the
	 * node stays empty. The node receives an optional link-speed item, then an IPv4 group and an
	 * IPv6 group.
	 */
	private void createInterfacePortItems(Vector<Object> port, InterfacePort p, InterfacePort o, boolean MgmtPort) {
		if(p instanceof EthernetPort && o instanceof EthernetPort ){
			// The speed item appears only for data ports when the first controller's product id
			// starts with MD36; it compares the current port's maximum speed with the original
			// port's current speed.
			if(_array.getControllers().get(0).getProductId().startsWith("MD36") && !MgmtPort) { //$NON-NLS-1$
				boolean bLink = ((EthernetPort)p).getMaxPortSpeed() != ((EthernetPort)o).getCurrentPortSpeed();
				port.add(new ConfigurationItem(Messages.getString("ArrayConfigTreeSummaryPanel.4"),bLink,((EthernetPort)p).getMaxPortSpeed().toString(),((EthernetPort)o).getCurrentPortSpeed().toString())); //$NON-NLS-1$
			}
			ArrayList<ConfigurationItem> ipv4Items = createIPv4Items(((EthernetPort)p).getIpv4PortConfigData(),((EthernetPort)o).getIpv4PortConfigData());
			port.add(new TreeNodeVector<ConfigurationItem>(Messages.getString("ArrayConfigTreeSummaryPanel.5"),ipv4Items.toArray(new ConfigurationItem[ipv4Items.size()]))); //$NON-NLS-1$
			ArrayList<ConfigurationItem> ipv6Items = createIPv6Items(((EthernetPort)p).getIpv6PortConfigData(),((EthernetPort)o).getIpv6PortConfigData());
			port.add(new TreeNodeVector<ConfigurationItem>(Messages.getString("ArrayConfigTreeSummaryPanel.6"),ipv6Items.toArray(new ConfigurationItem[ipv6Items.size()]))); //$NON-NLS-1$
		}
	}
	
	/**
	 * Formats a config as one line of semicolon-separated fields, writing n/a for each missing
	 * address and a message text when the whole config is null.
	 */
	public String Ipv4ToString(Ipv4PortConfigData item)
	{
		StringBuilder retval = new StringBuilder(""); //$NON-NLS-1$
		if(item == null)  {
        	retval.append(Messages.getString("ArrayConfigTreeSummaryPanel.1")); //$NON-NLS-1$
        } else {
            retval.append("configMethod:" + item.getConfigMethod() +  //$NON-NLS-1$
        	    "; ip:" + ((item.getIpAddress() == null ? "n/a" : item.getIpAddress().toString())) + //$NON-NLS-1$ //$NON-NLS-2$
        	    "; subnet:" + ((item.getSubnetMask() == null ?"n/a" : item.getSubnetMask().toString())) +  //$NON-NLS-1$ //$NON-NLS-2$
        	    "; gateway:" + ((item.getGateway() == null ?"n/a" : item.getGateway().toString()))); //$NON-NLS-1$ //$NON-NLS-2$
        }
		return retval.toString();
	}
	
	/**
	 * Uses the same format for IPv6, with routable addresses going through
	 * Ipv6Address.toStringOfArray rather than the plain concatenation used in the tree.
	 */
	public String Ipv6ToString(Ipv6PortConfigData item)
	{
		StringBuilder retval = new StringBuilder(""); //$NON-NLS-1$
		if(item == null)  {
        	retval.append(Messages.getString("ArrayConfigTreeSummaryPanel.0")); //$NON-NLS-1$
        } else {
        	retval.append("configMethod:" + item.getConfigMethod() +  //$NON-NLS-1$
					"; ip:" + ((item.getLocalAddress() == null ? "n/a" : item.getLocalAddress().toString())) + //$NON-NLS-1$ //$NON-NLS-2$
        	        "; routable:" + ((item.getRoutableAddresses()) == null ? "n/a" : Ipv6Address.toStringOfArray(item.getRoutableAddresses())) + //$NON-NLS-1$ //$NON-NLS-2$
        	        "; router:" + ((item.getRouterAddress()==null?"n/a":item.getRouterAddress().toString()))); //$NON-NLS-1$ //$NON-NLS-2$
        }
		return retval.toString();
	}
	
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Acts only when the showing state changes and the panel is now on screen; invokeLater
		// makes the focus request after the current event has been handled.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
				&& this.isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					_btnNewButton.requestFocusInWindow();
				}
			});
		}

	}
	
	/**
	 * This class just holds a name and an array of items
	 */
	@SuppressWarnings("serial")
	class TreeNodeVector<E> extends Vector<E> {

		/**
		 * The label returned by toString, which JTree shows for the group and walk uses as the XML
		 * element name.
		 */
		String name;

		TreeNodeVector(String name) {
			this.name = name;
		}

		@SuppressWarnings("unchecked")
		TreeNodeVector(String name, E[] o) {
			this.name = name;
			// Copies the array in order; the cast is unchecked, but the array already has element
			// type E.
			for (Object element : o) {
				add((E) element);
			}
		}

		public String toString() {
			return name;
		}
	}
	
	/**
	 * One compared setting, holding its label, current and original values, and whether they
	 * differ; the renderer and walk read the public fields directly.
	 */
	class ConfigurationItem {
		
	public ConfigurationItem(String pName, boolean bValueChanged, String currVal, String origVal) {
		name = pName;
		currentValue = currVal;
		oldValue = origVal;
		bChanged = bValueChanged;
	}
		
		public String name;
		public String currentValue;
		public String oldValue;
		public boolean bChanged = false;
		public ArrayList<ConfigurationItem> children = new ArrayList<ConfigurationItem>();
		
		@Override
		public String toString() {
			// Gives the plain-text form name = value wherever the node is shown as text.
			return name + " = " + currentValue; //$NON-NLS-1$
		}
		
		/**
		 * Recurses through every nested child rather than stopping at the first match.
		 */
		public boolean hasChildModified() {
			boolean retval = false;
			for (ConfigurationItem child : children) {
				if( child.hasChildModified()) retval = true;
			}
			return retval;
		}
	}
	
	/**
	 * Reuses one label inside one panel for every ConfigurationItem cell, so each call must reset
	 * the font, text and colours left by the previous cell. Group nodes and any other values go to
	 * a DefaultTreeCellRenderer.
	 */
	class ConfigurationCellRenderer implements TreeCellRenderer, Accessible {
		  JLabel label;
		  JPanel renderer;
		  Color backgroundSelectionColor;
		  Color backgroundNonSelectionColor;
		  DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
		  
		  public ConfigurationCellRenderer() {
			  label = new JLabel(" "); //$NON-NLS-1$
			  renderer = new JPanel();
			  renderer.setLayout(new BorderLayout());
			  renderer.add(label,BorderLayout.CENTER);
			  // The selection and normal backgrounds are read once from the look and feel when the
			  // renderer is created.
			  backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground"); //$NON-NLS-1$
			  backgroundNonSelectionColor = UIManager.getColor("Tree.background"); //$NON-NLS-1$
		  }

		  public Component getTreeCellRendererComponent(JTree tree, Object value,
				  boolean selected, boolean expanded, boolean leaf, int row,
				  boolean hasFocus) 
		  {
			  Component retval=null;
			  label.setVerticalAlignment(SwingConstants.CENTER);
			  if (value != null && value instanceof DefaultMutableTreeNode) 
			  {
				Object o = ((DefaultMutableTreeNode)value).getUserObject();
				if (o != null && o instanceof ConfigurationItem) {
					ConfigurationItem ci = (ConfigurationItem)o;
					String txt = ci.name + ": " + ci.currentValue;  //$NON-NLS-1$
					if(ci.bChanged) {
						// Counted on every call, so a changed cell painted several times, for
						// example after scrolling or selection, raises the shared count more than
						// once.
						_changeCount++;
						// The old value is appended when it is non-empty or when the current value
						// is empty. For example, old 10 and current 20 gives name: 20 plus the
						// suffix with 10, while old empty and current abc gets no suffix. The
						// password item, with both values empty, always gets the suffix with an
						// empty old value.
						if(ci.oldValue.length() != 0 || ci.currentValue.length() == 0)
							txt += Messages.getString("ArrayConfigTreeSummaryPanel.40") + ci.oldValue + ")";  //$NON-NLS-1$
						// Derives a fresh bold font from the label's current font, keeping its
						// name and size.
						Font f = label.getFont();
						Font newf = new Font(f.getName(),Font.BOLD,f.getSize());
						label.setFont(newf);
					} else {
						Font f = label.getFont();
						Font newf = new Font(f.getName(),Font.PLAIN,f.getSize());
						label.setFont(newf);
					}
					label.setText(txt);
					label.setFocusable(true);
					if (selected) {
						renderer.setBackground(backgroundSelectionColor);
						label.setForeground(UIManager.getColor("Tree.selectionForeground")); //$NON-NLS-1$
					} else {
						renderer.setBackground(backgroundNonSelectionColor);
						label.setForeground(UIManager.getColor("Tree.foreground")); //$NON-NLS-1$
					}
					// Follows the tree's enabled state.
					renderer.setEnabled(tree.isEnabled());
					retval = renderer;
				}
			  }
			  
			  // Any value that isn't a ConfigurationItem node, such as a group label, gets the
			  // standard look with icons.
			  if (retval == null) retval = defaultRenderer.getTreeCellRendererComponent(tree,value, selected, expanded, leaf,row, hasFocus);
			    
			  return retval;
		  }
		  
		  
		  /**
		   * Accessibility queries are answered by the shared renderer panel.
		   */
		  public AccessibleContext getAccessibleContext() {
			      return renderer.getAccessibleContext();
			   }
		}


}
