package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.progressui.ProgressMonitor;
import com.selnenia.mdcu.progressui.ProgressUtil;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.wizard.framework.WizardMain;
import com.selnenia.mdcu.wizard.framework.WizardModel;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Final wizard page: shows the summary and saves the edited array on a background thread when
 * Finish is pressed.
 */
public class ArrayConfigSummaryPageViewModel extends WizardPageViewModel {

	private MdcuStorageArray _array;
	private MdcuStorageArray _originalArray;


	private boolean _saveCompleted;
	
	
	static Logger logger = Logger.getLogger(WizardMain.class);
		

	/**
	 * All fields must be set before the thread starts; run reads them without checks.
	 */
	class ArraySaveRunnable implements Runnable
	{
		public Component _parent;
		public MdcuStorageArray _originalArray;
		public MdcuStorageArray _array;
		public ArrayConfigSummaryPageViewModel parentObj;
		
		public void setParent(Component newParent)
		{
			_parent = newParent;
		}
		
		/**
		 * Always has saveCompleted run afterward on the event thread, reporting false if the save
		 * threw, after the error dialog.
		 */
		public void run()
		{
			ProgressMonitor pm = null;
			boolean successfullyComplete = true;
			
			// Launch a modal progress monitor
			pm = ProgressUtil.createModalProgressMonitor(
					_parent, 
					100, 
					true, 
					100, 
					true, 
					"Saving", ""); //$NON-NLS-1$ //$NON-NLS-2$
			pm.start(Messages.getString("ArrayConfigSummaryPageViewModel.0")); //$NON-NLS-1$
			
			try
			{
				// The original array receives the edited copy's data.
				_originalArray.saveArrayDataToArray(_array);
			}
			catch(Exception ex)
			{
				// Completed before the error is shown, so the progress dialog cannot pop up over
				// the error dialog and block it.
				pm.setCurrent(null, 100);
				ErrorDialog _errorDlg = new ErrorDialog(_parent, Messages
						.getString("ArrayConfigSummaryPageViewModel.1"), ex); //$NON-NLS-1$
				_errorDlg.setVisible(true);
				
				
				successfullyComplete = false;
			}
			finally
			{
				// if not marked complete, set it
				if (pm.getCurrent() != pm.getTotal())pm.setCurrent(null, 100);
			}
			
			// saveCompleted shows a dialog and changes the wizard, so it runs on the event thread.
			final boolean success = successfullyComplete;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					parentObj.saveCompleted(success);
				}
			});
		}
		
	}

	/**
	 * model holds the edited values, and originalModel is the array they are saved through.
	 */
	ArrayConfigSummaryPageViewModel(MdcuStorageArray model, MdcuStorageArray originalModel) {
		super("SummaryModel");
		
		_saveCompleted = false;
		_array = model;
		 _originalArray  = originalModel;
		 
		 setWizardPanel(new ArrayConfigTreeSummaryPanel(_array, _originalArray, this));
	}

	public boolean getFinishEnable() {
		return true;
	}	


	
	public boolean getNextEnable() {
		return false;
	}
			
	/**
	 * The first Finish press starts the save and returns false so the wizard stays open. Only
	 * after a successful save does Finish close it.
	 */
	@Override
	public boolean finishRequested()
	{
		if (isSaveCompleted()) return true;
		
		if (saveData())
		{
			// cleaned up by saveCompleted once the save thread ends
		}
		
		return false;
	}
	
	/**
	 * Success locks every button but Finish, asks whether to continue, then finishes. Yes means
	 * RunSessionCreation, while No or closing the dialog means Finish. Failure re-enables Finish,
	 * Previous and Cancel so the user can retry or go back. The wizard model must be an
	 * ArrayWizardModel.
	 */
	public void saveCompleted(boolean success)
	{
		// Refreshed while the wizard is still open, before doFinish lets showConfigWizard go on
		// with the main window's current array.
		ArrayWizardModel awm = (ArrayWizardModel)getWizardmodel();
		
		awm.refreshMainScreen();
		
		if (success)
		{
			setSaveCompleted(true);
			getWizardmodel().setFinishButtonText(Messages.getString("ArrayConfigSummaryPageViewModel.3")); //$NON-NLS-1$
			getWizardmodel().setEnableFinish(true);
			getWizardmodel().setEnableNext(false);
			getWizardmodel().setEnablePrevious(false);
			getWizardmodel().setEnableCancel(false);
			
			int result = JOptionPane.showConfirmDialog(null,
					Messages.getString("ArrayConfigSummaryPageViewModel.4"), //$NON-NLS-1$
					Messages.getString("ArrayConfigSummaryPageViewModel.5"), //$NON-NLS-1$
						JOptionPane.YES_NO_OPTION);
			
			   switch (result) {
			   case JOptionPane.YES_OPTION:
				   getWizardmodel().setReturnCode(WizardModel.ReturnCodeEnum.RunSessionCreation);
			     break;
			   case JOptionPane.NO_OPTION:
			   case JOptionPane.CLOSED_OPTION:
				   getWizardmodel().setReturnCode(WizardModel.ReturnCodeEnum.Finish);
			     break;
			   }
			   getWizardmodel().doFinish();
		}
		else
		{
			getWizardmodel().setEnableFinish(true);
			getWizardmodel().setEnableNext(false);
			getWizardmodel().setEnablePrevious(true);
			getWizardmodel().setEnableCancel(true);
		}
	}
		

	/**
	 * Buttons are disabled before the thread starts, so no second save or navigation can begin
	 * while one runs. Always returns true.
	 */
	protected boolean newSaveData() {
		getWizardmodel().setEnableFinish(false);
		getWizardmodel().setEnableNext(false);
		getWizardmodel().setEnablePrevious(false);
		getWizardmodel().setEnableCancel(false);
		
		ArraySaveRunnable runnable = new ArraySaveRunnable();
		runnable.setParent(getWizardPanel());
		runnable.parentObj = this;
		
		runnable._originalArray = _originalArray;
		runnable._array = _array;

		new Thread(runnable).start();
		
		return true;
	}
	
	protected boolean saveData()
	{
		return newSaveData();
	}
	
	@Override
	public void activating() 
	{
		super.activating();
		
		ArrayConfigTreeSummaryPanel summaryPanel = (ArrayConfigTreeSummaryPanel)(getWizardPanel());
		// Reset on every activation, since a successful save changes the Finish text.
		getWizardmodel().setFinishButtonText(Messages.getString("ArrayConfigSummaryPageViewModel.6")); //$NON-NLS-1$
		
		summaryPanel.Repaint();
		
		
	}

	public boolean isSaveCompleted() {
		return _saveCompleted;
	}

	public void setSaveCompleted(boolean _saveCompleted) {
		this._saveCompleted = _saveCompleted;
	}


}
