/*
 * Tests the main window's array table. Header clicks sort it, the column control hides and shows
 * columns, and Reset Cols brings back the four default columns. The table's own comparators are
 * checked for addresses, statuses and names. Both tests share one table found in startWindow, so
 * the first test's sort and column state is still in place when the comparator test runs, though
 * that test does not depend on it.
 */
package com.selnenia.mdcu.ui.tablearrays;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.viewmodels.MainWindowViewModel;

import java.util.*;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J7 sorting, showing/hiding columns and Reset Cols, and the comparators of TableXArrays. */
public class ArrayTableSortTest {
	private static final MainWindowViewModel model = new MainWindowViewModel();
	/**
	 * Set once in startWindow on the event thread and read by the helpers.
	 */
	private static TableXArrays table;

	@BeforeClass
	public static void startWindow() throws Exception {
		startMainWindow(model);
		table = edt(() -> find(frame(), TableXArrays.class, t -> true));
	}

	private static List<Object> column(int viewColumn) {
		List<Object> values = new ArrayList<Object>();
		for (int r = 0; r < table.getRowCount(); r++) {
			Object v = table.getValueAt(r, viewColumn);
			// Status cells are icons, so the icon's description is compared; other cells are
			// compared as they are.
			values.add(v instanceof ImageIcon ? ((ImageIcon) v).getDescription() : v);
		}
		return values;
	}

	private static List<String> headers() {
		List<String> h = new ArrayList<String>();
		for (int c = 0; c < table.getColumnCount(); c++) h.add(table.getColumnName(c));
		return h;
	}

	@Test
	public void headerClicksSortColumnsAndResetColsRestoresTheDefaultColumns() throws Exception {
		edtRun(() -> {
			// toggleSortOrder is what a header click does: ascending first, descending on the
			// second toggle.
			table.toggleSortOrder(1); // a click on the Name header
			assertEquals(SortOrder.ASCENDING, table.getSortOrder(1));
			// The array without a name shows as Unnamed and sorts last when ascending, first when
			// descending.
			assertEquals(Arrays.asList("Archive-SAS", "Backup-3220i", "Lab-3620i", "Media-FC", "Prod-3820i", "Unnamed"), column(1));
			table.toggleSortOrder(1);
			assertEquals("Unnamed", column(1).get(0));
			table.toggleSortOrder(0);
			// Ascending status order goes by severity, so Degraded comes before the five Online
			// rows.
			assertEquals("degraded before online", Arrays.asList("Degraded", "Online", "Online", "Online", "Online", "Online"), column(0));
			table.toggleSortOrder(3);
			// Addresses sort by number, and the unnamed array's n/a comes last.
			assertEquals(Arrays.asList("127.0.10.12", "127.0.10.22", "127.0.10.32", "127.0.10.52", "127.0.10.62", "n/a"), column(3));
			String name = Messages.getString("ArrayTableModel.Name"), wwid = Messages.getString("ArrayTableModel.WWID");
			List<String> defaults = Arrays.asList(Messages.getString("ArrayTableModel.Status"), name,
					Messages.getString("ArrayTableModel.Mgmt0"), Messages.getString("ArrayTableModel.Mgmt1"));
			assertEquals(defaults, headers());
			// Hiding Name and showing WWID leaves four visible columns.
			table.getColumnExt(name).setVisible(false); // as the column control does
			table.getColumnExt(wwid).setVisible(true);
			assertEquals(4, table.getColumnCount());
			assertTrue(headers().contains(wwid) && !headers().contains(name));
			// Model row 0 is Lab-3620i; convertRowIndexToView finds where the sort has put it in
			// the view.
			assertEquals("60000000000000000000000000000a01", table.getValueAt(table.convertRowIndexToView(0), headers().indexOf(wwid)));

			// Reset Cols restores the default columns and their order, whatever was hidden or
			// shown.
			button(frame(), com.selnenia.mdcu.views.Messages.getString("MainArrayPanel.9")).doClick();
			assertEquals(defaults, headers());
		});
	}

	@Test
	public void comparatorsOrderAddressesByNumberStatusBySeverityAndNamesByTrailingNumber() throws Exception {
		// The comparators are inner classes of TableXArrays, so they are built with table.new.
		Comparator<String> ip = table.new Ipv4Comparator();
		// Octets compare as numbers, so 9 comes before 11 and 200 after 30, the reverse of text
		// order in both cases.
		assertTrue(ip.compare("127.0.10.9", "127.0.10.11") < 0);
		assertTrue(ip.compare("127.0.200.1", "127.0.30.1") > 0);
		assertEquals(0, ip.compare("127.0.10.9", "127.0.10.9"));
		// n/a sorts after any address, and two values that are not addresses, n/a and the empty
		// string, compare as equal.
		assertTrue("n/a after every address", ip.compare("n/a", "127.0.10.9") > 0 && ip.compare("127.0.10.9", "n/a") < 0);
		assertEquals(0, ip.compare("n/a", ""));

		Comparator<ImageIcon> status = table.new StatusComparator();
		// Ordered from most to least severe, each status has to sort before the next one.
		String[] severity = { "Offline", "Degraded", "Warning", "Online" };
		for (int i = 0; i + 1 < severity.length; i++) {
			assertTrue(status.compare(icon("ArrayTableModel." + severity[i]), icon("ArrayTableModel." + severity[i + 1])) < 0);
		}
		assertEquals("unknown ranks as online", 0, status.compare(icon("ArrayTableModel.UnableGetStatusText"), icon("ArrayTableModel.Online")));

		Comparator<String> names = table.new StringEndingWithNumericComparator();
		// With equal prefixes the trailing numbers compare as numbers, so array2 comes before
		// array10, leading zeros are ignored and non-ASCII prefixes behave the same.
		assertTrue(names.compare("array2", "array10") < 0);
		assertTrue(names.compare("array10", "array2") > 0);
		assertTrue("non-ASCII names", names.compare("Ärray2", "Ärray10") < 0);
		assertEquals(0, names.compare("array007", "array7"));
		// With different prefixes, or no trailing number, plain text order decides.
		assertTrue("other prefixes compare as text", names.compare("b1", "a10") > 0);
		assertTrue("no trailing number: as text", names.compare("Prod-3820i", "Lab-3620i") > 0);
	}

	/**
	 * The comparators read only the description, so an empty icon carrying the localized status
	 * text is enough.
	 */
	private static ImageIcon icon(String key) {
		ImageIcon icon = new ImageIcon();
		icon.setDescription(Messages.getString(key));
		return icon;
	}
}
