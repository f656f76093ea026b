/*
 * Builds a fixed-position port panel for a one-controller array. The array picture goes into a
 * null-layout panel. For controller 0's data ports 0 and 1 and its first management port, a
 * component is created and registered in _arrayLabelObjs together with its caption position and
 * its port from the model. The constructor sets the display type, the active port and an expected
 * count of 1, loads the model, and calls Init last. Only controller 0 is read, so one controller
 * suffices, but it must have data ports 0 and 1.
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

// ==========================================================================
// Class Wimbley10GArraySimplexPortsPanel
// 10G Simplex Panel
// ==========================================================================
public class Wimbley10GArraySimplexPortsPanel extends ArrayPortPanelBase
{
	// **********************************************
	// * Statics
	// **********************************************
	private static final int _OFFSET_X = 65;
	/**
	 * Same x positions as the two-controller 10G panel: the picture spans x 260 to 560, with
	 * captions at 258 (left), 550 (right) and 420 (management).
	 */
	private static final int _ARRAY_IMAGE_X = 260;
	private static final int _CENTER_LABEL_X = 420;
	private static final int _LHS_LABEL_X = 258;
	private static final int _RHS_LABEL_X = 550;
	
	// **********************************************
	// * UI Controls section
	// **********************************************
	private JComponent	_textFieldMgmtPort0;
	private JComponent	_textCont0Port0;
	private JComponent	_textCont0Port1;
	
	
	// **********************************************
	// * Misc section
	// **********************************************
	static Logger logger = Logger.getLogger(Wimbley10GArraySimplexPortsPanel.class);
	
	public Wimbley10GArraySimplexPortsPanel(DISPLAYTYPEENUM ePaneType, MdcuStorageArray modelo, EthernetPort activePort) {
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
	 * Lays out the picture and the three port components in parent, appending an
	 * ArrayImageLabelInfo for each to _arrayLabelObjs.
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
		logger.info("resource=/images/wimbley_10G_iSCSI_simplex.PNG");

		// The image must be on the classpath at this absolute path; otherwise getResource returns
		// null and the toString call below throws.
		URL resource = Wimbley10GArraySimplexPortsPanel.class.getResource("/images/wimbley_iSCSI_simp.PNG");
		logger.info("location of image: " + resource.toString());
		label.setIcon(new ImageIcon(resource));
		// The picture is 300×160 at (260, 25), spanning y 25 to 185. That is 20 pixels shorter
		// than the 180 used by the two-controller 10G panel.
		label.setBounds(_ARRAY_IMAGE_X , 25, 300, 160);
		parent.add(label);
		//
		// add controls
		//
		//
		_textCont0Port0 = CreateComponent(JLabel.RIGHT, new Rectangle(8 , 55, 200, 23));
		// Both data-port captions share y 34: port 0 on the left at x 258, right-aligned, and port
		// 1 on the right at x 550, left-aligned.
		ArrayImageLabelInfo onScreenLabelCont0Port0 = new ArrayImageLabelInfo(_LHS_LABEL_X , 34, 200,
				JLabel.RIGHT, "0 IN 0", "Controller 0 Port 0", _textCont0Port0,
				_model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(onScreenLabelCont0Port0);

		_textCont0Port1 = CreateComponent(JLabel.LEFT, new Rectangle(550 , 27, 200, 23));
		// Controller 0 must have data port 1 as well as port 0.
		ArrayImageLabelInfo onScreenLabelCont0Port1 = new ArrayImageLabelInfo(_RHS_LABEL_X , 34, 200,
				JLabel.LEFT, "0 IN 1", "Controller 0 Port 1", _textCont0Port1,
				_model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(onScreenLabelCont0Port1);

		// on-screen labels
		_textFieldMgmtPort0 = CreateComponent(JLabel.LEFT, new Rectangle(280, 6, 240, 23));
		// Controller 0's INTF_MGMT list must hold at least one entry.
		ArrayImageLabelInfo onScreenLabelMgmtPort0 = new ArrayImageLabelInfo(_CENTER_LABEL_X , 14, 240,
				JLabel.CENTER, "Contr0 Mgmt Port", "Controller 0 Management Port", _textFieldMgmtPort0,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		// Three entries are added in all: data port 0, data port 1 and the management port.
		_arrayLabelObjs.add(onScreenLabelMgmtPort0);
		//
		//
		//
		parent.setMaximumSize(new Dimension(750, 200));
		parent.setMinimumSize(new Dimension(750, 200));
	}

}
