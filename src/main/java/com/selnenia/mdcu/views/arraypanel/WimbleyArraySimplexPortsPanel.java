/*
 * Builds a fixed-position port panel for a one-controller array with four data ports. The picture
 * goes into a null-layout panel. For controller 0's data ports 0 to 3 and its first management
 * port, a component is created and registered in _arrayLabelObjs with its caption position and
 * model port. Ports 0 and 1 are captioned on the left, right-aligned; ports 2 and 3 on the right,
 * left-aligned. The constructor sets the display type, the active port and an expected count of 1,
 * loads the model, and calls Init last.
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

public class WimbleyArraySimplexPortsPanel extends ArrayPortPanelBase
{
	// **********************************************
	// * Statics
	// **********************************************
	private static final int _OFFSET_X = 25;
	/**
	 * The picture spans x 220 to 520. Against the two-controller four-port panel, the centre
	 * caption is 10 pixels further right (375 vs 365) and the right captions 2 pixels further left
	 * (508 vs 510).
	 */
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 375;
	private static final int _LHS_LABEL_X = 218;
	private static final int _RHS_LABEL_X = 508;
	
	// **********************************************
	// * UI Controls section
	// **********************************************
	private JComponent	_textFieldMgmtPort0;
	private JComponent	_textCont0Port0;
	private JComponent	_textCont0Port1;
	private JComponent	_textCont0Port2;
	private JComponent	_textCont0Port3;
	
	// **********************************************
	// * Misc section
	// **********************************************
	static Logger logger = Logger.getLogger(WimbleyArraySimplexPortsPanel.class);
	
	public WimbleyArraySimplexPortsPanel(DISPLAYTYPEENUM ePaneType, MdcuStorageArray modelo, EthernetPort activePort) {
		_accessibleName = "MD 3000i Simplex Array Port Configuration Page";
		
		_displayType = ePaneType;
		setActiveIP(activePort);
		// One controller is expected; InitArrayPanel only reads get(0).
		_NumberControllersExpected = 1;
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
	 * Lays out the picture and five port components in parent. Controller 0 must have data ports 0
	 * to 3.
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
		parent.setPreferredSize(new Dimension(900, 320));
		// With a null layout every added component needs explicit bounds.
		parent.setLayout(null);
		JLabel label = new JLabel("");
		logger.info("resource=/images/wimbley_iSCSI_simplex.PNG");

		// The image is looked up through Wimbley10GArrayPortsPanel's class, and the leading slash
		// resolves the path from the classpath root. If the image is absent, getResource returns
		// null and the toString call below throws.
		URL resource = Wimbley10GArrayPortsPanel.class.getResource("/images/wimbley_iSCSI_simplex.PNG");
		logger.info("location of image: " + resource.toString());
		label.setIcon(new ImageIcon(resource));
		// The picture is 300×160 at (220, 25), spanning y 25 to 185.
		label.setBounds(_ARRAY_IMAGE_X , 25, 300, 160);
		parent.add(label);
		// add controls
		//
		//
		_textCont0Port1 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 27, 200, 23));
		// Left pair: port 1 at y 27 sits above port 0 at y 42, both right-aligned at x 218.
		ArrayImageLabelInfo onScreenLabelCont0Port1 = new ArrayImageLabelInfo(_LHS_LABEL_X , 27, 200,
				JLabel.RIGHT, "0 IN 1", "Controller 0 Port 1", _textCont0Port1,
				_model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont0Port1);

		_textCont0Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 55, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont0Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 42, 200,
				JLabel.RIGHT, "0 IN 0", "Controller 0 Port 0", _textCont0Port0,
				_model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont0Port0);

		_textCont0Port2 = CreateComponent(JLabel.LEFT, new Rectangle(508 , 27, 200, 23));
		// The right pair mirrors it: port 2 at y 27 and port 3 at y 42, both left-aligned at x
		// 508.
		ArrayImageLabelInfo onScreenLabelCont0Port2 = new ArrayImageLabelInfo(_RHS_LABEL_X , 27, 200,
				JLabel.LEFT, "0 IN 2", "Controller 0 Port 2", _textCont0Port2,
				_model.getControllers().get(0).getDataPort(2));
		_arrayLabelObjs.add(onScreenLabelCont0Port2);

		_textCont0Port3 = CreateComponent(JLabel.LEFT, new Rectangle(508 , 55, 200, 23));
		ArrayImageLabelInfo onScreenLabelCont0Port3 = new ArrayImageLabelInfo(_RHS_LABEL_X , 42, 200,
				JLabel.LEFT, "0 IN 3", "Controller 0 Port 3", _textCont0Port3,
				_model.getControllers().get(0).getDataPort(3));
		_arrayLabelObjs.add(onScreenLabelCont0Port3);

		// on-screen labels
		_textFieldMgmtPort0 = CreateComponent(JLabel.LEFT, new Rectangle(280, 6, 240, 23));
		// Controller 0's INTF_MGMT list must be non-empty.
		ArrayImageLabelInfo onScreenLabelMgmtPort0 = new ArrayImageLabelInfo(_CENTER_LABEL_X , 8, 240,
				JLabel.CENTER, "Contr0 Mgmt Port", "Controller 0 Management Port", _textFieldMgmtPort0,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		// Five entries are added in all: four data ports and one management port.
		_arrayLabelObjs.add(onScreenLabelMgmtPort0);


		// Maximum and minimum equal the preferred 900×320, fixing the size for layout managers
		// that honour these limits.
		parent.setMaximumSize(new Dimension(900, 320));
		parent.setMinimumSize(new Dimension(900, 320));
	}

}
