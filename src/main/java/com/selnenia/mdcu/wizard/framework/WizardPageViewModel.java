/*
 * Holds the state of one wizard page: its panel, id, instruction step, help id and text, and a
 * validity flag. WizardModel links itself to the page through setWizardmodel before calling
 * activating, which passes the page's help id to that model. Changes made with setValid reach
 * WizardModel as "valid" property events, which turn its navigation buttons on or off. By default
 * the three request methods return true and pageDisplayed does nothing.
 */
package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.datamodel.AbstractModel;

import javax.swing.JPanel;

public class WizardPageViewModel extends AbstractModel {
	
	protected JPanel _wizardPanel;
	protected String _id;
	protected String _instructionStep;
	protected boolean _valid;
	/**
	 * Read by both disableDefaultNext and isDisableDefaultNext; starts false.
	 */
	protected boolean _disableDefaultNext = false;
	protected String _helpText;
	protected String _helpId = "";

	public boolean nextRequested() {
		return true;
	}

	public boolean prevRequested() {
		return true;
	}
	public boolean finishRequested() {
		return true;
	}
	
	public boolean disableDefaultNext() {
		return _disableDefaultNext;
	}

	protected WizardModel _wizardmodel;
	
	/**
	 * Needs setWizardmodel to have been called first, which WizardModel.setCurrentPage does just
	 * before this call.
	 */
	public void activating() {
		_wizardmodel.setHelpId( getHelpId());
	}
	public boolean isValid() {
		return _valid;
	}

	
	public String getHelpId() {
		return _helpId;
	}

	
	public void setHelpId(String _helpId) {
		this._helpId = _helpId;
	}

	
	public void setHelpText(String text) {
		_helpText = text;
	}
	
	// Help contents
	public String getHelpText() {
		return _helpText;
	}
	
	public void pageDisplayed() {
	}

	

	/**
	 * When true, WizardModel enables Next, Previous and Finish from the page position; when false
	 * it disables all three.
	 */
	public void setValid(boolean valid) {
		this._valid = valid;
		// the old value is always passed as the negation so that the event is always fired
		firePropertyChange( "valid", !this._valid, this._valid);
	}

	public String getInstructionStep() {
		return _instructionStep;
	}

	public void setInstructionStep(String _instructionStep) {
		this._instructionStep = _instructionStep;
	}

	
	public WizardPageViewModel(String id) {
			super();
			setId( id );
		}

	
	public String getId() {
		return _id;
	}

	
	public void setId(String id) {
		this._id = id;
	}

	/**
	 * Drawn wizard page.
	 * 
	 * @return the JPanel shown in a wizard.
	 */
	public JPanel getWizardPanel() {
		return _wizardPanel;
	}

	public void setWizardPanel(JPanel wizardPanel) {
		this._wizardPanel = wizardPanel;
	}

	
	public WizardModel getWizardmodel() {
		return _wizardmodel;
	}

	
	public void setWizardmodel(WizardModel _wizardmodel) {
		this._wizardmodel = _wizardmodel;
	}

	
	public boolean isDisableDefaultNext() {
		return _disableDefaultNext;
	}

	
	public void setDisableDefaultNext(boolean _disableDefaultNext) {
		this._disableDefaultNext = _disableDefaultNext;
	}

}
