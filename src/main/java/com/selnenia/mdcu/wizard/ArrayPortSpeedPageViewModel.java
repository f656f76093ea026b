/*
 * Page view model for port speed: it holds the storage array, creates an ArrayPortSpeedPanel
 * linked to itself and registers it as the wizard panel; setModel replaces the array later.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;

public class ArrayPortSpeedPageViewModel extends WizardPageViewModel {
	
	MdcuStorageArray _model;

	/**
	 * Package-private, so only classes in this package can create the page.
	 */
	ArrayPortSpeedPageViewModel(MdcuStorageArray model) {
		super("ArrayPortSpeedPage");
		_model = model;
		ArrayPortSpeedPanel panel = new ArrayPortSpeedPanel(this);
		this.setWizardPanel(panel);
	}
	
	public MdcuStorageArray getModel(){
		return _model;
	}
	public void setModel(MdcuStorageArray model){
		_model = model;
	}

}
