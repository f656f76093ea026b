/*
 * Builds the port configuration view for a single controller with four data ports and one
 * management port. The three-argument constructor records the display mode and selected port,
 * expects one controller, loads the array and then calls Init. The no-argument form sets only the
 * CONFIG mode and the accessible name before Init. InitArrayPanel returns early while _model is
 * null; otherwise it adds the back-view image and appends five ArrayImageLabelInfo entries to
 * _arrayLabelObjs, one per port of controller 0. Caption positions are fixed numbers rather than
 * offsets from the box positions.
 */
package com.selnenia.mdcu.views.arraypanel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ArrayImageLabelInfo;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class HogsArraySimplexPortsPanel extends ArrayPortPanelBase {

	
	/**
	 * Grid shared with the two-controller view: the image at x 220 and y 25, with captions at x
	 * 218 (left), 528 (right) and 425 (management).
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 425;
	private static final int _LHS_LABEL_X = 218 ;
	private static final int _RHS_LABEL_X = 528;
	
	/**
	 * The controller 0 fields receive the components InitArrayPanel creates for those ports.
	 */
	private JComponent _textFieldMgmtPort0;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;
	private JComponent _textCont0Port2;
	private JComponent _textCont0Port3;
	private JComponent _textFieldMgmtPort1;
	private JComponent _textCont1Port0;
	private JComponent _textCont1Port1;
	private JComponent _textCont1Port2;
	private JComponent _textCont1Port3;
	private JCheckBox _chckbxShowIPv6;

	static Logger logger= Logger.getLogger(HogsArraySimplexPortsPanel.class);

	/**
	 * Supplies no array, so InitArrayPanel finds no model to lay out unless _model is already set.
	 */
	public HogsArraySimplexPortsPanel() {
		this._accessibleName =  "MD 3000i Simplex Array Port Configuration Page";
		_displayType = DISPLAYTYPEENUM.CONFIG;
		Init();
		
	}

	public HogsArraySimplexPortsPanel(DISPLAYTYPEENUM type, MdcuStorageArray array, EthernetPort selectedPort) {
		
		this._displayType = type;
		setActiveIP(selectedPort);
		_NumberControllersExpected = 1;

		// A load failure is only logged, and Init still follows.
		try {
			this.setStorageArray(array);
			
		} catch (Exception e) {
			logger.error("constructor" , e);
		}
		Init();

	}

	@Override
	protected void InitArrayPanel(JPanel panel) {
		if (_model == null) {
			return;
		}
		
		panel.setPreferredSize(new Dimension(750,233));

		panel.setLayout(null);
		
		JLabel background = new JLabel("");
		background.setIcon(new ImageIcon(HogsArraySimplexPortsPanel.class.getResource("/images/backviewHogs_simplex.PNG")));
		background.setBounds(_ARRAY_IMAGE_X, _OFFSET_X, 319, 169);
		panel.add(background);

		int activePortLabelX;
		int activePortLabelY;
		int activePortWidth = 200;
		String activePortName;
		String activePortToolTip;
		EthernetPort activePort;
		JComponent activePortComponent;
		ArrayImageLabelInfo activePortLabel;

		// Left side: port 1's box is at y 48 with its caption at 48+2 = 50, then port 0's box is
		// at y 70 with its caption at 70+4 = 74.
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 48, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(1);
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=48+2;
		activePortName = "0 IN 1";
		activePortToolTip = "Controller 0 Port 1";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.RIGHT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont0Port1 = activePortComponent;
		
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 70, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(0);
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=70+4;
		activePortName = "0 IN 0";
		activePortToolTip = "Controller 0 Port 0";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.RIGHT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont0Port0 = activePortComponent;

		// Right side: the port 2 and port 3 boxes sit at y 27 and 55, while their captions are
		// fixed at 50 and 74 so they line up with the left-hand captions.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(528, 27, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(2);
		
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=50;
		activePortName = "0 IN 2";
		activePortToolTip = "Controller 0 Port 2";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont0Port2 = activePortComponent;

		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(528, 55, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(3);
		
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=74;
		activePortName = "0 IN 3";
		activePortToolTip = "Controller 0 Port 3";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont0Port3 = activePortComponent;
		
		// The management box is 240 wide at x 280, y 45, and its caption at y 40 is centred on x
		// 425. get(0) needs controller 0 to report at least one management port.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(280, 45, 240, 23));
		activePort = _model.getControllers().get(0).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_MGMT).get(0);
		
		// X will be the center the of the box
		activePortLabelX=_CENTER_LABEL_X;
		activePortLabelY=40;
		activePortName = "Contr0 Mgmt Port";
		activePortToolTip = "Controller 0 Management Port";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				240, 
				SwingConstants.CENTER, 
				activePortName, 
				activePortToolTip,
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textFieldMgmtPort0 = activePortComponent;
		
		// The panel is pinned to 750 by 232, one pixel below the preferred height set at the
		// start.
		panel.setMaximumSize(new Dimension(750,232));
		panel.setMinimumSize(new Dimension(750,232));
	}

}
