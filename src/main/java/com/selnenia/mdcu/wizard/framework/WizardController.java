/*
 * Routes the four wizard button action commands to navigation and closing. It asks the current
 * page model first and moves only when that page agrees. The constructor creates the WizardMain
 * view, passing itself as the button listener, and then gives that view to the model.
 */
package com.selnenia.mdcu.wizard.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WizardController implements ActionListener {

	private WizardMain _wizard;
	private WizardModel _model;

	public WizardController(WizardModel model) {
		_wizard = new WizardMain(model, this);

		_model = model;
		_model.setWizardMainWindow(_wizard);

	}

	public WizardMain getWizard() {
		return _wizard;
	}

	public void setWizard(WizardMain wizard) {
		_wizard = wizard;
	}

	public WizardModel getModel() {
		return _model;
	}

	public void setModel(WizardModel model) {
		_model = model;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		if (evt.getActionCommand().equals(
				WizardMain.CANCEL_BUTTON_ACTION_COMMAND)) {
			cancelButtonPressed();
		} else if (evt.getActionCommand().equals(
				WizardMain.BACK_BUTTON_ACTION_COMMAND)) {
			backButtonPressed();
		} else if (evt.getActionCommand().equals(
				WizardMain.NEXT_BUTTON_ACTION_COMMAND)) {
			nextButtonPressed();
		} else if (evt.getActionCommand().equals(
				WizardMain.FINISH_BUTTON_ACTION_COMMAND)) {
			finishButtonPressed();
		}
	}

	/**
	 * Two gates apply in order. The page may veto first, then the model's finish, given the dialog
	 * as parent, must return true before the wizard closes with FINISH_RETURN_CODE.
	 */
	public void finishButtonPressed() {
		if (_model._currentPageModel.finishRequested())
			if (_model.finish(_wizard.getDialog()))
				_wizard.close(WizardMain.FINISH_RETURN_CODE);
	}

	private void cancelButtonPressed() {
		_wizard.close(WizardMain.CANCEL_RETURN_CODE);
	}

	private void nextButtonPressed() {
		// Once the page agrees, the model supplies the next page model and the view shows the card
		// stored under its id. backButtonPressed mirrors this with the previous page.
		if (_model._currentPageModel.nextRequested())
			_wizard.setCurrentPanel(_model.getNextPageModel().getId());
	}

	private void backButtonPressed() {
		if (_model._currentPageModel.prevRequested())
			_wizard.setCurrentPanel(_model.getPrevPageModel().getId());

	}

}
