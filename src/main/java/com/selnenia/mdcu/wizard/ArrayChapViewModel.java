/*
 * Wizard page view model holding the storage array for the CHAP page.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;

public class ArrayChapViewModel extends WizardPageViewModel {

	MdcuStorageArray _model;
	
	ArrayChapViewModel(MdcuStorageArray model) {
		super("ArrayChapPage");
		_model = model;
		 
		// The array must be set first, because the panel's constructor reads getModel().
		setWizardPanel(new ArrayChapPanel(this));
	}

	public MdcuStorageArray getModel() {
		return _model;
	}

	public void setModel(MdcuStorageArray _model) {
		this._model = _model;
	}

}
