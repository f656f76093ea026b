/*
 * Builds a fixed-position port panel for a two-controller array with four data ports per
 * controller. The picture goes into a null-layout panel. For data ports 0 to 3 and the first
 * management port of controllers 0 and 1, a component is created and registered in _arrayLabelObjs
 * with its caption position and model port. Ports 0 and 1 are captioned on the left,
 * right-aligned; ports 2 and 3 on the right, left-aligned. The constructor sets the display type,
 * the active port and an expected count of 2, loads the model, and calls Init last.
 */
package com.selnenia.mdcu.views.arraypanel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ArrayImageLabelInfo;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

//subclass ArrayPortPanelBase

public class WimbleyArrayPortsPanel  extends ArrayPortPanelBase
{
	// **********************************************
	// * Statics
	// **********************************************
	private static final int _OFFSET_X = 25;
	/**
	 * These positions sit 40 pixels left of the 10G panel's for the picture and side captions (220
	 * vs 260, 218 vs 258, 510 vs 550), and 55 left for the centre caption (365 vs 420). The
	 * picture spans x 220 to 520.
	 */
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 365;
	private static final int _LHS_LABEL_X = 218;
	private static final int _RHS_LABEL_X = 510;
	
	// **********************************************
	// * UI Controls section
	// **********************************************
	private JComponent	_textFieldMgmtPort0;
	/**
	 * One component per shown port, created in InitArrayPanel and also passed into the matching
	 * ArrayImageLabelInfo.
	 */
	private JComponent	_textCont0Port0;
	private JComponent	_textCont0Port1;
	private JComponent	_textCont0Port2;
	private JComponent	_textCont0Port3;
	private JComponent	_textFieldMgmtPort1;
	private JComponent	_textCont1Port0;
	private JComponent	_textCont1Port1;
	private JComponent	_textCont1Port2;
	private JComponent	_textCont1Port3;
	
	// **********************************************
	// * Misc section
	// **********************************************
	static Logger logger = Logger.getLogger(WimbleyArrayPortsPanel.class);
	
	public WimbleyArrayPortsPanel(DISPLAYTYPEENUM ePaneType, MdcuStorageArray modelo, EthernetPort activePort) {
		_accessibleName = "MD 3000i Simplex Array Port Configuration Page";
		
		_displayType = ePaneType;
		setActiveIP(activePort);
		// Two controllers are expected, which matches the get(1) lookups in InitArrayPanel.
		_NumberControllersExpected = 2;
		// A failure while loading the model is logged and swallowed, so construction still reaches
		// Init.
		try
		{
			setStorageArray(modelo);
		}
		catch( Exception ex )
		{
			logger.error("constructor", ex);
		}

        // Init runs only after the display type, active port, controller count and model have been
        // set.
        Init();
	}

    /**
     * Lays out the picture and ten port components in parent, appending an ArrayImageLabelInfo for
     * each to _arrayLabelObjs. The model needs two controllers, each with data ports 0 to 3.
     */
    @Override
	protected void InitArrayPanel(JPanel parent)
	{
		// Without a model there are no ports to look up, so parent stays empty.
		if ( _model == null )
				return;
		//
		// Array Control Panel
		//
		parent.setPreferredSize(new Dimension(900, 340));
		// With a null layout every added component needs explicit bounds.
		parent.setLayout(null);
		JLabel label = new JLabel("");
		logger.info("resource=/images/wimbley_iSCSI_duplex.PNG");

		// The image must be on the classpath at this absolute path; otherwise getResource returns
		// null and the toString call below throws.
		URL resource = WimbleyArrayPortsPanel.class.getResource("/images/wimbley_iSCSI_duplex.PNG");
		logger.info("location of image: " + resource.toString());
		label.setIcon(new ImageIcon(resource));
		// The picture is 300×180 at (220, 25), spanning y 25 to 205.
		label.setBounds(_ARRAY_IMAGE_X , 25, 300, 180);
		parent.add(label);
		// add controls
		//
		//
		_textCont0Port1 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 27, 200, 23));
		// Controller 0's left pair: port 1 at y 29 sits above port 0 at y 42, 13 pixels apart,
		// both right-aligned at x 218.
		ArrayImageLabelInfo onScreenLabelCont0Port1 = new ArrayImageLabelInfo(_LHS_LABEL_X , 29, 200,
				JLabel.RIGHT, "0 IN 1", "Controller 0 Port 1", _textCont0Port1,
				_model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont0Port1);

		_textCont0Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 55, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont0Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 42, 200,
				JLabel.RIGHT, "0 IN 0", "Controller 0 Port 0", _textCont0Port0,
				_model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont0Port0);

		_textCont1Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 142, 200, 23));
		// Controller 1's left pair reverses that order: port 0 at y 166 above port 1 at y 182.
		ArrayImageLabelInfo onScreenLabelCont1Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 166, 200,
				JLabel.RIGHT, "1 IN 0", "Controller 1 Port 0", _textCont1Port0,
				_model.getControllers().get(1).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont1Port0);

		_textCont1Port1 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 167, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont1Port1 = new ArrayImageLabelInfo(_LHS_LABEL_X , 182, 200,
				JLabel.RIGHT, "1 IN 1", "Controller 1 Port 1", _textCont1Port1,
				_model.getControllers().get(1).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont1Port1);





		_textCont0Port2 = CreateComponent(JLabel.LEFT, new Rectangle(510 , 27, 200, 23));
		// The right column mirrors the left: controller 0's port 2 at y 29 and port 3 at y 42,
		// both left-aligned at x 510. Controller 0 must have data ports 2 and 3.
		ArrayImageLabelInfo onScreenLabelCont0Port2 = new ArrayImageLabelInfo(_RHS_LABEL_X , 29, 200,
				JLabel.LEFT, "0 IN 2", "Controller 0 Port 2", _textCont0Port2,
				_model.getControllers().get(0).getDataPort(2));
		_arrayLabelObjs.add(onScreenLabelCont0Port2);

		_textCont0Port3 = CreateComponent(JLabel.LEFT, new Rectangle(510 , 55, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont0Port3 = new ArrayImageLabelInfo(_RHS_LABEL_X , 42, 200,
				JLabel.LEFT, "0 IN 3", "Controller 0 Port 3", _textCont0Port3,
				_model.getControllers().get(0).getDataPort(3));
		_arrayLabelObjs.add(onScreenLabelCont0Port3);

		_textCont1Port3 = CreateComponent(JLabel.LEFT, new Rectangle(510 , 142, 200, 23));
		// Controller 1's right pair: port 3 at y 166 above port 2 at y 182.
		ArrayImageLabelInfo onScreenLabelCont1Port3 = new ArrayImageLabelInfo(_RHS_LABEL_X , 166, 200,
				JLabel.LEFT, "1 IN 3", "Controller 1 Port 3", _textCont1Port3,
				_model.getControllers().get(1).getDataPort(3));
		_arrayLabelObjs.add(onScreenLabelCont1Port3);

		_textCont1Port2 = CreateComponent(JLabel.LEFT, new Rectangle(510 , 167, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont1Port2 = new ArrayImageLabelInfo(_RHS_LABEL_X , 182, 200,
				JLabel.LEFT, "1 IN 2", "Controller 1 Port 2", _textCont1Port2,
				_model.getControllers().get(1).getDataPort(2));
		_arrayLabelObjs.add(onScreenLabelCont1Port2);

		// on-screen labels
		_textFieldMgmtPort1 = CreateComponent(JLabel.LEFT, new Rectangle(280, 191, 240, 23));
		// Controller 1's management caption (y 195) is added before controller 0's (y 13). Both
		// read get(0), so each controller's INTF_MGMT list must be non-empty.
		ArrayImageLabelInfo onScreenLabelValueC1 = new ArrayImageLabelInfo(_CENTER_LABEL_X , 195, 240,
				JLabel.CENTER, "Contr1 Mgmt Port", "Controller 1 Management Port", _textFieldMgmtPort1,
				_model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		_arrayLabelObjs.add(onScreenLabelValueC1);

		// on-screen labels
		_textFieldMgmtPort0 = CreateComponent(JLabel.LEFT, new Rectangle(280, 6, 240, 23));
		ArrayImageLabelInfo onScreenLabelValue = new ArrayImageLabelInfo(_CENTER_LABEL_X , 13, 240,
				JLabel.CENTER, "Contr0 Mgmt Port", "Controller 0 Management Port", _textFieldMgmtPort0,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		// Ten entries are added in all: eight data ports and two management ports.
		_arrayLabelObjs.add(onScreenLabelValue);


		// Maximum and minimum equal the preferred 900×340, fixing the size for layout managers
		// that honour these limits.
		parent.setMaximumSize(new Dimension(900, 340));
		parent.setMinimumSize(new Dimension(900, 340));
	}

}
