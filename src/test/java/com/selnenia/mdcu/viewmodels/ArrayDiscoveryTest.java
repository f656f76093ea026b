/*
 * Tests discovery and removal on one main window over the simulated network, shared by every test
 * in the class. Tests that change the list put it back, so their order does not matter. Discovery
 * runs off the event thread, so each test starts it on the event thread and waits with
 * waitForDiscovery. Probes record property change and array events, and the thread each one
 * arrives on. Listeners are removed in finally blocks, so a failing test leaves no probe on the
 * shared model.
 */
package com.selnenia.mdcu.viewmodels;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.event.ArrayAddedEvent;
import com.selnenia.mdcu.event.ArrayEventListener;
import com.selnenia.mdcu.ui.MainNoArrayPanel;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.views.Messages;
import com.selnenia.pvcf.event.DiscoveryEvent;
import com.selnenia.pvcf.sim.Simulation;

import java.beans.PropertyChangeListener;
import java.util.*;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 Discover and J4 Remove, on one main window over the shipped network. */
public class ArrayDiscoveryTest {
	/**
	 * Shared by every test; tests that remove or rename an array restore it.
	 */
	private static final MainWindowViewModel model = new MainWindowViewModel();
	private static TableXArrays table;

	@BeforeClass
	public static void startWindow() throws Exception {
		startMainWindow(model);
		table = edt(() -> find(frame(), TableXArrays.class, t -> true));
	}

	/**
	 * Builds the expected "Showing" text from the format message, with the shown count first and
	 * the total second.
	 */
	static String countText(int shown, int total) {
		return String.format(Messages.getString("MainArrayPanel.displayArrayCount"), shown, total);
	}

	static JLabel countLabel() {
		// String.valueOf keeps a label with null text from throwing.
		return find(frame(), JLabel.class, l -> String.valueOf(l.getText()).startsWith("Showing "));
	}

	/**
	 * Matches the name in view column 1 and returns a view row, or -1 when no row shows that name.
	 */
	private static int rowOf(String name) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (name.equals(table.getValueAt(r, 1))) return r;
		}
		return -1;
	}

	@Test
	public void discoverAtStartListsArraysAndDiscoverAgainKeepsAndRefreshesRows() throws Exception {
		// Expected status, name and both management addresses for each array; the array without a
		// name shows as Unnamed and has n/a for its second address.
		String[][] expected = { { "Online", "Lab-3620i", "127.0.10.11", "127.0.10.12" },
				{ "Online", "Backup-3220i", "127.0.10.21", "127.0.10.22" }, { "Online", "Prod-3820i", "127.0.10.31", "127.0.10.32" },
				{ "Online", "Unnamed", "127.0.10.41", "n/a" }, { "Degraded", "Archive-SAS", "127.0.10.51", "127.0.10.52" },
				{ "Online", "Media-FC", "127.0.10.61", "127.0.10.62" } };
		edtRun(() -> {
			assertEquals(4, table.getColumnCount());
			assertEquals(6, table.getRowCount());
			for (String[] row : expected) {
				int r = rowOf(row[1]);
				assertEquals(row[0], ((ImageIcon) table.getValueAt(r, 0)).getDescription());
				assertEquals(row[2], table.getValueAt(r, 2));
				assertEquals(row[3], table.getValueAt(r, 3));
			}
			assertEquals(countText(6, 6), countLabel().getText());
		});
		// The status bar text is the message prefix, the count and the suffix, with no spaces
		// added between them.
		assertEquals(Messages.getString("MainWindow.5") + 6 + Messages.getString("MainWindow.10"), statusBarText());

		// Copied so the identity checks after rediscovery compare against the objects from the
		// first run.
		List<MdcuStorageArray> before = new ArrayList<MdcuStorageArray>(model.getArrayListArrays());
		// Index 1 of the simulation's arrays is Backup-3220i; renaming it there is the change the
		// next discovery has to pick up.
		Simulation.DeviceArray backup = Simulation.get().arrays.get(1);
		backup.name = "Backup-renamed";
		try {
			// what the Discover button runs; see discoveryChangesTheArrayListOnTheEventThread
			edtRun(() -> model.DiscoverArrays(false));
			waitForDiscovery(model);
			edtRun(() -> {
				// The same objects stay at the same places, so rediscovery updates existing rows
				// instead of replacing them.
				for (int i = 0; i < 6; i++) assertSame("rows kept", before.get(i), model.getArrayListArrays().get(i));
				assertEquals(6, table.getRowCount());
				assertTrue("row refreshed", rowOf("Backup-renamed") >= 0);
			});
		} finally {
			// Restores the name and discovers again so the other tests see Backup-3220i.
			backup.name = "Backup-3220i";
			edtRun(() -> model.DiscoverArrays(false));
			waitForDiscovery(model);
		}
	}

	/** Rows must change on the EDT: from the discovery worker they race with the EDT's filter and table updates. */
	@Test
	public void discoveryChangesTheArrayListOnTheEventThread() throws Exception {
		List<String> offEdt = Collections.synchronizedList(new ArrayList<String>());
		ArrayEventListener probe = new ArrayEventListener() {
			public void handleArrayAdded(ArrayAddedEvent e) {
				// Records the thread name for any add that is not on the event thread.
				if (!SwingUtilities.isEventDispatchThread()) offEdt.add(Thread.currentThread().getName());
			}

			public void handleDiscoveryEvent(DiscoveryEvent e) {
				// A new-device discovery event counts as an add; null is passed because only the
				// current thread is checked.
				if (e.getReason() == DiscoveryEvent.Reason.NEW_DEVICE_DISCOVERED) handleArrayAdded(null);
			}
		};
		model.addEventListener(probe);
		try {
			edtRun(() -> model.DiscoverArrays(false));
			waitForDiscovery(model);
		} finally {
			model.removeEventListener(probe);
		}
		// An empty list means every add arrived on the event thread.
		assertEquals("list changed off the event thread by", Collections.emptyList(), offEdt);
	}

	@Test
	public void removeTakesTheSelectedArrayOffTheList() throws Exception {
		AbstractButton remove = edt(() -> button(frame(), Messages.getString("MainArrayPanel.8")));
		edtRun(() -> table.clearSelection());
		// Remove is disabled while no row is selected.
		assertFalse(edt(remove::isEnabled));
		int rows = edt(table::getRowCount), r = edt(() -> rowOf("Backup-3220i"));
		// The view row is converted because the model's array list is indexed in model order.
		MdcuStorageArray backup = model.getArrayListArrays().get(edt(() -> table.convertRowIndexToModel(r)));
		edtRun(() -> table.getSelectionModel().setSelectionInterval(r, r));
		// Selecting a row makes that array current at once.
		assertSame(backup, model.getCurrentArray());
		assertTrue(edt(remove::isEnabled));

		edtRun(() -> {
			remove.doClick();
			assertEquals(rows - 1, table.getRowCount());
			assertFalse(model.getArrayListArrays().contains(backup));
			assertEquals(-1, rowOf("Backup-3220i"));
			assertNull(model.getCurrentArray());
			assertFalse(remove.isEnabled());
			// With no current array, the right side of the split pane shows MainNoArrayPanel.
			assertTrue(find(frame(), JSplitPane.class, s -> true).getRightComponent() instanceof MainNoArrayPanel);
			assertEquals(countText(rows - 1, rows - 1), countLabel().getText());
			// Added back so the shared window lists every array again for the other tests.
			model.addArray(backup.getMdStorageArray()); // back for the other tests
		});
	}

	/** Selecting rows tells the listeners the array chosen, and whether none is. */
	@Test
	public void selectingAnotherArrayReportsTheChosenArrayToListeners() throws Exception {
		List<Object> seen = new ArrayList<Object>();
		PropertyChangeListener probe = e -> {
			if (e.getPropertyName().startsWith("currentArray")) seen.addAll(Arrays.asList(e.getPropertyName(), e.getNewValue()));
		};
		edtRun(() -> {
			table.clearSelection();
			model.addPropertyChangeListener(probe);
			try {
				// Rows are looked up first so the selections below use the current view order.
				int lab = rowOf("Lab-3620i"), prod = rowOf("Prod-3820i");
				table.getSelectionModel().setSelectionInterval(lab, lab);
				MdcuStorageArray labArray = model.getCurrentArray();
				table.getSelectionModel().setSelectionInterval(prod, prod);
				MdcuStorageArray prodArray = model.getCurrentArray();
				assertNotSame(labArray, prodArray);
				assertFalse(model.isCurrentArrayIsNull());
				table.clearSelection();
				assertTrue(model.isCurrentArrayIsNull());
				// The first selection sets currentArray and flips currentArrayIsNull to false,
				// switching arrays fires only currentArray, and clearing fires a null currentArray
				// followed by currentArrayIsNull true.
				assertEquals(Arrays.asList("currentArray", labArray, "currentArrayIsNull", false, "currentArray", prodArray,
						"currentArray", null, "currentArrayIsNull", true), seen);
			} finally {
				model.removePropertyChangeListener(probe);
			}
		});
	}

	/** The Discover button follows "notdiscovering": each event carries the new state, on the event thread. */
	@Test
	public void discoveryReportsNotDiscoveringWithItsNewValueOnTheEventThread() throws Exception {
		List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		// A value that arrived off the event thread is recorded with a suffix ending in "thread".
		PropertyChangeListener probe = e -> seen.add(e.getNewValue() + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
		model.addPropertyChangeListener("notdiscovering", probe);
		try {
			edtRun(() -> model.DiscoverArrays(false));
			waitForDiscovery(model);
		} finally {
			model.removePropertyChangeListener("notdiscovering", probe);
		}
		// Discovery sets notdiscovering to false first and true last, and no recorded value may
		// carry the off-thread suffix.
		assertEquals("false", seen.get(0));
		assertEquals("true", seen.get(seen.size() - 1));
		assertTrue(seen.toString(), seen.stream().allMatch(v -> !v.endsWith("thread")));
	}
}
