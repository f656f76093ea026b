/*
 * Lays out the rear view of a two-controller array: a back-panel image, four data-port labels and
 * two management-port labels, all at fixed pixel positions. The constructor stores the display
 * mode, the active NIC and the storage model, which must have at least two controllers. It then
 * reruns the base class Init, which calls InitArrayPanel here to fill the shared label list. The
 * base class then adds, highlights and sets the text of those labels. Each port gets a clickable
 * label from CreateComponent, paired with the model's port in an ArrayImageLabelInfo.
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

public class Array3000i_3200i_PortsPanel extends ArrayPortPanelBase {
	/**
	 * Pixel x positions used with the absolute layout set in InitArrayPanel: controller 0 data
	 * labels sit at 218, controller 1 data labels at 497, and management labels are placed
	 * relative to 425.
	 */
	private static final int _OFFSET_X = 25;
	private static final int _ARRAY_IMAGE_X = 220;
	private static final int _CENTER_LABEL_X = 425;
	private static final int _LHS_LABEL_X = 218;
	private static final int _RHS_LABEL_X = 497;


	/**
	 * Clickable labels, one per port; each is also wrapped in an ArrayImageLabelInfo so the base
	 * class can add it to the panel and map it to its port.
	 */
	private JComponent _textFieldMgmtPort0;
	private JComponent _textCont0Port0;
	private JComponent _textCont0Port1;
	private JComponent _textFieldMgmtPort1;
	private JComponent _textCont1Port0;
	private JComponent _textCont1Port1;

	static Logger logger = Logger.getLogger(Array3000i_3200i_PortsPanel.class);

	public Array3000i_3200i_PortsPanel(DISPLAYTYPEENUM displayType,
			MdcuStorageArray model, EthernetPort activeNIC) {
		this._accessibleName = "MD 3000i Simplex Array Port Configuration Page";
		// The label list is still empty at this point, so no label is highlighted yet;
		// initIpLabels applies the bold blue highlight once the labels exist.
		setActiveIP(activeNIC);
		this._displayType = displayType;
		// Must be set before setStorageArray, which rejects a model with fewer controllers than
		// this.
		this._NumberControllersExpected = 2;
		// If the model is rejected or null, the error is only logged and _model stays null, so the
		// panel is built without the array image and port labels.
		try {
			setStorageArray(model);
		} catch (Exception e) {
			logger.error("constructor", e);
		}
		// The base constructor has already run Init once with no model; this second pass builds
		// the panel with the model and settings stored above.
		Init();
	}

	/* (non-Javadoc)
	 * @see com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase#InitArrayPanel(javax.swing.JPanel)
	 */
	@Override
	protected void InitArrayPanel(JPanel configPanel) {
		// Returns during the Init pass made by the base constructor, before this constructor has
		// stored the model, and also after a rejected model.
		if (this._model == null)
			return;

		configPanel.setPreferredSize(new Dimension(750, 233));
		// Absolute positioning, so the setBounds rectangles below take effect directly.
		configPanel.setLayout(null);

		JLabel arrayImage = new JLabel("");
		arrayImage.setIcon(new ImageIcon(Array3000i_3200i_PortsPanel.class
				.getResource("/images/backview_3000i_3200i.PNG")));
		arrayImage.setBounds(_ARRAY_IMAGE_X, ArrayPortPanelBase._ARRAY_IMAGE_Y, 319, 169);
		configPanel.add(arrayImage);


		this._model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);
		this._model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);



		_textCont0Port1 = CreateComponent(
				SwingConstants.RIGHT, new Rectangle(_OFFSET_X - 17, 2 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH,
						23));
		// Controller 0 labels are right-aligned on the left side; the y for port 1 is 25 + 20 - 3
		// = 42, and port 0 sits one 23-pixel row lower at 65.
		ArrayImageLabelInfo alinfo2 = new ArrayImageLabelInfo(_LHS_LABEL_X,
				ArrayPortPanelBase._ARRAY_IMAGE_Y + _IP_LABEL_HEIGHT - 3, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.RIGHT, "0 IN 1",
				"Controller 0 Port 1", _textCont0Port1, this._model.getControllers().get(0).getDataPort(1));
		_arrayLabelObjs.add(alinfo2);



		_textCont0Port0 = CreateComponent(
				SwingConstants.RIGHT, new Rectangle(_OFFSET_X - 17, 30 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH,
						23));
		ArrayImageLabelInfo alinfo3 = new ArrayImageLabelInfo(_LHS_LABEL_X,
				ArrayPortPanelBase._ARRAY_IMAGE_Y + _IP_LABEL_HEIGHT + 23 - 3, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.RIGHT,
				"0 IN 0", "Controller 0 Port 0", _textCont0Port0, this._model.getControllers().get(0).getDataPort(0));
		_arrayLabelObjs.add(alinfo3);


		_textCont1Port0 = CreateComponent(
				SwingConstants.LEFT, new Rectangle(_OFFSET_X - 17, 117 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH, 23));
		// Controller 1 labels mirror controller 0 on the right side at x 497, left-aligned, with
		// port 0 at y 42 and port 1 at y 65.
		ArrayImageLabelInfo alinfo6 = new ArrayImageLabelInfo(_RHS_LABEL_X, ArrayPortPanelBase._ARRAY_IMAGE_Y
				+ _IP_LABEL_HEIGHT - 3, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.LEFT, "1 IN 0", "Controller 1 Port 0",
				_textCont1Port0, this._model.getControllers().get(1).getDataPort(0));
		_arrayLabelObjs.add(alinfo6);


		_textCont1Port1 = CreateComponent(
				SwingConstants.LEFT, new Rectangle(_OFFSET_X - 17, 142 + ArrayPortPanelBase._ARRAY_IMAGE_Y, _DATAPORT_WIDTH, 23));
		ArrayImageLabelInfo alinfo5 = new ArrayImageLabelInfo(_RHS_LABEL_X, ArrayPortPanelBase._ARRAY_IMAGE_Y
				+ _IP_LABEL_HEIGHT + 23 - 3, ArrayPortPanelBase._DATAPORT_WIDTH, SwingConstants.LEFT, "1 IN 1", "Controller 1 Port 1",
				_textCont1Port1, this._model.getControllers().get(1).getDataPort(1));
		_arrayLabelObjs.add(alinfo5);



		_textFieldMgmtPort1 = CreateComponent(
				SwingConstants.LEFT, new Rectangle(280, 191, _MGMTPORT_WIDTH, 23));
		// The controller 1 management label goes below the image at y 25 + 143 = 168 and is bound
		// to the first management port the controller reports.
		ArrayImageLabelInfo alinfo1 = new ArrayImageLabelInfo(_CENTER_LABEL_X, ArrayPortPanelBase._ARRAY_IMAGE_Y + 143,
				ArrayPortPanelBase._MGMTPORT_WIDTH, SwingConstants.CENTER, "Contr1 Mgmt Port",
				"Controller 1 Management Port", _textFieldMgmtPort1,
				this._model.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		_arrayLabelObjs.add(alinfo1);


		_textFieldMgmtPort0 = CreateComponent(
				SwingConstants.LEFT, new Rectangle(280, 6, 240, 23));
		// The controller 0 management label goes above the image at x 425 - 70 = 355 and y 26.
		ArrayImageLabelInfo alinfo4 = new ArrayImageLabelInfo(_CENTER_LABEL_X - 70, ArrayPortPanelBase._ARRAY_IMAGE_Y
				+ 1, ArrayPortPanelBase._MGMTPORT_WIDTH, SwingConstants.CENTER, "Contr0 Mgmt Port",
				"Controller 0 Management Port", _textFieldMgmtPort0,
				this._model.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0));
		_arrayLabelObjs.add(alinfo4);

		configPanel.setMaximumSize(new Dimension(750, 232));
		configPanel.setMinimumSize(new Dimension(750, 232));
	}

}
