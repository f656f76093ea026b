/*
 * Drives a wizard that edits a storage array's settings on a working instance and then writes that
 * instance back to the original. The constructor keeps the array it is given and builds a separate
 * instance from it, and LoadPages must then be called to add the page models, which all edit the
 * working instance. Navigation moves one page at a time. finish starts a background thread that
 * saves into the original, refreshes it and reports errors in a dialog, and it signals completion
 * only through the static _threadComplete flag.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.progressui.ProgressMonitor;
import com.selnenia.mdcu.progressui.ProgressUtil;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.wizard.framework.WizardModel;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class ArrayWizardModel extends WizardModel {

	/**
	 * Working instance that every page edits; finish saves from it.
	 */
	protected MdcuStorageArray _modelArray;
	/**
	 * Array passed to the constructor; the save and refresh in finish target it, and
	 * refreshMainScreen redraws it.
	 */
	protected MdcuStorageArray _originalModelArray;
	private MainWindow _mainWindow;

	private static Logger logger = Logger.getLogger(ArrayWizardModel.class);

	/**
	 * Creates a new wizard model with the given array information.
	 */
	public ArrayWizardModel(MdcuStorageArray modelArr) {
		// modelArr must be non-null, since its name is read here for the title and the log.
		super(Messages.getString("ArrayWizardModel.0") + modelArr.getName());
		logger.info(Messages.getString("ArrayWizardModel.1") + modelArr.getName());
		_originalModelArray = modelArr;
		_modelArray = new MdcuStorageArray(_originalModelArray);
	}


	/**
	 * Pages are added in the order start, name and password, port speed (conditional), management
	 * ports, data ports, CHAP, summary. An exception while building any page propagates to the
	 * caller after the finally block restores the cursor.
	 */
	public void LoadPages() throws Exception
	{
		logger.info("Adding Start Page");

		try {
			MainWindow.beginWaitCursor();

			ArrayStartViewModel evm = new ArrayStartViewModel(_modelArray);
			evm.setInstructionStep(Messages.getString("ArrayWizardModel.wizStartTitle"));
			addPageModel(evm);
			evm.setHelpId(MainWindow._HELP.launching_wizard_html);

			logger.info("Adding Name-Password page");
			ArrayNamePageViewModel namePassvm = new ArrayNamePageViewModel(_modelArray);
			namePassvm.setInstructionStep(Messages.getString("ArrayWizardModel.wizNamePasswordTitle"));
			addPageModel(namePassvm);
			namePassvm.setHelpId(MainWindow._HELP.name_password_html);

			String helpText = Messages.getString("ArrayWizardModel.4"); 
			// Only the first controller's product id decides whether the port speed page appears,
			// so at least one controller is required; otherwise get(0) throws.
			if(_modelArray.getControllers().get(0).getProductId().startsWith("MD36"))
			{
				logger.info("Adding Controller Port page");
				ArrayPortSpeedPageViewModel pvm = new ArrayPortSpeedPageViewModel(_modelArray);
				pvm.setInstructionStep(Messages.getString("ArrayWizardModel.7"));
				addPageModel(pvm);
				pvm.setHelpId(MainWindow._HELP.overview_html);
			}

			//Management ports
			for(int i = 0; i < _modelArray.getControllers().size(); i++)
			{
				List<EthernetPort> controllerIntfMgmtPorts =
						_modelArray.getControllers().get(i).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);

				for(int j = 0; j < controllerIntfMgmtPorts.size(); j++)
				{
					EthernetPort port = controllerIntfMgmtPorts.get(j);
					ArrayPortConfigPageViewModel pvm = new ArrayPortConfigPageViewModel(_modelArray, port);
					String titleID = Messages.getString("ArrayWizardModel.9") +i+ Messages.getString("ArrayWizardModel.10") + " " + j;
					String instructionStep = Messages.getString("ArrayWizardModel.11");
					pvm.setInstructionStep(instructionStep);
					pvm.setId(titleID);
					((ArrayPortConfigPage)pvm.getWizardPanel()).setAccessibleDesc(instructionStep + " for " + titleID);
					pvm.setHelpText("<html>" +helpText+ "<b>" +titleID+ "</b>.</html>");
					pvm.setHelpId(MainWindow._HELP.port_configuration_html);
					addPageModel(pvm);
				}

			}


			//Data ports
			for(int i = 0; i < _modelArray.getControllers().size(); i++)
			{
				// Data port pages follow all management port pages in the same
				// controller-then-port order, and their id joins the middle text and the port
				// index without a space.
				List<EthernetPort> controllerIntfDataPorts =
						_modelArray.getControllers().get(i).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);

				for(int j = 0; j < controllerIntfDataPorts.size(); j++)
				{
					logger.info("Adding Data Port Config Page");
					ArrayPortConfigPageViewModel pvm = new ArrayPortConfigPageViewModel(_modelArray, controllerIntfDataPorts.get(j));
					String titleID = Messages.getString("ArrayWizardModel.16") +i+ Messages.getString("ArrayWizardModel.17")+ j;
					String instructionStep = Messages.getString("ArrayWizardModel.18");
					((ArrayPortConfigPage)pvm.getWizardPanel()).setAccessibleDesc(instructionStep + " for " + titleID);
					pvm.setHelpText("<html>" +helpText+ "<b>" +titleID+ "</b>.</html>");
					pvm.setInstructionStep(instructionStep);
					pvm.setId(titleID);
					addPageModel(pvm);
					pvm.setHelpId(MainWindow._HELP.overview_html);
				}
			}

			logger.info("Adding CHAP Page");
			ArrayChapViewModel chapvm = new ArrayChapViewModel(_modelArray);
			chapvm.setInstructionStep(Messages.getString("ArrayWizardModel.wizChapConfigurationTitle"));
			addPageModel(chapvm);
			chapvm.setHelpId(MainWindow._HELP.chap_configuration_html);

			
			logger.info("Adding Summary Page");
			// The summary page receives both the working instance and the original, plus a
			// back-reference to this model.
			ArrayConfigSummaryPageViewModel svm = new ArrayConfigSummaryPageViewModel(_modelArray, _originalModelArray);
			svm.setWizardmodel(this);
			svm.setInstructionStep(Messages.getString("ArrayWizardModel.wizSummaryTitle"));
			addPageModel(svm);
			svm.setHelpId(MainWindow._HELP.summary_html);

			String arrayName = _originalModelArray.getName();
			// An empty array name is replaced by a resource string, so the title is never just its
			// prefix.
			if(_originalModelArray.getName().length() == 0)
				arrayName = Messages.getString("ArrayWizardModel.24");
			this.setTitle(Messages.getString("ArrayWizardModel.25") + arrayName);

		} finally {
			MainWindow.endWaitCursor();
		}
	}

	/**
	 * Static, so every instance shares it: finish sets it false before starting the save thread,
	 * and the thread sets it true in its finally block whether the save succeeded or failed.
	 */
	static boolean _threadComplete = false;

	public void setMainWindow(MainWindow mainWindow) {
		_mainWindow = mainWindow;
	}

	/**
	 * Advances exactly one page; on the last page it returns null and leaves the index unchanged.
	 */
	@Override
	public WizardPageViewModel getNextPageModel() {
		if (_currentPageIndex < _pageModels.size() - 1) //can only move one at a time
		{
			this.setCurrentPage(_currentPageIndex + 1);
			return _currentPageModel;
		}
		return null;
	}

	/**
	 * Does nothing unless setMainWindow was called first.
	 */
	public void refreshMainScreen() {
		// Refreshes the original, the array the main window shows; the edited copy keeps the
		// user's values for a retry.
		if (_mainWindow != null)
			_mainWindow.refreshScreen(_originalModelArray);
	}


	@Override
	public boolean finish(JDialog dlg) {
		// When the finish button carries the ArrayWizardModel.2 text, finish returns true without
		// saving.
		if(this.getFinishButtonText() == Messages.getString("ArrayWizardModel.2"))
			return true;

		_threadComplete = false;

		final Runnable r = new Runnable() {
			@Override
			public void run() {
				logger.info("starting array save thread");
				// Progress appears in a modal monitor parented on the wizard dialog's parent, with
				// a total of 100.
				ProgressMonitor mon = ProgressUtil.createModalProgressMonitor(dlg.getParent(), 100, false, 1000, true, "Saving",
						"Applying array changes");
				mon.start(Messages.getString("ArrayWizardModel.28"));
				try {

					// Writes the working instance's data into the original and then refreshes the
					// original; if the save throws, the refresh is skipped.
					getOriginalModelArray().saveArrayDataToArray(getModelArray());
					getOriginalModelArray().refresh();

				} catch (PvcfException e) {

					// Library exceptions and all other exceptions get the same handling: they are
					// logged, then shown in an ErrorDialog with no parent.
					logger.error(Messages.getString("ArrayWizardModel.29"), e);
					String msg = Messages.getString("ArrayWizardModel.30");
					ErrorDialog errorDlg = new ErrorDialog(null, msg, e);
					errorDlg.setVisible(true);

				} catch (Exception e) {

					logger.error(Messages.getString("ArrayWizardModel.31"), e);					
					String msg = Messages.getString("ArrayWizardModel.32");
					ErrorDialog errorDlg = new ErrorDialog(null, msg, e);
					errorDlg.setVisible(true);

				} finally {
					// Forces the monitor to its total so that it reaches its end even when the
					// save failed part way.
					if(mon.getCurrent() != mon.getTotal())
						mon.setCurrent(null, mon.getTotal());

					_threadComplete = true;
				}

			}
		};

		Thread t = new Thread(r);
		t.start();
		// Returns true as soon as the thread starts, before the save has run, so the result does
		// not report whether the save succeeded.
		return true;

	}

	public MdcuStorageArray getModelArray()
	{
		return _modelArray;
	}

	/**
	 * Replaces the working instance, so the next finish saves from the new one.
	 */
	public void setModelArray(MdcuStorageArray _modelArray)
	{
		this._modelArray = _modelArray;
	}

	public MdcuStorageArray getOriginalModelArray()
	{
		return _originalModelArray;
	}

	public void setOriginalModelArray(MdcuStorageArray originalModelArray)
	{
		this._originalModelArray = originalModelArray;
	}

	public boolean canFinish() {
		// Finish is allowed only on the page with id SummaryModel or the page with id
		// ArrayIscsiMapping.
		if (this.getCurrentPageModel().getId().equals("SummaryModel")
				|| this.getCurrentPageModel().getId() == "ArrayIscsiMapping") {
			return true;
		} else {
			return false;
		}
	}

	public boolean canNext() {

		// On the last page Next is always off; on other pages the current page can turn it off
		// through disableDefaultNext.
		if (_currentPageIndex < _pageModels.size() - 1) //can only move one at a time
			return !_currentPageModel.disableDefaultNext();
		return false;

	}

}
