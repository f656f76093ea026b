/*
 * Wizard page view model for the array name and password page, wrapping the storage array that the
 * panel edits.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;

public class ArrayNamePageViewModel extends WizardPageViewModel {

	protected MdcuStorageArray _model;
	protected String _arrayName;
	protected String _password;
	protected String _currentPassword;

	
	ArrayNamePageViewModel(MdcuStorageArray model) {
		super("ArrayNamePage");
		_model = model;
		 
		setWizardPanel(new ArrayNamePasswordPanel(this));
	}

	/**
	 * The name lives only on the array; the name getter and setter read and write it there.
	 */
	public String getArrayName() {
		return _model.getName();
	}

	public void setArrayName(String arrayName) {
		
		// The old name is read before the array is updated, so the event carries the old and new
		// values.
		String oldName = _model.getName();
		_model.setName(arrayName);
		firePropertyChange("arrayName", oldName, arrayName);
	}
	
	public void setCurrentPassword(String newCurrentPwd) {
		
		// Stored here and also written through to the array.
		_currentPassword = newCurrentPwd;
		MdcuStorageArray ma = getModel();
		ma.setCurrentPassword(newCurrentPwd);
		
	}
	
	public MdcuStorageArray getModel() {
		return _model;
	}

	public void setModel(MdcuStorageArray _model) {
		this._model = _model;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String _password) {
		
		// Unlike the current password, this value is kept only in the view model and is announced
		// by a property change.
		String oldPwd = this._password;
		this._password = _password;

		firePropertyChange("password", oldPwd, this._password);

	}

}
