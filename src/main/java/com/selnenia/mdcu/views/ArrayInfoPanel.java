package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.ControllerInfoPanel;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Array information panel.  
 * Shows one information panel per controller of the storage array.
 *
 */
@SuppressWarnings("serial")
public class ArrayInfoPanel extends JPanel {

	private MdcuStorageArray _storageArray;
	private JLabel lblNewLabel_2;
	private String _arrayStatusLabel;
	List<ControllerInfoPanel> _controllerPanels;

	/**
	 * Constructor
	 * 
	 * @param storageArray MdcuStorageArray
	 */
	public ArrayInfoPanel(MdcuStorageArray storageArray) {
			
		_storageArray = storageArray;
		
		InitUI();
		
	}

	/**
	 * Initialize panel user interface
	 */
	private void InitUI() {
		// Controller panels run left to right with 20 pixel horizontal and 5 pixel vertical gaps,
		// and wrap when the panel is too narrow.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 20, 5);
		flowLayout.setAlignment(FlowLayout.LEFT);
		this.setLayout(flowLayout);

		_controllerPanels = new ArrayList<ControllerInfoPanel>();
		// The controller list is read once here, one panel per controller in list order. The index
		// tells each panel its position. Controllers added later get no panel.
		for (int i=0; i < _storageArray.getControllers().size(); i++) {
			ControllerInfoPanel panel = new ControllerInfoPanel(_storageArray.getControllers().get(i), i);	
			_controllerPanels.add(panel);
			this.add(panel);
		}
		
	}

	/**
	 * Initialize data bindings
	 */
	protected void initDataBindings() {

	}

	/**
	 * Refresh data in panel
	 */
	public void refresh() {
		
		// Only the panels built at construction are refreshed.
		for (ControllerInfoPanel panel : _controllerPanels) {
			panel.refresh();
		}
	}

	/**
	 * Gets array status label
	 * 
	 * @return status label
	 */
	@SuppressWarnings("unused")
	public String getArrayStatusLabel() {
		// Built from the array's current status on every call. The value stored by
		// setArrayStatusLabel is not used here.
		return Messages.getString("ArrayInfoPanel.0") + _storageArray.getStatusAsString(); //$NON-NLS-1$
	}
	public void setArrayStatusLabel(String arrayStatusLabel) {
		this._arrayStatusLabel = arrayStatusLabel;
	}
}
