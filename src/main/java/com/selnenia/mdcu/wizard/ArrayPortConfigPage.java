/*
 * Shows one array port panel as a wizard page. The constructor asks MainWindow for a panel built
 * for the view model's storage array in CONFIG mode for the given port, which may be null, links
 * the panel back to the view model and centers it. When the page becomes visible, focus is queued
 * onto the panel's IPv6 checkbox, and reportStatus passes validity on to the view model.
 */
package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.views.MainWindow;
import com.selnenia.mdcu.views.arraypanel.ArrayPortPanelBase;
import com.selnenia.pvcf.EthernetPort;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ArrayPortConfigPage extends JPanel implements HierarchyListener {
	
	ArrayPortConfigPageViewModel _viewModel;
	ArrayPortPanelBase _appbPanel;
	
	public ArrayPortConfigPage(ArrayPortConfigPageViewModel pvm, EthernetPort port){
		_viewModel = pvm;
		this.getAccessibleContext().setAccessibleName("Port Configuration");
		this.setLayout(new BorderLayout());
		_appbPanel = MainWindow.getImagePanelForArray(pvm.getModel(), ArrayPortPanelBase.DISPLAYTYPEENUM.CONFIG,port);
		// Gives the panel this page's view model so it can report validity for the page.
		_appbPanel.setWizardPageViewModel(_viewModel);
		_appbPanel.setSize(new Dimension(562, 44));
	
		this.add(_appbPanel, BorderLayout.CENTER);
		this.addHierarchyListener(this);
	}
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && this.isShowing() == true) {
		    SwingUtilities.invokeLater(new Runnable() {
		        @Override
		        public void run() {
		        	// getShowIpv6Checkbox may return null; in that case no focus is requested.
		        	if(_appbPanel.getShowIpv6Checkbox() != null){
		        		_appbPanel.getShowIpv6Checkbox().requestFocusInWindow();
		        	}
		        }
		    });
		}		
	}
	public void setAccessibleDesc(String s) {
		this.getAccessibleContext().setAccessibleDescription(s);
	}
	public ArrayPortPanelBase getArrayPanel() {
		return _appbPanel;
	}
	public void reportStatus(boolean b) {
		_viewModel.setValid(b);
		
	}

}
