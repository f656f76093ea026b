/*
 * Test helpers built on one shared main view model. The first array lookup runs discovery, and
 * later lookups search the same results. The other helpers read or clear this host's sessions on
 * the arrays found. They cast the device to MDIscsiStorageArray, so they apply only to iSCSI
 * arrays.
 */
package com.selnenia.mdcu;

import static com.selnenia.mdcu.UiHarness.waitFor;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.utils.iscsiUtil;

/**
 * The arrays of the simulated network as the program finds them (MainWindowViewModel and its
 * MDStorageArrayManager), and the mapping view model built for one of them, for the iSCSI tests.
 */
public class IscsiTestSupport {

	private static MainWindowViewModel mainViewModel;

	/** The discovered array with that name, wrapped as the main window wraps it. */
	public static synchronized MdcuStorageArray array(String name) throws Exception {
		// Discovery runs once per JVM. The method is synchronized so that two first calls cannot
		// build two view models.
		if (mainViewModel == null) {
			mainViewModel = new MainWindowViewModel();
			mainViewModel.getMDStorageArrayManager().initiateDiscovery();
		}
		// The first array with a matching name wins.
		for (MdcuStorageArray a : mainViewModel.getArrayListArrays()) {
			if (name.equals(a.getName())) {
				return a;
			}
		}
		throw new AssertionError("no array " + name);
	}

	/** A mapping view model for the array, once its connectivity check has finished. */
	public static IscsiMappingViewModel mapping(MdcuStorageArray array) throws Exception {
		IscsiMappingViewModel vm = new IscsiMappingViewModel();
		vm.setCurrentArray(array);
		// Polls on the EDT for up to 15 s, and both the completion flag and the connectivity list
		// must be set.
		waitFor("the connectivity check", () -> vm.isPortConnectivityCompleted() && vm.getListConnectivity() != null);
		return vm;
	}

	/** The sessions of this host to the array (what the Sessions tab lists). */
	public static int sessionCount(MdcuStorageArray array) {
		return ((MDIscsiStorageArray) array.getMdStorageArray()).getCurrentSessions().size();
	}

	/** Logs out every session of this host to the arrays, so each test starts without any. */
	public static void logoutAll(String... names) throws Exception {
		for (String name : names) {
			MDIscsiStorageArray md = (MDIscsiStorageArray) array(name).getMdStorageArray();
			// Only the sessions listed at this moment are deleted.
			iscsiUtil.deleteSessions(md.getCurrentSessions());
		}
	}
}
