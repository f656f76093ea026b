/*
 * Builds the port-configuration view for a two-controller array of a second layout. Setup follows
 * the same sequence as the other panels: the constructor stores the display type, active port and
 * an expected count of two, loads the model and calls Init. InitArrayPanel then lays out by
 * absolute coordinates. The data port entries use the label constants, with port 0 centred over
 * and under the picture and port 1 to its right. The management port entries sit at literal x
 * values on the left. All eight entries, four per controller, go into _arrayLabelObjs.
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

public class TribesRoadKingIScsiDuplexPortsPanel extends ArrayPortPanelBase {

    /**
     * No shift is applied here, so _ARRAY_IMAGE_X is 195, _CENTER_LABEL_X is 355 and _LHS_LABEL_X
     * is 193.
     */
    private static final int _OFFSET_X = 0;

    private static final int _ARRAY_IMAGE_X = 0 + _OFFSET_X + 195;
    private static final int _CENTER_LABEL_X = 360 - 5;
    private static final int _LHS_LABEL_X = 190 + 3 ;
    private static final int _RHS_LABEL_X = 490;

   	/**
   	 * Per-port components created in InitArrayPanel; the digits are controller then port.
   	 */
   	private JComponent _textFieldMgmtPort00;
	private JComponent _textFieldMgmtPort01;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;
	private JComponent _textFieldMgmtPort10;
	private JComponent _textFieldMgmtPort11;	
	private JComponent _textCont1Port0;
	private JComponent _textCont1Port1;

	
	static Logger logger = Logger.getLogger(TribesRoadKingIScsiDuplexPortsPanel.class);

	/**
	 * Fields are set before setStorageArray and Init; a failing model load is logged and Init is
	 * still called.
	 */
	public TribesRoadKingIScsiDuplexPortsPanel( ArrayPortPanelBase.DISPLAYTYPEENUM displayType,
			                                    MdcuStorageArray model,
			                                    EthernetPort activePort) {
		this._accessibleName = "MD 3860i Duplex Array Port Configuration Page";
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
		// Without a model nothing is laid out, since every entry below reads ports from it.
		if (null == this._model) {
			return;
		}
		
	    // 340 tall, leaving room for the 180-high picture placed below.
	    panel.setPreferredSize(new Dimension(900, 340));
		
		// set layout to null for absolute positioning
		panel.setLayout(null);
		
		//
		// add image to Array panel
		//
		JLabel aimage = new JLabel("");
		logger.info("resource=/images/Tribes_RdKng_iSCSI_dup.png");
		// The absolute path resolves from the classpath root regardless of which class performs
		// the lookup.
		URL imageURL = Wimbley10GArrayPortsPanel.class.getResource("/images/Tribes_RdKng_iSCSI_dup.png");
		logger.info("location of image: " + imageURL.toString());
		ImageIcon icon = new ImageIcon( imageURL);
		aimage.setIcon(icon);
		// The picture spans x 195 to 495 and y 25 to 205.
		aimage.setBounds(_ARRAY_IMAGE_X, 25, 300, 180);
		panel.add(aimage);

		//	add controls to the panel: data ports first, then management ports
		this._textCont0Port1 = CreateComponent(SwingConstants.LEFT, new Rectangle(8, 27, 200, 23) );
	    // Port 1 entries for both controllers go at _RHS_LABEL_X + 5 = 495, right at the picture's
	    // edge, at y 37 and 168.
	    ArrayImageLabelInfo aii_cont0Port1 = new ArrayImageLabelInfo(
	    		    _RHS_LABEL_X + 5, 37, 200, SwingConstants.LEFT, "0 IN 1", "Controller 0 Port 1", 
	    		    this._textCont0Port1, 
	    		    this._model.getControllers().get(0).getDataPort(1));
	     
	    this._arrayLabelObjs.add( aii_cont0Port1);

	    this._textCont0Port0 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 6, 200, 23) );
	    // Port 0 entries use _CENTER_LABEL_X = 355, one above the picture at y 17 and one below it
	    // at y 190.
	    ArrayImageLabelInfo aii_cont0Port0 = new ArrayImageLabelInfo(
	    		  _CENTER_LABEL_X, 17, 200, SwingConstants.LEFT, "0 IN 0", "Controller 0 Port 0", 
	    		  this._textCont0Port0, 
	    		  this._model.getControllers().get(0).getDataPort(0));
	    this._arrayLabelObjs.add( aii_cont0Port0);

	    this._textCont1Port0 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 191, 200, 23) );
	    // Reading controller index 1 needs at least two controllers in the model, matching the
	    // expected count set in the constructor.
	    ArrayImageLabelInfo aii_cont1port0 = new ArrayImageLabelInfo(
	    		_CENTER_LABEL_X, 190, 200, SwingConstants.LEFT, "1 IN 0", "Controller 1 Port 0", 
	    		this._textCont1Port0, this._model.getControllers().get(1).getDataPort(0));
	    this._arrayLabelObjs.add( aii_cont1port0);
	    
	    this._textCont1Port1 = CreateComponent(SwingConstants.LEFT, new Rectangle( 8, 167, 200, 23) );
	    ArrayImageLabelInfo aii_cont1port1 = new ArrayImageLabelInfo(
	    		_RHS_LABEL_X + 5, 168, 200, SwingConstants.LEFT, "1 IN 1", "Controller 1 Port 1", 
	    		this._textCont1Port1, 
	    		this._model.getControllers().get(1).getDataPort(1));
	    this._arrayLabelObjs.add( aii_cont1port1);

	    // Both controllers need at least two management ports, or the get throws.
	    this._textFieldMgmtPort00 = CreateComponent(SwingConstants.LEFT, new Rectangle( 8, 55, 240, 23) );
   	    // Management port 0 of controller 0 is right-aligned at x 243, ending near the picture's
   	    // left edge at 195 + 240 - 243 offset; port 1 of each controller here carries the Reserved
   	    // caption, the reverse of the other layout.
   	    ArrayImageLabelInfo aii_cont0Mgmt0 = new ArrayImageLabelInfo(        
   	    		243, 37, 240, SwingConstants.RIGHT, "Contr0 Mgmt Port 0", "Controller 0 Management Port 0", this._textFieldMgmtPort00, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		this._arrayLabelObjs.add( aii_cont0Mgmt0);
		
		this._textFieldMgmtPort01 = CreateComponent(SwingConstants.RIGHT, new Rectangle(280, 6, 240, 23) );
		// A negative x is allowed with a null layout; the part left of zero falls outside the
		// panel's visible area.
		ArrayImageLabelInfo aii_cont0Mgmt1 = new ArrayImageLabelInfo(        
				-7, 17, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 1 (Reserved)", "Controller 0 Management Port 1", this._textFieldMgmtPort01, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
		this._arrayLabelObjs.add( aii_cont0Mgmt1);

        this._textFieldMgmtPort10 = CreateComponent(SwingConstants.LEFT, new Rectangle(8, 142, 240, 23));
        // Controller 1's management port 0 sits at x 3, level with its data port 1 at y 168.
        ArrayImageLabelInfo aii_cont1Mgmt0 = new ArrayImageLabelInfo
                                               ( 3, 168,  240, SwingConstants.LEFT, 
                                                 "Contr1 Mgmt Port 0", 
                                                 "Controller 1 Management Port 0", 
                                                 this._textFieldMgmtPort10, 
                                                 _model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
        this._arrayLabelObjs.add( aii_cont1Mgmt0);

        
        this._textFieldMgmtPort11 = CreateComponent(SwingConstants.RIGHT, new Rectangle( 280, 191, 240, 23) );
	    // Right-aligned at x 233 on the bottom row at y 190, alongside controller 1's data port 0.
	    ArrayImageLabelInfo aii_cont1Mgmt1 = new ArrayImageLabelInfo(        
	    		233, 190, 240, SwingConstants.RIGHT, "Contr1 Mgmt Port 1 (Reserved)", "Controller 1 Management Port 1", this._textFieldMgmtPort11, _model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
		this._arrayLabelObjs.add( aii_cont1Mgmt1);
	}
}
