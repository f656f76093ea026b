/*
 * Builds the port-configuration view for a two-controller array. The constructor records the
 * display type and active port, sets the expected controller count to two, loads the model and
 * then calls Init. InitArrayPanel, which overrides the base class hook, lays out its panel by
 * absolute coordinates: an array picture first, then one entry per port. Each entry is an
 * ArrayImageLabelInfo that ties a component from CreateComponent to a position, caption and a port
 * read from the model. It adds four data ports and four management ports, two of each per
 * controller, and collects every entry in _arrayLabelObjs.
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

public class TribesDevilsIScsiDuplexPortsPanel extends ArrayPortPanelBase {

	private static final int _OFFSET_X = 65;
	
	/**
	 * Works out to 195 + 65 = 260; the picture is 300 wide, so it spans x 260 to 560.
	 */
	private static final int _ARRAY_IMAGE_X = 195 + _OFFSET_X;
    private static final int _CENTER_LABEL_X = 420;
    /**
     * _LHS_LABEL_X is 258 and _RHS_LABEL_X is 550; label x values below are derived from these or
     * written as literals.
     */
    private static final int _LHS_LABEL_X = 448 - 190;
    private static final int _RHS_LABEL_X = 740 - 190;
	
   	/**
   	 * Per-port components created in InitArrayPanel; the digits are controller then port, so
   	 * _textFieldMgmtPort10 is controller 1, management port 0.
   	 */
   	private JComponent _textFieldMgmtPort00;
	private JComponent _textFieldMgmtPort01;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;
	private JComponent _textFieldMgmtPort10;
	private JComponent _textFieldMgmtPort11;	
	private JComponent _textCont1Port0;
	private JComponent _textCont1Port1;
	
	
	static Logger logger = Logger.getLogger(TribesDevilsIScsiDuplexPortsPanel.class);

	/**
	 * The display type, active port and expected count are assigned before setStorageArray and
	 * Init, so they are already in place when Init runs. A failure while loading the model is only
	 * logged, and construction still goes on to Init.
	 */
	public TribesDevilsIScsiDuplexPortsPanel(ArrayPortPanelBase.DISPLAYTYPEENUM displayType,
			                                 MdcuStorageArray model,
			                                 EthernetPort activePort) { 
		this._accessibleName = "MD 38xxi Duplex Array Port Configuration Page";
		this._displayType = displayType;

		setActiveIP( activePort );
		this._NumberControllersExpected = 2;

		try {
			setStorageArray(model);
		} catch (Exception e) {
			logger.error("constructor", e);
		}

		Init();
	}
	
	@Override
	protected void InitArrayPanel(JPanel panel) {
		// With no model there are no ports to read, so the panel is left untouched: no layout,
		// size or children.
		if (null == this._model) {
			return;
		}
		
	    panel.setPreferredSize(new Dimension(900, 320));
		
		// set layout to null for absolute positioning
		panel.setLayout(null);
		
		//
		// add image to Array panel
		//
		JLabel aimage = new JLabel("");
		logger.info("getting URL of array image... ");
		// The leading slash makes the path absolute on the classpath, so it is not resolved
		// relative to this class's package.
		URL imageURL = TribesDevilsIScsiDuplexPortsPanel.class.getResource("/images/Tribes_Devils_iscsi_dup.png");
		logger.info("location of image: " + imageURL.toString());
		ImageIcon icon = new ImageIcon( imageURL);
		aimage.setIcon(icon);
		// With a null layout every child needs explicit bounds; without them it keeps a zero size
		// and does not show.
		aimage.setBounds(_ARRAY_IMAGE_X, 25, 300, 160);
		panel.add(aimage);
		
		// data ports of both controllers
		_textCont0Port1 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 6, 200, 23) );
	    // Each entry pairs the component just made with x, y, width, text alignment, a short
	    // caption, a long name and the model's port; here x is 258 + 65 = 323.
	    ArrayImageLabelInfo aii_cont0port1 = new ArrayImageLabelInfo(        
	    		_LHS_LABEL_X + 65, 27, 200, SwingConstants.LEFT, "0 IN 1", "Controller 0 Port 1", _textCont0Port1, _model.getControllers().get(0).getDataPort(1));
	    _arrayLabelObjs.add( aii_cont0port1);

	    _textCont0Port0 = CreateComponent(SwingConstants.RIGHT, new Rectangle(8, 55, 200, 23) );
	    ArrayImageLabelInfo aii_cont0Port0 = new ArrayImageLabelInfo(
	    		_LHS_LABEL_X, 52, 200, SwingConstants.RIGHT, "0 IN 0", "Controller 0 Port 0", _textCont0Port0, _model.getControllers().get(0).getDataPort(0));
	    _arrayLabelObjs.add( aii_cont0Port0);

	    // Reading controller index 1 needs the model to hold at least two controllers, matching
	    // the expected count of two set in the constructor.
	    _textCont1Port0 = CreateComponent(SwingConstants.RIGHT, new Rectangle( 8, 142, 200, 23) );
	    ArrayImageLabelInfo aii_cont1port0 = new ArrayImageLabelInfo(
	    		_LHS_LABEL_X, 130, 200, SwingConstants.RIGHT, "1 IN 0", "Controller 1 Port 0", _textCont1Port0, _model.getControllers().get(1).getDataPort(0));
	    _arrayLabelObjs.add( aii_cont1port0);
	    
	    _textCont1Port1 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 191, 200, 23) );
	    // _CENTER_LABEL_X + 3 gives x = 423 with centred text, unlike the other three data port
	    // entries.
	    ArrayImageLabelInfo aii_cont1port1 = new ArrayImageLabelInfo(
	    		_CENTER_LABEL_X + 3, 155, 200, SwingConstants.CENTER, "1 IN 1", "Controller 1 Port 1", _textCont1Port1, _model.getControllers().get(1).getDataPort(1));
	    _arrayLabelObjs.add( aii_cont1port1);

		// management ports of controller 0
		this._textFieldMgmtPort00 = CreateComponent(SwingConstants.LEFT, new Rectangle( 280, 6, 240, 23) );
   	    // Each controller must report at least two management ports, or the get throws.
   	    ArrayImageLabelInfo aii_cont0Mgmt0 = new ArrayImageLabelInfo(        
   	    		460, 30, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 0 (Reserved)", "Controller 0 Management Port 0", this._textFieldMgmtPort00, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		this._arrayLabelObjs.add( aii_cont0Mgmt0);
		
		// Management port 1 entries sit at x = 565, just past the picture's right edge at 260 +
		// 300 = 560, while port 0 entries at x = 460 lie over the picture and carry the Reserved
		// caption.
		this._textFieldMgmtPort01 = CreateComponent(SwingConstants.LEFT, new Rectangle( 8, 27, 240, 23) );
		ArrayImageLabelInfo aii_cont0Mgmt1 = new ArrayImageLabelInfo(        
				565, 52, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 1", "Controller 0 Management Port 1", this._textFieldMgmtPort01, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
		this._arrayLabelObjs.add( aii_cont0Mgmt1);

		// management ports of controller 1
		_textFieldMgmtPort10 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 191, 240, 23) );
	    // Controller 1's management entries reuse controller 0's x values of 460 and 565, lower
	    // down at y 155 and 130.
	    ArrayImageLabelInfo aii_cont1Mgmt0 = new ArrayImageLabelInfo(        
	    		460, 155, 240, SwingConstants.LEFT, "Contr1 Mgmt Port 0 (Reserved)", "Controller 1 Management Port 0", this._textFieldMgmtPort10, _model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		this._arrayLabelObjs.add( aii_cont1Mgmt0);

        this._textFieldMgmtPort11 = CreateComponent(SwingConstants.LEFT, new Rectangle(8, 167, 240, 23));
        ArrayImageLabelInfo aii_cont1Mgmt1 = new ArrayImageLabelInfo
                                           ( 565, 130, 240, SwingConstants.LEFT, 
                                             "Contr1 Mgmt Port 1", 
                                             "Controller 1 Management Port 1", 
                                             this._textFieldMgmtPort11, 
                                             _model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
        this._arrayLabelObjs.add(aii_cont1Mgmt1);

		// Maximum and minimum are both pinned to 750 by 200 once every entry is added; the
		// preferred size set above stays 900 by 320.
		panel.setMaximumSize(new Dimension(750, 200));
		panel.setMinimumSize(new Dimension(750, 200));
	}
}
