/*
 * Builds the port configuration view for a single-controller array: a back-view image with entry
 * components for controller 0's two data ports and its management port. The constructor records
 * the display mode and selected port, expects one controller, loads the array and then calls Init.
 * InitArrayPanel does nothing until _model is set. For each port it appends an ArrayImageLabelInfo
 * holding the port, its component and a caption position to _arrayLabelObjs.
 */
package com.selnenia.mdcu.views.arraypanel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ArrayImageLabelInfo;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class FBArraySimplexPortsPanel extends ArrayPortPanelBase {


	/**
	 * Same grid as the two-controller view, except that right-hand captions anchor at x 532.
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 425;
	private static final int _LHS_LABEL_X = 218 ;
	private static final int _RHS_LABEL_X = 532;
	
	/**
	 * Assigned only by InitArrayPanel, each to the component created for the port its name refers
	 * to.
	 */
	private JComponent _textFieldMgmtPort0;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;

	static Logger logger= Logger.getLogger(FBArraySimplexPortsPanel.class);

	public FBArraySimplexPortsPanel(DISPLAYTYPEENUM type, MdcuStorageArray array, EthernetPort selectedPort) {
		this._accessibleName =  "MD 3000i Simplex Array Port Configuration Page";
		setActiveIP(selectedPort);
		_displayType = type;
		_NumberControllersExpected = 1;

		// A loading error is only logged; Init still runs, and it skips the layout if no model
		// resulted.
		try {
			this.setStorageArray(array);
			
		} catch (Exception e) {
			logger.error("constructor" , e);
		}
		Init();

	}

	@Override
	protected void InitArrayPanel(JPanel panel)
	{
		if (_model == null) {
			return;
		}

		panel.setPreferredSize(new Dimension(750,233));

		panel.setLayout(null);
		
		JLabel background = new JLabel("");
		background.setIcon(new ImageIcon(FBArraySimplexPortsPanel.class.getResource("/images/backviewFB_simplex.PNG")));
		background.setBounds(_ARRAY_IMAGE_X, _OFFSET_X, 319, 169);
		panel.add(background);

		_model.getControllers().get(0).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_DATA);
		int activePortY;
		int activePortLabelX;
		int activePortLabelY;
		int activePortWidth = 200;
		String activePortName;
		String activePortToolTip;
		EthernetPort activePort;
		JComponent activePortComponent;
		ArrayImageLabelInfo activePortLabel;
		
		// Port 1's box is at y 142, but its caption is raised to 142-78 = 64 on the right, level
		// with the port 0 caption at 55+9 = 64 on the left.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(8, 142, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(1);
		activePortY=142;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY-78;
		activePortName = "0 IN 1";
		// Tooltips here are literal strings, not Messages lookups as in the two-controller view.
		activePortToolTip = "Controller 0 Port 1";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName,
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont0Port1 = activePortComponent;
		
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 55, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(0);
		activePortY=55;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY+9;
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

		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(280, 6, 240, 23));
		// Uses the first management port of controller 0, so an empty list makes get(0) fail.
		activePort = _model.getControllers().get(0).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_MGMT).get(0);
		activePortY=6;
		// X will be the center the of the box
		activePortLabelX=_CENTER_LABEL_X;
		// The management box sits above the image at y 6, and its centred caption is placed at
		// 6+40 = 46.
		activePortLabelY=activePortY+40;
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
		
		// The panel is pinned to 750 by 232 after the preferred 750 by 233 set at the start.
		panel.setMaximumSize(new Dimension(750,232));
		panel.setMinimumSize(new Dimension(750,232));
	
	}

}
