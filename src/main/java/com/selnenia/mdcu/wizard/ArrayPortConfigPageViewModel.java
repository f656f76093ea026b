/*
 * Page view model for port configuration: it stores the storage array and an optional Ethernet
 * port, then builds its ArrayPortConfigPage and registers it as the wizard panel.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;
import com.selnenia.pvcf.EthernetPort;

public class ArrayPortConfigPageViewModel extends WizardPageViewModel {
	
	MdcuStorageArray _model;
	EthernetPort _ip;
	
	public ArrayPortConfigPageViewModel(MdcuStorageArray model, EthernetPort port){
		super("ArrayPortConfigPage");
		// Assigned before the page is built because the page's constructor calls getModel().
		_model = model;
		_ip = port;
		ArrayPortConfigPage page = new ArrayPortConfigPage(this,_ip);
		this.setWizardPanel(page);
	}
	public ArrayPortConfigPageViewModel(MdcuStorageArray model){
		super("ArrayPortConfigPage");
		_model = model;
		// With no port, the page and its panel receive null.
		ArrayPortConfigPage page = new ArrayPortConfigPage(this,null);
		this.setWizardPanel(page);
	}
	public MdcuStorageArray getModel() {
		return _model;
	}
}
