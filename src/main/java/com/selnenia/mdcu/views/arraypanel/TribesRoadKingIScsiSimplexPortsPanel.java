/*
 * Builds the port-configuration view for a single-controller array of the second layout. The
 * constructor stores the display type, active port and an expected count of one, loads the model
 * and calls Init. InitArrayPanel places the picture and four entries by absolute coordinates, each
 * an ArrayImageLabelInfo tying a CreateComponent result to a position, caption and a port of
 * controller 0. Data ports 1 and 0 are placed first, then management ports 0 and 1, and every
 * entry is added to _arrayLabelObjs.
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

public class TribesRoadKingIScsiSimplexPortsPanel extends ArrayPortPanelBase {

	/**
	 * No shift, so _ARRAY_IMAGE_X is 195; the picture adds its own 80 below, and port entries use
	 * literal x values.
	 */
	private static final int _OFFSET_X = 0;

	private static final int _ARRAY_IMAGE_X = 0 + _OFFSET_X + 195;
	private static final int _CENTER_LABEL_X = 360 - 5;
	private static final int _LHS_LABEL_X = 190 + 3;
	private static final int _RHS_LABEL_X = 490;

	/**
	 * Per-port components; the digits are controller then port.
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
	 * Only controller 0 is read later, hence the count of one; a failing model load is logged and
	 * Init still runs.
	 */
	public TribesRoadKingIScsiSimplexPortsPanel(ArrayPortPanelBase.DISPLAYTYPEENUM displayType,
			MdcuStorageArray model, EthernetPort activePort) {
		this._accessibleName="MD 3860i Simplex Array Port Configuration Page";
		this._displayType = displayType;
		
		setActiveIP(activePort);
		this._NumberControllersExpected = 1;
		
		try {
			setStorageArray(model);
		} catch (Exception e) { 
			logger.error("constructor", e);
		}

		Init();
		
	}
	
	@Override
	protected void InitArrayPanel(JPanel panel) {
		// Without a model nothing is laid out, since each entry reads a port from it.
		if (null == this._model) {
			return;
		}
		
		// 340 tall, leaving room for the 180-high picture.
		panel.setPreferredSize(new Dimension(900, 340));
		
		// set layout to null for absolute positioning
		panel.setLayout(null);
		
		//add image to panel
		//
		JLabel aimage = new JLabel("");
		logger.info("resource=/images/Tribes_RdKng_iSCSI_sim.PNG");
		// The path is absolute on the classpath, and its upper-case extension has to match the
		// resource name exactly where lookups are case-sensitive, as inside a jar.
		URL imageURL = Wimbley10GArrayPortsPanel.class.getResource("/images/Tribes_RdKng_iSCSI_sim.PNG");
		logger.info("location of image: " + imageURL.toString());
		ImageIcon icon = new ImageIcon( imageURL);
		aimage.setIcon(icon);
		// Shifted 80 right of _ARRAY_IMAGE_X, so the picture spans x 275 to 575 and y 25 to 205.
		aimage.setBounds(_ARRAY_IMAGE_X + 80, 25, 300, 180);
		panel.add(aimage);

        // data ports of controller 0
        _textCont0Port1 = CreateComponent(SwingConstants.LEFT, new Rectangle(8, 27, 200, 23) );
	    // Port 1 at x 580 lies just past the picture's right edge at 575; port 0 at x 445 sits
	    // over it on a higher row at y 15.
	    ArrayImageLabelInfo aii_cont0Port1 = new ArrayImageLabelInfo(
	    		580, 35, 200, SwingConstants.LEFT, "0 IN 1", "Controller 0 Port 1", 
	    		this._textCont0Port1, 
	    		this._model.getControllers().get(0).getDataPort(1));
	     
	    this._arrayLabelObjs.add( aii_cont0Port1);

	    this._textCont0Port0 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 6, 200, 23) );
	    ArrayImageLabelInfo aii_cont0Port0 = new ArrayImageLabelInfo(
	    		445, 15, 200, SwingConstants.LEFT, "0 IN 0", "Controller 0 Port 0", 
	    		this._textCont0Port0, 
	    		this._model.getControllers().get(0).getDataPort(0));
	    this._arrayLabelObjs.add( aii_cont0Port0);

	    // management ports of controller 0
	    this._textFieldMgmtPort00 = CreateComponent(SwingConstants.RIGHT, new Rectangle( 8, 55, 240, 23) );
   	    // Controller 0 must report at least two management ports, or the get throws.
   	    ArrayImageLabelInfo aii_cont0Mgmt0 = new ArrayImageLabelInfo(        
   	    		263, 35, 240, SwingConstants.RIGHT, "Contr0 Mgmt Port 0", "Controller 0 Management Port 0", this._textFieldMgmtPort00, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		this._arrayLabelObjs.add( aii_cont0Mgmt0);
		
		// Management port 1 carries the Reserved caption here and sits left at x 103, while port 0
		// is right-aligned at x 263.
		this._textFieldMgmtPort01 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 6, 240, 23) );
		ArrayImageLabelInfo aii_cont0Mgmt1 = new ArrayImageLabelInfo(        
				103, 17, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 1 (Reserved)", "Controller 0 Management Port 1", this._textFieldMgmtPort01, _model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
		this._arrayLabelObjs.add( aii_cont0Mgmt1);

	}
}
