/*
 * Builds the port configuration view for a two-controller array with four data ports each, plus
 * one management port per controller. Both constructors record the display mode, expect two
 * controllers and load the array before Init; a load failure is logged and construction carries
 * on. InitArrayPanel is skipped while _model is null. Otherwise it places the back-view image and
 * creates ten ArrayImageLabelInfo entries: ports 0 and 1 of both controllers on the left, ports 2
 * and 3 on the right, and the management ports above and below the image. Every caption shares its
 * box's y, and the final size keeps the panel's current width.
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
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class HogsArrayPortsPanel extends ArrayPortPanelBase
{

	/**
	 * Left boxes start at x 8 and right boxes at x 528, the same value as _RHS_LABEL_X, so each
	 * right caption lines up with the left edge of its box.
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 425;
	private static final int _LHS_LABEL_X = 218 ;
	private static final int _RHS_LABEL_X = 528;
	
	/**
	 * Each holds the component InitArrayPanel created for the port its name refers to; they remain
	 * null until a model is laid out.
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

	static Logger logger= Logger.getLogger(HogsArrayPortsPanel.class);

	/**
	 * Takes no selected port; the three-argument constructor also records one in _activeIP before
	 * loading the array.
	 */
	public HogsArrayPortsPanel(DISPLAYTYPEENUM displayType,
			MdcuStorageArray mdcuStorageArray)
	{
		this._accessibleName =  "MD 3000i Simplex Array Port Configuration Page";
		_displayType = displayType;
		_NumberControllersExpected = 2;

		// Init runs even if loading fails and then lays out nothing if the model is still null.
		try {
			this.setStorageArray(mdcuStorageArray);
			
		} catch (Exception e) {
			logger.error("constructor" , e);
		}
		Init();
	

	}
	
	public HogsArrayPortsPanel (DISPLAYTYPEENUM displaytype, MdcuStorageArray mdcuStorageArray, EthernetPort selectedIP )
	{
		this._accessibleName =  "MD 3000i Simplex Array Port Configuration Page";
		_displayType = displaytype;
		this._activeIP = selectedIP;
		this._NumberControllersExpected =2;

		try {
			this.setStorageArray(mdcuStorageArray);
			
		} catch (Exception e) {
			logger.error("constructor" , e);
		}
		Init();

	}

	@Override
	protected void InitArrayPanel(JPanel panel)
	{
		if (_model == null) {
			//We don't have a model (yet) (this happens at construction time)
			return;
		}
		// No layout manager, so all positions below are absolute pixels within the panel.
		panel.setLayout(null);
	
		logger.info("getting URL of array image... ");
		// The absolute classpath path is resolved once for the log message and again when the icon
		// is built.
		URL backviewLocation = HogsArrayPortsPanel.class.getResource("/images/backviewHogs.PNG");
		logger.info("location of image: " + backviewLocation.toString());

		JLabel background = new JLabel("");
		background.setIcon(new ImageIcon(HogsArrayPortsPanel.class.getResource("/images/backviewHogs.PNG")));
		// The image occupies x 220 to 539 and y 25 to 194.
		background.setBounds(_ARRAY_IMAGE_X, _OFFSET_X, 319, 169);
		panel.add(background);

		int activePortY;
		int activePortLabelX;
		int activePortLabelY;
		int activePortWidth = 200;
		String activePortName;
		String activePortToolTip;
		EthernetPort activePort;
		JComponent activePortComponent;
		ArrayImageLabelInfo activePortLabel;
		
		// Left column from top to bottom: controller 0 port 1 (y 27), port 0 (y 55), then
		// controller 1 port 0 (y 142) and port 1 (y 167). Each caption uses its box's y, for
		// example 27 for the first.
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 27, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(1);
		activePortY=27;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY;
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
		
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 55, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(0);
		activePortY=55;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY;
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
		
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 142, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(0);
		activePortY=142;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "1 IN 0";
		activePortToolTip = "Controller 1 Port 0";
	
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.RIGHT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont1Port0 = activePortComponent;
		
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 167, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(1);
		
		activePortY=167;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "1 IN 1";
		activePortToolTip = "Controller 1 Port 1";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.RIGHT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont1Port1 = activePortComponent;
		
		// The right column holds ports 2 and 3: controller 0 lists port 2 at y 27 above port 3 at
		// y 55, while controller 1 lists port 3 at y 142 above port 2 at y 167.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(528, 27, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(2);
		
		activePortY=27;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY;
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
		
		activePortY=55;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY;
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
		
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(528, 142, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(3);
		
		activePortY=142;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "1 IN 3";
		activePortToolTip = "Controller 1 Port 3";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont1Port3 = activePortComponent;
		
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(528, 167, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(2);
		
		activePortY=167;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "1 IN 2";
		activePortToolTip = "Controller 1 Port 2";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont1Port2 = activePortComponent;
	
		// Controller 1's management box sits below the image at y 191, and controller 0's sits
		// above it at y 6, both 240 wide from x 280. Each controller's management list must be
		// non-empty for get(0).
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(280, 191, 240, 23));
		activePort = _model.getControllers().get(1).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_MGMT).get(0);
		
		activePortY=191;
		// X will be the center the of the box
		activePortLabelX=_CENTER_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "Contr1 Mgmt Port";
		activePortToolTip = "Controller 1 Management Port";
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				240, 
				SwingConstants.CENTER, 
				activePortName, 
				activePortToolTip,
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textFieldMgmtPort1 = activePortComponent;
		
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(280, 6, 240, 23)) ;
		activePort = _model.getControllers().get(0).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_MGMT).get(0);
		activePortY=6;
		// X will be the center the of the box
		activePortLabelX=_CENTER_LABEL_X;
		activePortLabelY=activePortY;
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
		
		// The final size keeps whatever width the panel reports now and forces the height to 210;
		// a panel 750 wide becomes 750 by 210, and a panel not yet sized reports width 0.
		Dimension  mySize = panel.getSize();
		mySize.height=210;
		panel.setSize(mySize);

		// Preferred, maximum and minimum all receive this size, so the container is asked for
		// exactly that size.
		panel.setPreferredSize(mySize);
		panel.setMaximumSize(mySize);
		panel.setMinimumSize(mySize);



	}

}
