/*
 * Builds a fixed-position port panel for a two-controller array. The array picture goes into a
 * null-layout panel. For data ports 0 and 1 and the first management port of controllers 0 and 1,
 * a component is created and registered in the inherited _arrayLabelObjs list, together with its
 * caption position and its port from the model. The constructor records the display type, the
 * active port and an expected controller count of 2, loads the model, and calls Init last.
 * InitArrayPanel needs at least two controllers, each with data ports 0 and 1 and at least one
 * INTF_MGMT port.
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

public class Wimbley10GArrayPortsPanel extends ArrayPortPanelBase
{
	// **********************************************
	// * Statics
	// **********************************************
	private static final int _OFFSET_X = 65;
	/**
	 * Pixel x positions. The picture starts at 260 and is 300 wide, so it covers x 260 to 560.
	 * Left-hand captions start at 258, just inside its left edge; right-hand captions start at
	 * 550, near its right edge; management captions start at 420.
	 */
	private static final int _ARRAY_IMAGE_X = 260;
	private static final int _CENTER_LABEL_X = 420;
	private static final int _LHS_LABEL_X = 258;
	private static final int _RHS_LABEL_X = 550;
	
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
	private JComponent	_textFieldMgmtPort1;
	private JComponent	_textCont1Port0;
	private JComponent	_textCont1Port1;
	
	// **********************************************
	// * Misc section
	// **********************************************
	static Logger logger = Logger.getLogger(Wimbley10GArrayPortsPanel.class);
	
	public Wimbley10GArrayPortsPanel(DISPLAYTYPEENUM ePaneType, MdcuStorageArray modelo, EthernetPort activePort) {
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
     * Lays out the picture and the port components in parent. Each port gets a component from
     * CreateComponent and an ArrayImageLabelInfo that is appended to _arrayLabelObjs.
     */
    @Override
	protected void InitArrayPanel(JPanel parent)
	{
		// Without a model there are no ports to look up, so parent is left without a picture or
		// controls.
		if ( _model == null )
				return;
		//
		// Array Control Panel
		//
		parent.setPreferredSize(new Dimension(900, 340));
		// With a null layout nothing is positioned automatically, so every component added here
		// needs explicit bounds.
		parent.setLayout(null);
		JLabel label = new JLabel("");
		logger.info("resource=/images/wimbley_10G_iSCSI_duplex.PNG");

		// The image must be on the classpath at this absolute path; otherwise getResource returns
		// null and the toString call below throws.
		URL resource = Wimbley10GArrayPortsPanel.class.getResource("/images/wimbley_iSCSI_dup.PNG");
		logger.info("location of image: " + resource.toString());
		label.setIcon(new ImageIcon(resource));
		// The picture is placed at (260, 25) with size 300×180, spanning y 25 to 205. Controller
		// 0's captions sit at y 38 near its top and controller 1's at y 171 near its bottom.
		label.setBounds(_ARRAY_IMAGE_X , 25, 300, 180);
		parent.add(label);
		// add controls
		//
		//
		_textCont0Port1 = CreateComponent(JLabel.LEFT, new Rectangle(8 , 27, 200, 23));
		// Port 1's caption goes on the right: x 550, left-aligned, 200 wide. Controller 0 must
		// have data port 1.
		ArrayImageLabelInfo onScreenLabelCont0Port1 = new ArrayImageLabelInfo(_RHS_LABEL_X , 38, 200,
				JLabel.LEFT, "0 IN 1", "Controller 0 Port 1", _textCont0Port1,
				_model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont0Port1);

		_textCont0Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 55, 200, 23));
		// Port 0 mirrors port 1 on the left, at x 258, right-aligned, on the same row y 38.
		ArrayImageLabelInfo onScreenLabelCont0Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 38, 200,
				JLabel.RIGHT, "0 IN 0", "Controller 0 Port 0", _textCont0Port0,
				_model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont0Port0);

		_textCont1Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 142, 200, 23));
		// Controller 1's row is at y 171. get(1) requires the controller list to hold at least two
		// entries.
		ArrayImageLabelInfo onScreenLabelCont1Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 171, 200,
				JLabel.RIGHT, "1 IN 0", "Controller 1 Port 0", _textCont1Port0,
				_model.getControllers().get(1).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont1Port0);

		_textCont1Port1 = CreateComponent(JLabel.LEFT, new Rectangle(8 , 167, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont1Port1 = new ArrayImageLabelInfo(_RHS_LABEL_X , 171, 200,
				JLabel.LEFT, "1 IN 1", "Controller 1 Port 1", _textCont1Port1,
				_model.getControllers().get(1).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont1Port1);

		// on-screen labels
		_textFieldMgmtPort0 = CreateComponent(JLabel.LEFT, new Rectangle(280, 6, 240, 23));
		// Only the first INTF_MGMT port of each controller is shown. That list must be non-empty.
		ArrayImageLabelInfo onScreenLabelValue = new ArrayImageLabelInfo(_CENTER_LABEL_X , 20, 240,
				JLabel.CENTER, "Contr0 Mgmt Port", "Controller 0 Management Port", _textFieldMgmtPort0,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		_arrayLabelObjs.add(onScreenLabelValue);

		// on-screen labels
		_textFieldMgmtPort1 = CreateComponent(JLabel.LEFT, new Rectangle(280, 191, 240, 23));
		// Same centre x 420 and width 240 as controller 0's caption, but at y 185. Controller 1
		// also needs at least one INTF_MGMT port.
		ArrayImageLabelInfo onScreenLabelValueC1 = new ArrayImageLabelInfo(_CENTER_LABEL_X , 185, 240,
				JLabel.CENTER, "Contr1 Mgmt Port", "Controller 1 Management Port", _textFieldMgmtPort1,
				_model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		// This method adds six entries in all: ports 1 and 0 for each controller, then the two
		// management ports.
		_arrayLabelObjs.add(onScreenLabelValueC1);

	}
}
