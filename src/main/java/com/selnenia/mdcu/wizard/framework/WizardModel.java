package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.datamodel.AbstractModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Controller for the wizard UI. This implements a wizard style page navigation model in which the API knows
 * and informs the UI of pages enabled or disabled. Has a single instance of a list of wizard pages, a current page
 * reference, plus current page index. Also has model and instruction properties.
 */
public class WizardModel extends AbstractModel implements PropertyChangeListener {

	/**
	 * Outcome of a wizard run. It is stored through setReturnCode and read back through
	 * getReturnCode.
	 */
	public enum ReturnCodeEnum {
		Cancel, Finish, RunSessionCreation; 
	}
	
	private ArrayList<String> _listInstructions = new ArrayList<String>();
	
	/**
	 * Ordered list of pages in the wizard.
	 */
	protected ArrayList<WizardPageViewModel> _pageModels;

	/**
	 * Reference to the currently active page model.
	 */
	protected WizardPageViewModel _currentPageModel;

	/**
	 * Index of currently active page.
	 */
	protected int _currentPageIndex = 0;

	/**
	 * Optional model data.
	 */
	protected Object _dataModel;

	/**
	 * Optional wizard title.
	 */
	protected String _title;
	
	protected WizardMain _wizardMainWindow;
	/**
	 * Stays Cancel unless a caller sets another value, so a wizard that is closed without a choice
	 * reports Cancel.
	 */
	protected ReturnCodeEnum _returnCode = ReturnCodeEnum.Cancel;

	public void LoadPages() throws Exception {
	}

	/**
	 * LoadPages should be called, pages/models added, and Start() called.
	 * 
	 * @param dataModel
	 */
	public WizardModel(Object dataModel) {
		_pageModels = new java.util.ArrayList<WizardPageViewModel>();
		_dataModel = dataModel;
	}

	public void Start() {
		setCurrentPage(0); // selects the first page of the set.
	}

	public ArrayList<WizardPageViewModel> getPageModels() {
		return _pageModels;
	}

	/**
	 * Replace the page model list with a new ordered list containing the given set
	 * of pages.
	 * 
	 * @param newPageList
	 */
	public void setPageModels(ArrayList<WizardPageViewModel> newPageList) {
		// The instruction list is not rebuilt here. It keeps only the steps of pages added through
		// addPageModel.
		this._pageModels = newPageList;
	}

	public void setFinishButtonText(String finishText) {
		if (getWizardMainWindow() != null) {
			getWizardMainWindow().setFinishButtonText( finishText);
		}
	}

	/**
	 * The wizard window must be set before any page is activated, because activating calls this.
	 */
	public void setHelpId(String helpId) {
		getWizardMainWindow().setHelpId( helpId);
	}

	
	public String getFinishButtonText() {
		if (getWizardMainWindow() != null) {
		 return getWizardMainWindow().getFinishButtonText();
		}
		else
			return "";
	}
	/**
	 * Instance of the wizard window. It is useful for controlling the wizard itself
	 * from page view models.
	 * 
	 * @return the wizard window, or null if none is set.
	 */
	public WizardMain getWizardMainWindow() {
		return _wizardMainWindow;
	}

	public void setWizardMainWindow(WizardMain _wizardMainWindow) {
		this._wizardMainWindow = _wizardMainWindow;
	}

	/**
	 * Provide access to the current page presenter by other wizard pages.
	 * 
	 * @return the current page model.
	 */
	public WizardPageViewModel getCurrentPageModel() {
		return _currentPageModel;
	}

	public void setCurrentPageModel(WizardPageViewModel currentPageModel) {
		this._currentPageModel = currentPageModel;
	}

	/**
	 * Constructor taking the wizard title.
	 */
	public WizardModel(String title) {
		_pageModels = new java.util.ArrayList<WizardPageViewModel>();
		_title = title;
	}

	/**
	 * Selects the page at the given index, if it is in range.
	 * 
	 * @param newIndex - index of the page to show.
	 */
	public void setCurrentPage(int newIndex) {
		// An out-of-range index is ignored. So Start on an empty page list selects nothing and
		// leaves the current page null.
		if (newIndex >= 0 && newIndex < _pageModels.size()) {
			_currentPageIndex = newIndex;
			setCurrentPage(_pageModels.get(_currentPageIndex));
		}
	}

	public void addPageModel(WizardPageViewModel pageModel) {
		_pageModels.add(pageModel);
		// Steps are kept in the order pages are added, each non-empty step only once. For example,
		// pages with steps A, A, B give [A, B].
		if (pageModel.getInstructionStep() != null && pageModel.getInstructionStep().length() > 0) {
			if (_listInstructions.indexOf(pageModel.getInstructionStep()) < 0)
				_listInstructions.add(pageModel.getInstructionStep());
		}

	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String value) {
		this._title = value;
	}

	/**
	 * Saves and selects the given page.
	 * 
	 * @param newPage - new page to show.
	 */
	public void setCurrentPage(WizardPageViewModel newPage) {
		// Only the current page's "valid" events should drive the buttons, so the old page stops
		// being listened to.
		if (_currentPageModel != null) {
			// no longer listening for wizard events.
			_currentPageModel.removePropertyChangeListener(this);
		}
		_currentPageModel = newPage;
		// A page that is not in the list gives index -1. Previous and Finish are then disabled,
		// and Next is enabled if any page exists.
		_currentPageIndex = _pageModels.indexOf(_currentPageModel);
		// show the page with next/previous button states correct.
		_currentPageModel.setWizardmodel(this);
		// Must follow setWizardmodel, because activating calls back into the wizard model.
		_currentPageModel.activating();

		// Enablement here depends only on position and ignores the page's valid flag.
		setEnableNext(canNext());
		setEnablePrevious(canPrev());
		setEnableFinish(canFinish());
		// listening for wizard events still.
		_currentPageModel.addPropertyChangeListener(this);
	}

	/**
	 * Advances to the next wizard page if there is one.
	 * 
	 * @return the new current page model, or null if already on the last page.
	 */
	public WizardPageViewModel getNextPageModel() {
		// With 3 pages, index 2 is the last, so this returns null and the page stays the same.
		if (_currentPageIndex < _pageModels.size() - 1) {
			setCurrentPage(_currentPageIndex + 1);
			return _currentPageModel;
		} else {
			return null;
		}
	}

	/**
	 * Goes back to the previous wizard page if there is one.
	 * 
	 * @return the new current page model, or null if already on the first page.
	 */
	public WizardPageViewModel getPrevPageModel() {
		if (_currentPageIndex > 0) {
			// setCurrentPage recomputes the index from the list, so this decrement only selects
			// which page is shown.
			_currentPageIndex--;
			setCurrentPage(_currentPageIndex);
		} else {
			return null;
		}

		return _currentPageModel;
	}

	/**
	 * 
	 * @return true if a next page is allowed, false otherwise.
	 */
	public boolean canNext() {
		if (_currentPageIndex < _pageModels.size() - 1)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @return true if a previous page is allowed, false otherwise.
	 */
	public boolean canPrev() {
		if (_currentPageIndex > 0)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @return true if a finish operation is allowed, false otherwise.
	 */
	public boolean canFinish() {
		// With 3 pages, Finish is allowed only at index 2.
		if (_currentPageIndex == _pageModels.size() - 1)
			return true;
		else
			return false;
	}

	/**
	 * Called when the current wizard page changes its "valid" property; updates
	 * the navigation button enablement accordingly.
	 * 
	 * @param e
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only "valid" matters here. An invalid page disables Previous and Finish as well as Next.
		if (e.getPropertyName().equals("valid")) {
			if (((Boolean) e.getNewValue()) == true) {
				setEnableNext(canNext());
				setEnablePrevious(canPrev());
				setEnableFinish(canFinish());
			}
			else {
				setEnableNext( false );
				setEnablePrevious( false );
				setEnableFinish( false );
			}
				
		}
	}
	
	private boolean enableNext = true;
	private boolean enablePrevious = true;
	private boolean  enableFinish = true;
	private boolean  enableCancel = true;

	public boolean getEnableNext() {
		// Next also reads false on the last page, even when the flag is set.
		return enableNext && (_currentPageIndex < _pageModels.size()-1);
	}

	public void setEnableNext(boolean enableNext) {
		this.enableNext = enableNext;
		// the old value is always passed as the negation so that the event is always fired
		firePropertyChange( "enableNext", !this.enableNext, this.enableNext);
	}

	public void setEnablePrevious(boolean enablePrevious) {
		this.enablePrevious = enablePrevious;
		// Fires even when the value is unchanged, like enableNext.
		firePropertyChange( "enablePrevious", !this.enablePrevious, this.enablePrevious);
	}

	public boolean getEnablePrevious() {
		return enablePrevious;
	}
	
	/**
	 * Handle finish button clicked event.
	 */
	public boolean finish(JDialog wizardDialog) {		
		return true;
	}
	public void doFinish() {
		// close the wizard with result 0
		_wizardMainWindow.close( WizardMain.FINISH_RETURN_CODE );        
	}


	public void setEnableFinish(boolean enableFinish) {
		boolean oldValue = this.enableFinish;
		this.enableFinish = enableFinish;
		// Passes the real old value, unlike enableNext and enablePrevious.
		firePropertyChange( "enableFinish", oldValue, this.enableFinish);
	}

	public boolean getEnableFinish() {
		return this.enableFinish;
	}
	public void setEnableCancel(boolean enableCancel) {
		boolean oldValue = this.enableCancel;
		this.enableCancel = enableCancel;
		firePropertyChange( "enableCancel", oldValue, this.enableCancel);
	}

	public boolean getEnableCancel() {
		return this.enableCancel;
	}

	public ArrayList<String> getListInstructions() {
		return _listInstructions;
	}

	public void setListInstructions(ArrayList<String> _listInstructions) {
		this._listInstructions = _listInstructions;
	}

	public ReturnCodeEnum getReturnCode() {
		return _returnCode;
	}

	public void setReturnCode(ReturnCodeEnum _returnCode) {
		this._returnCode = _returnCode;
	}
}
