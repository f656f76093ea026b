package com.selnenia.mdcu.ui;

import static org.junit.Assert.assertEquals;

import static com.selnenia.mdcu.IscsiTestSupport.array;
import static com.selnenia.mdcu.UiHarness.button;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.findAll;
import static com.selnenia.mdcu.UiHarness.waitFor;

import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

/**
 * The mapping dialog's panel for Lab-3620i with its tables sorted by a column header click: the
 * selected rows, Add, Remove and the connectivity colours follow the rows the user sees.
 */
public class ISCSIHostMappingPanelTest {

	@Test
	public void sortedTablesMapTheRowsTheUserSelects() throws Exception {
		List<ISCSIHostMappingPanel> made = new ArrayList<ISCSIHostMappingPanel>();
		edtRun(() -> made.add(new ISCSIHostMappingPanel(new JDialog(), array("Lab-3620i"), null)));
		ISCSIHostMappingPanel panel = made.get(0);
		// The connectivity thread builds the tables when its check is done.
		waitFor("the port tables", () -> !findAll(panel, JButton.class, b -> Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text").equals(b.getText())).isEmpty()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ConnectivityThread")));
		IscsiMappingViewModel vm = panel.getViewModel();
		JButton add = (JButton) button(panel, Messages.getString("ISCSIMappingPanelTemp.btnNewButton.text"));
		JButton remove = (JButton) button(panel, Messages.getString("ISCSIMappingPanelTemp.btnRemoveMapping.text"));
		List<JXTable> tables = new ArrayList<JXTable>();
		collectTables(panel, tables);
		JXTable host = tables.get(0), ports = tables.get(1), mappings = tables.get(2);

		edtRun(() -> {
			host.setSortOrder(2, SortOrder.DESCENDING);
			select(host, "fe80::20:100");
			ports.setSortOrder(1, SortOrder.ASCENDING);
			select(ports, "fe80::20:11");
			add.doClick();

			select(host, "127.0.20.100");
			select(ports, "127.0.20.12");
			add.doClick();
		});
		assertEquals("fe80::20:100>fe80::20:11 127.0.20.100>127.0.20.12", pairs(vm));

		edtRun(() -> {
			assertEquals(Color.green.darker(), colourOf(ports, "127.0.20.12"));
			assertEquals(Color.red, colourOf(ports, "127.0.30.11"));

			mappings.setSortOrder(0, SortOrder.ASCENDING);
			select(mappings, "127.0.20.100");
			remove.doClick();
		});
		assertEquals("fe80::20:100>fe80::20:11", pairs(vm));
	}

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
		table.setRowSelectionInterval(rowOf(table, text), rowOf(table, text));
	}

	private static int rowOf(JXTable table, String text) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
					return r;
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static Color colourOf(JXTable ports, String address) {
		int r = rowOf(ports, address);
		return ports.getCellRenderer(r, 2).getTableCellRendererComponent(ports, ports.getValueAt(r, 2), false, false, r, 2)
				.getForeground();
	}

	private static String pairs(IscsiMappingViewModel vm) {
		StringBuilder s = new StringBuilder();
		for (MappingContainer m : vm.getMappings()) {
			s.append(s.length() > 0 ? " " : "").append(m.getServerPortContainer().getIpAddress()).append(">")
					.append(m.getIscsiPortContainer().getIpAddress());
		}
		return s.toString();
	}
}
