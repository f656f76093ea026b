/*
 * Builds the port configuration view for a two-controller array: an absolutely positioned panel
 * with a back-view image in the middle and one entry component per port around it. The
 * constructors record the display mode, the selected port and the array, then call Init from the
 * base class. InitArrayPanel reads data ports 0 and 1 and the first management port of each
 * controller from _model. It pairs each port with a component from CreateComponent and a caption
 * position, and appends the six pairs to _arrayLabelObjs. Nothing is laid out while _model is
 * null, so the array has to be set before Init runs.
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

public class FBArrayPortsPanel extends ArrayPortPanelBase
{

	/**
	 * Pixel coordinates shared by every caption: _OFFSET_X gives the image its top edge at y 25,
	 * left captions anchor at x 218, right captions at x 535 and management captions at x 425.
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 425;
	private static final int _LHS_LABEL_X = 218 ;
	private static final int _RHS_LABEL_X = 535;
	
	/**
	 * Assigned only inside InitArrayPanel, each to the component created for the port its name
	 * refers to; they stay null while no model has been laid out.
	 */
	private JComponent _textFieldMgmtPort0;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;
	private JComponent _textFieldMgmtPort1;
	private JComponent _textCont1Port0;
	private JComponent _textCont1Port1;
	
	static Logger logger= Logger.getLogger(FBArrayPortsPanel.class);

	/**
	 * Sets the CONFIG mode but no storage array before Init, so InitArrayPanel draws nothing
	 * unless _model already holds one.
	 */
	public FBArrayPortsPanel()
	{
		_displayType = DISPLAYTYPEENUM.CONFIG;
		_accessibleName = "MD 3000i Duplex Array Port Configuration Page";
		Init(); // This will call the base class, initialize  
		// InitArrayPanel when done
		
	}
	
	/**
	 * Expects two controllers, because InitArrayPanel reads getControllers().get(1); the array is
	 * loaded before Init so the layout has a model to read.
	 */
	public FBArrayPortsPanel (DISPLAYTYPEENUM displaytype, MdcuStorageArray mdcuStorageArray, EthernetPort selectedIP )
	{
		_displayType = displaytype;
		setActiveIP(selectedIP);
		this._NumberControllersExpected =2;

		// A failure while loading the array is only logged; construction still finishes and Init
		// runs with whatever model resulted.
		try {
			this.setStorageArray(mdcuStorageArray);
			
		} catch (Exception e) {
			logger.error("constructor" , e);
		}
		Init(); // This will call the base class, initialize  
		// InitArrayPanel when done
	}

	@Override
	protected void InitArrayPanel(JPanel panel)
	{
		if (_model == null) {
			//We don't have a model (yet) (this happens at construction time)
			return;
		}
		panel.setPreferredSize(new Dimension(750,233));
		// With no layout manager, every child depends on the explicit bounds given here and in the
		// Rectangles passed to CreateComponent.
		panel.setLayout(null);
		
		JLabel background = new JLabel("");
		background.setIcon(new ImageIcon(FBArrayPortsPanel.class.getResource("/images/backviewFB.PNG")));
		// The image covers x 220 to 539 and y 25 to 194; the left-hand entry boxes span x 8 to
		// 208, just outside it.
		background.setBounds(_ARRAY_IMAGE_X, _OFFSET_X, 319, 169);
		panel.add(background);
		
		int activePortY;
		int activePortLabelX;
		int activePortLabelY;
		int activePortWidth = 200;
		String activePortName;
		String activePortToolTip;
		JComponent activePortComponent;
		EthernetPort activePort;
		ArrayImageLabelInfo activePortLabel;
		
		// Controller 0 port 1 gets a box on the left at y 27, while its caption sits on the right
		// side of the image at y 27+25 = 52.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(8, 27, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(1);
		activePortY=27;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY+25;
		activePortName = "0 IN 1";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.14");
		// Right-hand labels pass LEFT, left-hand labels pass RIGHT and management labels pass CENTER.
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
		
		// Controller 0 port 0 has its box at y 55 and its caption on the left at 55-3 = 52, level
		// with the port 1 caption on the opposite side.
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 55, 200, 23));
		activePort = _model.getControllers().get(0).getDataPort(0);
		
		activePortY=55;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY-3;
		activePortName = "0 IN 0";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.16");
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
		
		// Controller 1 repeats the pattern lower down: the port 0 caption is at y 142 on the left
		// and the port 1 caption at 167-25 = 142 on the right.
		activePortComponent=CreateComponent(SwingConstants.RIGHT,new Rectangle(8, 142, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(0);
		
		activePortY=142;
		activePortLabelX=_LHS_LABEL_X;
		activePortLabelY=activePortY;
		activePortName = "1 IN 0";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.18");
	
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
		
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(8, 167, 200, 23));
		activePort = _model.getControllers().get(1).getDataPort(1);
		
		activePortY=167;
		activePortLabelX=_RHS_LABEL_X;
		activePortLabelY=activePortY-25;
		activePortName = "1 IN 1";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.20");
		activePortLabel = new ArrayImageLabelInfo(
				activePortLabelX,
				activePortLabelY,
				activePortWidth, 
				SwingConstants.LEFT, 
				activePortName, 
				activePortToolTip, 
				activePortComponent, activePort);
		_arrayLabelObjs.add(activePortLabel);
		_textCont1Port1 = activePortComponent;
		
		// Both management boxes are 240 wide, spanning x 280 to 520, one below the image at y 191
		// and one above it at y 6.
		activePortComponent=CreateComponent(SwingConstants.LEFT,new Rectangle(280, 191, 240, 23));
		// Takes the first management port reported for controller 1, so that list must be
		// non-empty or get(0) fails.
		activePort = _model.getControllers().get(1).getInterfacePortsOfType(
				IntfPortFunctionalType.INTF_MGMT).get(0);
		
		activePortY=191;
		// X will be the center the of the box
		activePortLabelX=_CENTER_LABEL_X;
		// The caption y is 191-28 = 163, inside the lower edge of the image; controller 0's
		// management caption further down is placed at 6+24 = 30.
		activePortLabelY=activePortY-28;
		activePortName = "Contr1 Mgmt Port";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.22");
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
		activePortLabelY=activePortY+24;
		activePortName = "Contr0 Mgmt Port";
		activePortToolTip = Messages.getString("FBArrayPortsPanel.24");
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
	
		// Minimum and maximum pin the panel at 750 by 232, one pixel shorter than the preferred
		// height set at the start.
		panel.setMaximumSize(new Dimension(750,232));
		panel.setMinimumSize(new Dimension(750,232));
			
	}

}
