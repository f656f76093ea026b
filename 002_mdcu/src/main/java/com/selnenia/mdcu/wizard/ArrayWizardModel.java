package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.datamodel.MdcuController;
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

/**
 * Wizard whose pages edit _modelArray, a copy of the array. On finish, the original array saves
 * the copy's data to the storage array.
 */
public class ArrayWizardModel extends WizardModel
{
	protected MdcuStorageArray _modelArray;
	protected MdcuStorageArray _originalModelArray;
	private MainWindow _mainWindow;
	
	private static Logger logger = 
			Logger.getLogger(ArrayWizardModel.class);

	/**
	 * Static, so it is shared by every wizard. It is cleared when a save starts and set when the
	 * save thread ends, whether the save succeeded or failed.
	 */
	static boolean _threadComplete = false;
	
	public ArrayWizardModel(MdcuStorageArray modelArray)
	{
		super(Messages.getString("ArrayWizardModel.0") + modelArray.getName());
		
		logger.info(Messages.getString("ArrayWizardModel.1") + modelArray.getName());
		_originalModelArray = modelArray;
		// the wizard pages edit a copy of the array
		_modelArray = new MdcuStorageArray(_originalModelArray);
	}
	

	
	/**
	 * Page order is the add order, which getNextPageModel steps through. The order is: start, name
	 * and password, optional port speed, management ports per controller, data ports per
	 * controller, CHAP, summary. The wait cursor is ended in finally even if building a page
	 * throws.
	 */
	@Override
	public void LoadPages() throws Exception
	{

		
		logger.info("Adding Start Page");
		
		try
		{
		
			MainWindow.beginWaitCursor();
			ArrayStartViewModel pvm = new ArrayStartViewModel(_modelArray);
			pvm.setInstructionStep(Messages.getString("ArrayWizardModel.wizStartTitle"));
			addPageModel(pvm);
			// Dereferences _HELP, so a null _HELP throws NullPointerException here before any help
			// id is set.
			MainWindow._HELP.getClass();
			pvm.setHelpId("launching_wizard_html");
	
			logger.info("Adding Name-Password page");
			ArrayNamePageViewModel anvm = new ArrayNamePageViewModel(_modelArray);
			anvm.setInstructionStep(Messages.getString("ArrayWizardModel.wizNamePasswordTitle"));
			addPageModel(anvm);
			
			MainWindow._HELP.getClass();
			anvm.setHelpId("name_password_html");
		
			String strHelpIdString = Messages.getString("ArrayWizardModel.4");

			// the port speed page is only offered for MD36 arrays
			if(((MdcuController) _modelArray.getControllers().get(0)).getProductId().startsWith("MD36"))
			{
				logger.info("Adding Controller Port page");
				ArrayPortSpeedPageViewModel portPage = new ArrayPortSpeedPageViewModel(_modelArray); 
				portPage.setInstructionStep(Messages.getString("ArrayWizardModel.7"));
				addPageModel(portPage);
				MainWindow._HELP.getClass();
				portPage.setHelpId("overview_html");
			}
		
			// first the management ports of each controller
			for(int nController = 0; nController < _modelArray.getControllers().size(); nController++)
			{
				List list = ((MdcuController) _modelArray.getControllers().get(nController)).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);

				for(int nPort = 0; nPort < list.size(); nPort++)
				{

					// Every listed port is cast to EthernetPort. Any other port type throws
					// ClassCastException and aborts page loading.
					EthernetPort port = (EthernetPort)list.get(nPort);

					ArrayPortConfigPageViewModel portConfigPage;
					portConfigPage = new ArrayPortConfigPageViewModel(_modelArray, port);

					// The page id is built from the controller and port indices. Management ids
					// put a space before the port index; data ids do not.
					String strPage = Messages.getString("ArrayWizardModel.9") + nController + Messages.getString("ArrayWizardModel.10") + " " + nPort;
					String strInstr = Messages.getString("ArrayWizardModel.11");
					portConfigPage.setInstructionStep(strInstr);
					portConfigPage.setId(strPage);
					((ArrayPortConfigPage)portConfigPage.getWizardPanel()).setAccessibleDesc(strInstr + " for " + strPage);

					portConfigPage.setHelpText("<html>" + strHelpIdString + "<b>" + strPage + "</b>.</html>");
					MainWindow._HELP.getClass();
					portConfigPage.setHelpId("port_configuration_html");
					
					addPageModel(portConfigPage);
				}
			}
		
		
			// now all the data ports
			for(int nController = 0; nController < _modelArray.getControllers().size(); nController++)
			{
				List list = ((MdcuController) _modelArray.getControllers().get(nController)).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);

				for(int nPort = 0; nPort < list.size(); nPort++)
				{
				
					EthernetPort port = (EthernetPort)list.get(nPort);
				
					logger.info("Adding Data Port Config Page");
					ArrayPortConfigPageViewModel portConfigPage = new ArrayPortConfigPageViewModel(_modelArray, port);
					String strPage = Messages.getString("ArrayWizardModel.16") + nController + Messages.getString("ArrayWizardModel.17") + nPort;
					String strInstr = Messages.getString("ArrayWizardModel.18");
    				((ArrayPortConfigPage)portConfigPage.getWizardPanel()).setAccessibleDesc(strInstr + " for " + strPage);
					portConfigPage.setHelpText("<html>" + strHelpIdString + "<b>" + strPage + "</b>.</html>");
					portConfigPage.setInstructionStep(strInstr);
					portConfigPage.setId(strPage);
					
					addPageModel(portConfigPage);
					MainWindow._HELP.getClass();
					portConfigPage.setHelpId("overview_html");
				}
		
			}
		
			// add CHAP page
			logger.info("Adding CHAP Page");
			ArrayChapViewModel chapModel = new ArrayChapViewModel(_modelArray);
			chapModel.setInstructionStep(Messages.getString("ArrayWizardModel.wizChapConfigurationTitle"));
			addPageModel(chapModel);
			MainWindow._HELP.getClass();
			chapModel.setHelpId("chap_configuration_html");
			
		
			// now add the summary page
			logger.info("Adding Summary Page");
			ArrayConfigSummaryPageViewModel pvmSummary = new ArrayConfigSummaryPageViewModel(_modelArray, _originalModelArray);
			pvmSummary.setWizardmodel(this);
	
			pvmSummary.setInstructionStep(Messages.getString("ArrayWizardModel.wizSummaryTitle"));
			addPageModel(pvmSummary);
			MainWindow._HELP.getClass();
			pvmSummary.setHelpId("summary_html");
			
			String name = _originalModelArray.getName();
			// An empty original name falls back to placeholder text in the title.
			if(_originalModelArray.getName().length() == 0)
			{
				name = Messages.getString("ArrayWizardModel.24");
			}
			setTitle(Messages.getString("ArrayWizardModel.25") + name);

		}
		finally
		{
			MainWindow.endWaitCursor();
		}
			
	}
	
	/**
	 * Set main window since we will need to post updates to it
	 * @param window
	 */
	public void setMainWindow(MainWindow window)
	{
		_mainWindow = window;
	}
	
	/**
	 * Get the next page model
	 */
	@Override
	public WizardPageViewModel getNextPageModel()
	{
		// Advances only when a later page exists. On the last page it returns null and leaves the
		// index unchanged.
		if(_currentPageIndex < _pageModels.size() - 1)
		{

			setCurrentPage(_currentPageIndex + 1);
	
			return _currentPageModel;
		}
		
		return null;
    }

	
	public void refreshMainScreen()
	{
		if(_mainWindow != null)
		{
			_mainWindow.refreshScreen(_modelArray);
		}
		
	}
	
	/**
	 * Finish the wizard - save the accumulated wizard input to the array in a background thread.
	 */
	@Override
	public boolean finish(JDialog dlg) 
	{
		
		
		// When the finish button text is the same String object as message ArrayWizardModel.2, the
		// call counts as a cancel and nothing is saved.
		if(getFinishButtonText() == Messages.getString("ArrayWizardModel.2"))
		{
			// this is just a CANCEL call - get out of here
			return true;
		}
		
		
		// finish returns true as soon as the thread starts, so the dialog does not wait for the
		// save. Only _threadComplete shows when the save is over.
		_threadComplete = false;
		
		Runnable runnable = new Runnable() 
		{
			
			@Override
			public void run() 
			{
				logger.info("starting array save thread");
				ProgressMonitor pm = ProgressUtil.createModalProgressMonitor(dlg.getParent(), 100, false, 1000, true, "Saving", "Applying array changes");
				pm.start(Messages.getString("ArrayWizardModel.28"));
		
				ErrorDialog ed;
				try
				{	
					// Errors are shown in an ErrorDialog and not rethrown. The caller has already
					// been told the wizard finished.
					getOriginalModelArray().saveArrayDataToArray(getModelArray());
				}
				catch(PvcfException pe)
				{
					logger.error(Messages.getString("ArrayWizardModel.29"), pe); //$NON-NLS-1$

					String errText = Messages.getString("ArrayWizardModel.30"); //$NON-NLS-1$
					ed = new ErrorDialog(null, errText, pe);

					ed.setVisible(true);
				}
				catch(Exception e)
				{
					logger.error(Messages.getString("ArrayWizardModel.31"), e); //$NON-NLS-1$

					String errText = Messages.getString("ArrayWizardModel.32"); //$NON-NLS-1$
					ed = new ErrorDialog(null, errText, e);

					ed.setVisible(true);
								
				}
				finally
				{
					// The progress is closed before _threadComplete is set, so anything waiting on
					// the flag sees the monitor already done.
					if(pm.getCurrent() != pm.getTotal()) // if an error occurred, we need a clean exit on the progress monitor
					{
						pm.setCurrent(null, pm.getTotal());
					}
					_threadComplete = true;
				}
			}

		};
		
		Thread saveThread = new Thread(runnable);
		saveThread.start();
		return true;
	}
		
	public MdcuStorageArray getModelArray()
	{
		return _modelArray;
	}
	
	public void setModelArray(MdcuStorageArray array)
	{
		_modelArray = array;
	}
	

	public MdcuStorageArray getOriginalModelArray()
	{
		return _originalModelArray;
	}
	
	public void setOriginalModelArray(MdcuStorageArray array)
	{
		_originalModelArray = array;
	}
	
	@Override
	public boolean canFinish()
	{
		// Finish is allowed only on pages with id "SummaryModel" or "ArrayIscsiMapping".
		if(getCurrentPageModel().getId().equals("SummaryModel")
				|| getCurrentPageModel().getId() == "ArrayIscsiMapping")
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	/**
	 * return true if we can go to next page, false if can't
	 */
	public boolean canNext()
	{
		// Next is off on the last page, and also when the current page disables the default Next.
		if(_currentPageIndex < _pageModels.size() - 1)
		{
			return !_currentPageModel.disableDefaultNext();
		}
		else
		{
			return false;
		}
	}
}
