/*
 * Drives the iSCSI host mapping panel through Swing. The first test sorts the host and port
 * tables, selects rows by their text, adds and removes mappings, and checks that the view model
 * holds the pairs the user saw, along with the port colours. The second test opens the mapping
 * dialog from the main window, applies one new mapping and waits for the Sessions tab to list it.
 * Rows are always located by their shown text with rowOf, so the checks hold only if the panel
 * maps the sorted view rows back to its model rows. Both tests wait until no thread named
 * ConnectivityThread is running before touching the tables.
 */
package com.selnenia.mdcu.ui;

import static org.junit.Assert.assertEquals;

import static com.selnenia.mdcu.IscsiTestSupport.array;
import static com.selnenia.mdcu.IscsiTestSupport.logoutAll;
import static com.selnenia.mdcu.UiHarness.button;
import static com.selnenia.mdcu.UiHarness.close;
import static com.selnenia.mdcu.UiHarness.dispose;
import static com.selnenia.mdcu.UiHarness.edt;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.findAll;
import static com.selnenia.mdcu.UiHarness.frame;
import static com.selnenia.mdcu.UiHarness.startMainWindow;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static com.selnenia.mdcu.UiHarness.waitForDialog;

import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.CurrentSessionsPanel;
import com.selnenia.mdcu.views.IscsiHostMappingDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

/**
 * The mapping dialog's panel for Lab-3620i with its tables sorted by a column header click: the
 * selected rows, Add, Remove and the connectivity colours follow the rows the user sees. Apply for
 * Backup-3220i fills the Sessions tab.
 */
public class ISCSIHostMappingPanelTest {

	@Test
	public void sortedTablesMapTheRowsTheUserSelects() throws Exception {
		// Carries the panel built on the event thread over to the test thread.
		List<ISCSIHostMappingPanel> made = new ArrayList<ISCSIHostMappingPanel>();
		// Built on the event thread, as Swing components are meant to be.
		edtRun(() -> made.add(new ISCSIHostMappingPanel(new JDialog(), array("Lab-3620i"), null)));
		ISCSIHostMappingPanel panel = made.get(0);
		// The connectivity thread builds the tables when its check is done.
		waitFor("the port tables", () -> !findAll(panel, JButton.class, b -> Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text").equals(b.getText())).isEmpty()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ConnectivityThread")));
		// The view model is read directly so the assertions compare the mapped pairs without going
		// through the sorted mappings table.
		IscsiMappingViewModel vm = panel.getViewModel();
		JButton add = (JButton) button(panel, Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text"));
		JButton remove = (JButton) button(panel, Messages.getString("ISCSIMappingPanelTemp.btnRemoveMapping.text"));
		List<JXTable> tables = new ArrayList<JXTable>();
		collectTables(panel, tables);
		// collectTables walks the component tree depth first, so host, ports and mappings come in
		// the panel's component order.
		JXTable host = tables.get(0), ports = tables.get(1), mappings = tables.get(2);

		edtRun(() -> {
			// Sorting column 2 descending and column 1 ascending reorders both tables, so the view
			// indexes differ from the model indexes when Add reads the selection.
			host.setSortOrder(2, SortOrder.DESCENDING);
			select(host, "fe80::20:100");
			ports.setSortOrder(1, SortOrder.ASCENDING);
			select(ports, "fe80::20:11");
			// Each Add pairs the selected host row with the selected port row; the two clicks give
			// two mappings, in the order they were made.
			add.doClick();

			select(host, "127.0.20.100");
			select(ports, "127.0.20.12");
			add.doClick();
		});
		// Each pair reads "host>port", pairs are separated by a space and listed in the view
		// model's order.
		assertEquals("fe80::20:100>fe80::20:11 127.0.20.100>127.0.20.12", pairs(vm));

		edtRun(() -> {
			// The colour is read from the component the renderer returns for that row, since the
			// cell value itself carries no colour.
			assertEquals(Color.green.darker(), colourOf(ports, "127.0.20.12"));
			assertEquals(Color.red, colourOf(ports, "127.0.30.11"));

			// Sorting the mappings table and then removing by text checks that Remove also maps
			// the sorted row back; only the IPv6 pair should remain.
			mappings.setSortOrder(0, SortOrder.ASCENDING);
			select(mappings, "127.0.20.100");
			remove.doClick();
		});
		assertEquals("fe80::20:100>fe80::20:11", pairs(vm));
	}

	@Test
	public void applyListsTheNewSessionsInTheSessionsTab() throws Exception {
		// A new view model and main window, so this test shares no selection with the other
		// classes.
		MainWindowViewModel model = new MainWindowViewModel();
		startMainWindow(model);
		try {
			// Selecting Backup-3220i makes it the current array and puts its Sessions panel on the
			// right side of the split pane, which is returned for the later check.
			CurrentSessionsPanel sessions = edt(() -> {
				TableXArrays arrays = find(frame(), TableXArrays.class, t -> true);
				select(arrays, "Backup-3220i");
				return find(find(frame(), JSplitPane.class, p -> true).getRightComponent(), CurrentSessionsPanel.class, p -> true);
			});
			// The session table is found once, before the dialog opens, so the later wait shows
			// that this same table gets updated.
			JTable sessionRows = find(sessions, JTable.class, t -> true);
			// What the iSCSI Mapping button opens.
			SwingUtilities.invokeLater(() -> new IscsiHostMappingDialog(frame(), model.getCurrentArray(), sessions).setVisible(true));
			// The dialog title is a message prefix followed directly by the array name.
			JDialog dialog = waitForDialog(com.selnenia.mdcu.views.Messages.getString("IscsiHostMappingDialog.0") + "Backup-3220i");
			// Three showing tables with a width mean the layout has run, and no ConnectivityThread
			// means the port check has finished.
			waitFor("the port tables", () -> findAll(dialog, JTable.class, t -> t.isShowing() && t.getWidth() > 0).size() == 3
					&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ConnectivityThread")));
			ISCSIHostMappingPanel panel = edt(() -> find(dialog, ISCSIHostMappingPanel.class, p -> true));
			List<JXTable> tables = new ArrayList<JXTable>();
			collectTables(panel, tables);
			edtRun(() -> {
				// Maps the host's second-subnet address to one target port, then Add and Apply
				// turn that single mapping into a session.
				select(tables.get(0), "127.0.30.100");
				select(tables.get(1), "127.0.30.22");
				button(panel, Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text")).doClick();
				button(panel, Messages.getString("ISCSIMappingPanel.btnApply.text")).doClick();
			});
			// Apply reports with a message dialog, which OK closes.
			close(waitForDialog(Messages.getString("ISCSIHostMappingPanel.7")), "OK");

			// The Sessions tab behind the dialog lists the session once it exists.
			waitFor("the new session in the Sessions tab", () -> sessionRows.getRowCount() == 1 && "127.0.30.22".equals(sessionRows.getValueAt(0, 3)));
			// Closes the mapping dialog with its own button before the harness disposes the
			// windows.
			edtRun(() -> button(panel, Messages.getString("ISCSIHostMappingPanel.btnClose.text")).doClick());
		} finally {
			// Runs even when the test fails: the harness disposes its windows and Backup-3220i is
			// logged out so later tests start without its session.
			dispose();
			logoutAll("Backup-3220i");
		}
	}

	/**
	 * Collects tables depth first in component order; it does not look inside a JXTable, so a
	 * table nested in another table would not be collected.
	 */
	private static void collectTables(Container root, List<JXTable> tables) {
		for (Component c : root.getComponents()) {
			if (c instanceof JXTable) {
				tables.add((JXTable) c);
			} else if (c instanceof Container) {
				collectTables((Container) c, tables);
			}
		}
	}

	/** Clicks the row that shows this text in any column. */
	private static void select(JXTable table, String text) {
		// Both calls return the same view row, giving a one-row selection; text that is not found
		// throws before the selection changes.
		table.setRowSelectionInterval(rowOf(table, text), rowOf(table, text));
	}

	/**
	 * Searches view rows and view columns, so the index it returns suits setRowSelectionInterval
	 * on a sorted table; String.valueOf turns a null cell into the text "null" instead of
	 * throwing.
	 */
	private static int rowOf(JXTable table, String text) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
					return r;
				}
			}
		}
		// Fails at once with the text that was wanted, so a wrong expectation cannot pass by
		// selecting nothing.
		throw new AssertionError("no row " + text);
	}

	private static Color colourOf(JXTable ports, String address) {
		int r = rowOf(ports, address);
		// Asks column 2's renderer for its component as it would be painted unselected and
		// unfocused, so the foreground is the row's own colour and not a selection colour.
		return ports.getCellRenderer(r, 2).getTableCellRendererComponent(ports, ports.getValueAt(r, 2), false, false, r, 2)
				.getForeground();
	}

	private static String pairs(IscsiMappingViewModel vm) {
		StringBuilder s = new StringBuilder();
		// Writes the server port address, then ">", then the array port address for each mapping.
		for (MappingContainer m : vm.getMappings()) {
			s.append(s.length() > 0 ? " " : "").append(m.getServerPortContainer().getIpAddress()).append(">")
					.append(m.getIscsiPortContainer().getIpAddress());
		}
		return s.toString();
	}
}
