/*
 * Ctrl-clicks Discover until demo arrays appear, then checks the array table, count label, status
 * filter, selection and right pane against the model's list, and last runs a real discovery on top
 * of the demo rows. Swing work goes through edtRun and edt so it runs on the event thread, while
 * the model list is read from the test thread between those calls.
 */
package com.selnenia.mdcu.viewmodels;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.views.Messages;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;

import java.awt.event.ActionEvent;

import javax.swing.*;

import org.junit.Test;

/** J2: Ctrl+click on Discover replaces the list with random demo arrays (no device behind them). */
public class DemoArraysTest {
	@Test
	public void ctrlClickDiscoverShowsDemoRowsThatCanBeSelectedAndRediscovered() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		startMainWindow(model);
		TableXArrays table = edt(() -> find(frame(), TableXArrays.class, t -> true));
		AbstractButton discover = edt(() -> button(frame(), Messages.getString("MainArrayPanel.3")));
		// The CTRL_MASK modifier on this synthetic event is what the action sees as the Ctrl key;
		// the button itself is the event source.
		ActionEvent ctrlClick = new ActionEvent(discover, ActionEvent.ACTION_PERFORMED, "", ActionEvent.CTRL_MASK);
		// A click can produce an empty list, so the action is repeated until at least one row
		// exists; demo then holds that row count.
		do { // 0 to 24 demo arrays
			edtRun(() -> discover.getAction().actionPerformed(ctrlClick));
		} while (model.getArrayListArrays().isEmpty());
		int demo = model.getArrayListArrays().size();
		edtRun(() -> {
			assertEquals(demo, table.getRowCount());
			assertEquals(ArrayDiscoveryTest.countText(demo, demo), ArrayDiscoveryTest.countLabel().getText());
			for (int r = 0; r < demo; r++) {
				MdcuStorageArray a = model.getArrayListArrays().get(r);
				// Demo arrays carry no device object, so getMdStorageArray is null for every row.
				assertNull(a.getMdStorageArray());
				assertEquals("array" + r, table.getValueAt(r, 1));
				// Every one of the first ten columns is read only to show that none throws for a
				// demo row that has no device behind it.
				for (int c = 0; c < 10; c++) model.getArrayTableModel().getValueAt(r, c);
				// Column 2 shows the IPv4 address of the first interface port of controller 0.
				assertEquals(a.getControllers().get(0).getInterfacePorts().get(0).getIpv4PortConfigData().getIpAddress().toString(),
						table.getValueAt(r, 2));
			}
			JComboBox<?> status = (JComboBox<?>) labelled(frame(), Messages.getString("MainArrayPanel.lblStatus.text"));
			// Filtering by ONLINE must leave exactly the rows whose status is ONLINE; selecting
			// index 0 afterwards restores the unfiltered list before a row is selected.
			status.setSelectedItem("ONLINE");
			assertEquals(model.getArrayListArrays().stream().filter(a -> a.getStatus() == ArrayStatus.ONLINE).count(), table.getRowCount());
			status.setSelectedIndex(0);
			table.getSelectionModel().setSelectionInterval(0, 0);
			assertSame(model.getArrayListArrays().get(0), model.getCurrentArray());
			JComponent pane = (JComponent) find(frame(), JSplitPane.class, s -> true).getRightComponent();
			assertEquals("array0", find(pane, JTextField.class, f -> true).getText());
			JTabbedPane tabs = find(pane, JTabbedPane.class, p -> true);
			assertEquals(Messages.getString("MainWindow.advancedTab.text"), tabs.getTitleAt(tabs.getTabCount() - 1));
		});

		edtRun(() -> model.DiscoverArrays(false));
		// Waits on the test thread for the discovery to finish before the table is read again.
		waitForDiscovery(model);
		edtRun(() -> {
			assertEquals("real arrays join the demo rows", demo + 6, table.getRowCount());
			// The first discovered array sits at model row demo, right after the demo rows.
			assertEquals("Lab-3620i", table.getValueAt(demo, 1));
		});
	}
}
