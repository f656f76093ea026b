/*
 * Lays out the rear view of a single-controller array: a back-panel image with two data-port
 * labels and one management-port label for controller 0, at fixed pixel positions. The constructor
 * requires at least one controller, stores the display mode and active NIC, and reruns the base
 * class Init. Init calls InitArrayPanel here to fill the shared label list, and the base class
 * then adds, highlights and sets the text of those labels.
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

public class Array3000i_3200i_SimplexPortsPanel extends ArrayPortPanelBase {
	/**
	 * Pixel x positions for the absolute layout; controller 0 data labels sit at 218 and the
	 * management label at 355.
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 355;
	private static final int _LHS_LABEL_X = 218;
	private static final int _RHS_LABEL_X = 508;


	private JComponent _textFieldMgmtPort0;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;

	static Logger logger = Logger.getLogger(Array3000i_3200i_SimplexPortsPanel.class);

	public Array3000i_3200i_SimplexPortsPanel(DISPLAYTYPEENUM displayType,
			MdcuStorageArray model, EthernetPort activeNIC) {
		this._accessibleName = "MD 3000i Simplex Array Port Configuration Page";
		this._displayType = displayType;
		// Checked by setStorageArray; a model with no controllers is rejected and only logged,
		// leaving _model null and the port area empty.
		this._NumberControllersExpected = 1;
		setActiveIP(activeNIC);
		try {
			setStorageArray(model);
		} catch (Exception e) {
			logger.error("constructor", e);
		}
		// Second Init pass; the pass run by the base constructor had no model and built no port
		// labels.
		Init();
	}

	/* (non-Javadoc)
	 * @see com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase#InitArrayPanel(javax.swing.JPanel)
	 */
	@Override
	protected void InitArrayPanel(JPanel configPanel) {
		// Skips layout in the base constructor's Init pass and when the model was rejected.
		if (this._model == null)
			return;

		configPanel.setPreferredSize(new Dimension(750, 233));
		configPanel.setLayout(null);

		JLabel arrayImage = new JLabel("");
		arrayImage.setIcon(new ImageIcon(Array3000i_3200i_SimplexPortsPanel.class
				.getResource("/images/backview_3000i_3200i_simplex.PNG")));
		arrayImage.setBounds(_ARRAY_IMAGE_X, ArrayPortPanelBase._ARRAY_IMAGE_Y, 319, 169);
		configPanel.add(arrayImage);


		this._model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);



		_textCont0Port1 = CreateComponent(
				SwingConstants.RIGHT, new Rectangle(_OFFSET_X - 17, 2 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH,
						23));
		// The port 1 label sits at y 25 + 20 = 45; port 0 sits one row lower at 45 + 23 - 2 = 66.
		ArrayImageLabelInfo alinfo2 = new ArrayImageLabelInfo(_LHS_LABEL_X,
				ArrayPortPanelBase._ARRAY_IMAGE_Y + _IP_LABEL_HEIGHT, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.RIGHT, "0 IN 1",
				"Controller 0 Port 1", _textCont0Port1, this._model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(alinfo2);



		_textCont0Port0 = CreateComponent(
				SwingConstants.RIGHT, new Rectangle(_OFFSET_X - 17, 30 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH,
						23));
		ArrayImageLabelInfo alinfo3 = new ArrayImageLabelInfo(_LHS_LABEL_X,
				ArrayPortPanelBase._ARRAY_IMAGE_Y + _IP_LABEL_HEIGHT + 23 - 2, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.RIGHT,
				"0 IN 0", "Controller 0 Port 0", _textCont0Port0, this._model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(alinfo3);


		_textFieldMgmtPort0 = CreateComponent(
				SwingConstants.LEFT, new Rectangle(280, 6, 240, 23));
		// The management label is centered at x 355, y 28, and bound to the first management port
		// of controller 0.
		ArrayImageLabelInfo alinfo4 = new ArrayImageLabelInfo(_CENTER_LABEL_X, ArrayPortPanelBase._ARRAY_IMAGE_Y
				+ 3, ArrayPortPanelBase._MGMTPORT_WIDTH, SwingConstants.CENTER, "Contr0 Mgmt Port",
				"Controller 0 Management Port", _textFieldMgmtPort0,
				this._model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		_arrayLabelObjs.add(alinfo4);

		configPanel.setMaximumSize(new Dimension(750, 232));
		configPanel.setMinimumSize(new Dimension(750, 232));
	}

}
