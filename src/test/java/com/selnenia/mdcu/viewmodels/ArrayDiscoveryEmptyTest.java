/*
 * Points the simulation at an empty network and checks three things: discovery warns that no
 * arrays were found, the list stays empty, and the status bar counts zero once discovery ends.
 */
package com.selnenia.mdcu.viewmodels;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.views.Messages;

import java.nio.file.Paths;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 on an empty network: the "no arrays found" warning, and the status bar counts none. */
public class ArrayDiscoveryEmptyTest {
	@BeforeClass
	public static void emptyNetwork() throws Exception {
		// Set before the class's test opens the main window, so discovery runs against the empty
		// network.
		System.setProperty("pvcf.simulation", Paths.get(ArrayDiscoveryEmptyTest.class.getResource("/sim/empty.properties").toURI()).toString());
	}

	@Test
	public void discoveryOnAnEmptyNetworkWarnsThatNoArraysWereFound() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		openMainWindow(model);
		JDialog warning = waitForDialog(Messages.getString("MainWindow.12"));
		assertEquals(Messages.getString("MainWindow.1"), message(warning));
		assertTrue(model.getArrayListArrays().isEmpty());
		// The warning is closed before waiting for discovery to finish, after which the status bar
		// shows the count.
		close(warning, "OK");
		waitForDiscovery(model);
		assertEquals(Messages.getString("MainWindow.5") + 0 + Messages.getString("MainWindow.10"), statusBarText());
	}
}
