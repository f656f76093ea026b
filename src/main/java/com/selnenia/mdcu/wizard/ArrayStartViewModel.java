/*
 * Wizard page model named ArrayStartPage that keeps the given storage array and shows the static
 * start panel.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;

public class ArrayStartViewModel extends WizardPageViewModel {
	MdcuStorageArray _model;
	
	ArrayStartViewModel(MdcuStorageArray array)
	{
		super( "ArrayStartPage");
		_model = array;
		
		setWizardPanel(new ArrayStartPanel());
	}
	
	
}
