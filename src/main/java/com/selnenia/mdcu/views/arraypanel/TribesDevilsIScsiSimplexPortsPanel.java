/*
 * Builds the port-configuration view for a single-controller array. The constructor sets the
 * display type, the active port and an expected controller count of one, loads the model and calls
 * Init. InitArrayPanel places a picture and four entries by absolute coordinates. Each entry is an
 * ArrayImageLabelInfo that ties a CreateComponent result to a position, caption and a port of
 * controller 0: data ports 1 and 0, then management ports 0 and 1. All four entries are added to
 * _arrayLabelObjs.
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

public class TribesDevilsIScsiSimplexPortsPanel extends ArrayPortPanelBase {

	/**
	 * With this shift _ARRAY_IMAGE_X comes to 260; the port entries below use literal coordinates
	 * rather than the label constants.
	 */
	private static final int _OFFSET_X = 65;

	// layout of controls coordinates
	private static final int _ARRAY_IMAGE_X = 195 + _OFFSET_X;
	private static final int _CENTER_LABEL_X = 420;
	private static final int _LHS_LABEL_X = 448 - 190;
	private static final int _RHS_LABEL_X = 740 - 190;

	/**
	 * Per-port components created in InitArrayPanel; the digits are controller then port.
	 */
	private JComponent _textFieldMgmtPort00;
	private JComponent _textFieldMgmtPort01;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;

	static Logger logger = Logger.getLogger(TribesDevilsIScsiSimplexPortsPanel.class);

	/**
	 * Only controller 0 is read later, so the expected count is one; a failing model load is
	 * logged and Init still runs.
	 */
	public TribesDevilsIScsiSimplexPortsPanel(ArrayPortPanelBase.DISPLAYTYPEENUM displayType, MdcuStorageArray model,
			EthernetPort activePort) {
		this._accessibleName = "MD 38xxi Simplex Array Port Configuration Page";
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
		// Without a model there are no ports to show, so nothing is laid out or added.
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

		logger.info("resource=/images/Tribes_Devils_iscsi_simp.png");
		// The path is absolute, so the class used for the lookup does not decide the package it
		// resolves from.
		URL imageURL = Wimbley10GArraySimplexPortsPanel.class.getResource("/images/Tribes_Devils_iscsi_simp.png");
		// A missing resource is logged at error level; a found one has its location logged at info
		// level.
		if (null == imageURL) {
			logger.error("Unable to load image for array.");
		} else {
			logger.info("location of image: " + imageURL.toString());
		}
		ImageIcon icon = new ImageIcon(imageURL);
		aimage.setIcon(icon);
		aimage.setBounds(_ARRAY_IMAGE_X, 25, 300, 160);
		panel.add(aimage);

		// data ports of controller 0
		this._textCont0Port1 = CreateComponent(SwingConstants.RIGHT, new Rectangle(280, 6, 200, 23));
		// Data port entries use literal positions on two rows: port 1 at (388, 25) and port 0 at
		// (258, 45), both right-aligned.
		ArrayImageLabelInfo aii_cont0Port1 = new ArrayImageLabelInfo(
				388, 25, 200, SwingConstants.RIGHT, "0 IN 1", "Controller 0 Port 1", this._textCont0Port1,
				_model.getControllers().get(0).getDataPort(1));
		this._arrayLabelObjs.add(aii_cont0Port1);

		this._textCont0Port0 = CreateComponent(SwingConstants.RIGHT, new Rectangle(280, 6, 200, 23));
		ArrayImageLabelInfo aii_cont0Port0 = new ArrayImageLabelInfo(
				258, 45, 200, SwingConstants.RIGHT, "0 IN 0", "Controller 0 Port 0", this._textCont0Port0,
				_model.getControllers().get(0).getDataPort(0));

		this._arrayLabelObjs.add(aii_cont0Port0);

		// management ports of controller 0
		_textFieldMgmtPort00 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 191, 240, 23));
		// Controller 0 must report at least two management ports, or the get throws.
		ArrayImageLabelInfo aii_cont0Mgmt0 = new ArrayImageLabelInfo(
				470, 158, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 0 (Reserved)",
				"Controller 0 Management Port 0", _textFieldMgmtPort00,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		this._arrayLabelObjs.add(aii_cont0Mgmt0);

		// Management port 1 at (565, 135) sits above port 0 at (470, 158), which carries the
		// Reserved caption; 565 is just past the picture's right edge at 260 + 300 = 560.
		_textFieldMgmtPort01 = CreateComponent(SwingConstants.LEFT, new Rectangle(280, 6, 240, 23));
		ArrayImageLabelInfo aii_cont0Mgmt1 = new ArrayImageLabelInfo(
				565, 135, 240, SwingConstants.LEFT, "Contr0 Mgmt Port 1", "Controller 0 Management Port 1", this._textFieldMgmtPort01,
				_model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(1));
		this._arrayLabelObjs.add(aii_cont0Mgmt1);

		// Maximum and minimum are both pinned to 750 by 200 after all entries are in place; the
		// preferred size stays 900 by 320.
		panel.setMaximumSize(new Dimension(750, 200));
		panel.setMinimumSize(new Dimension(750, 200));

	}
}
