/*
 * Tests the array list filters in two ways. The first uses the running main window's filter
 * fields, one field at a time, then several at once, then Clear Filters. The second calls
 * ArrayTableFiltering directly on a new table over the same arrays. Expected names come from the
 * simulated network, where one array has an empty name. shown asks the table which model rows it
 * still shows, so every check sees what the user would see.
 */
package com.selnenia.mdcu.ui.tablearrays;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.Messages;

import java.util.*;

import javax.swing.*;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

/** J5 filters and J6 Clear Filters on the main window, and the rules of ArrayTableFiltering. */
public class ArrayListFiltersTest {
	/**
	 * One view model for the whole class, started once in startWindow.
	 */
	private static final MainWindowViewModel model = new MainWindowViewModel();
	/**
	 * All arrays in model order; the empty string is the array without a name.
	 */
	private static final List<String> ALL = Arrays.asList("Lab-3620i", "Backup-3220i", "Prod-3820i", "", "Archive-SAS", "Media-FC");

	@BeforeClass
	public static void startWindow() throws Exception {
		startMainWindow(model);
	}

	/** Names of the rows shown, in model order. */
	static List<String> shown(JXTable table) {
		List<String> names = new ArrayList<String>();
		ArrayTableModel m = (ArrayTableModel) table.getModel();
		for (int r = 0; r < m.getRowCount(); r++) {
			// convertRowIndexToView gives -1 for a model row the filter hides, so only shown rows
			// are kept, listed in model order whatever the sort.
			if (table.convertRowIndexToView(r) >= 0) names.add(m.getStorageArrayAt(r).getName());
		}
		return names;
	}

	private static List<String> names(String... n) {
		return Arrays.asList(n);
	}

	@Test
	public void filterFieldsNarrowTheListAndClearFiltersShowsAllAgain() throws Exception {
		TableXArrays table = edt(() -> find(frame(), TableXArrays.class, t -> true));
		// Pressing the button with this tooltip shows the filter fields before they are looked up.
		edtRun(() -> find(frame(), AbstractButton.class,
				b -> Messages.getString("MainArrayPanel.button.toolTipText").equals(b.getToolTipText())).doClick());
		// Each case is a label key, the text to type or item to choose, and the names expected to
		// remain; "sim0a0?" matches every service tag, so that case expects ALL.
		Object[][] cases = {
				{ "MainArrayPanel.lblNewLabel.text", "*3?20i", names("Lab-3620i", "Backup-3220i", "Prod-3820i") },
				{ "MainArrayPanel.lblIp.text", "127.0.50.*", names("Backup-3220i") },
				{ "MainArrayPanel.lblStatus.text", "DEGRADED", names("Archive-SAS") },
				{ "MainArrayPanel.lblNewLabel_2.text", "FC", names("Media-FC") },
				{ "MainArrayPanel.lblModel.text", "6g sas*", names("Archive-SAS") },
				{ "MainArrayPanel.lblNewLabel_2.text_1", "sim0a0?", ALL },
				{ "MainArrayPanel.lblNewLabel_2.text_3", "*a03", names("Prod-3820i") },
				{ "MainArrayPanel.lblProductId.text", "MD36*", names("Lab-3620i", "", "Media-FC") },
				{ "MainArrayPanel.lblNewLabel_2.text_2", "02:00:00:04:*", names("") } };
		for (Object[] c : cases) {
			edtRun(() -> {
				// labelled returns the component the label refers to, a text field or a combo box
				// depending on the criterion.
				Object field = labelled(frame(), Messages.getString((String) c[0]));
				if (field instanceof JTextField) ((JTextField) field).setText((String) c[1]);
				else ((JComboBox<?>) field).setSelectedItem(c[1]);
				// The message carries the label key and value, so a failing case names itself.
				assertEquals(c[0] + " = " + c[1], c[2], shown(table));
				// Each field is cleared before the next case so the cases do not combine.
				if (field instanceof JTextField) ((JTextField) field).setText("");
				else ((JComboBox<?>) field).setSelectedIndex(0);
			});
		}

		edtRun(() -> {
			JTextField name = (JTextField) labelled(frame(), Messages.getString("MainArrayPanel.lblNewLabel.text"));
			JTextField wwid = (JTextField) labelled(frame(), Messages.getString("MainArrayPanel.lblNewLabel_2.text_3"));
			JComboBox<?> status = (JComboBox<?>) labelled(frame(), Messages.getString("MainArrayPanel.lblStatus.text"));
			// Only arrays passing all three criteria stay; Archive-SAS, Media-FC and the unnamed
			// array fail the "*i" name pattern.
			name.setText("*i");
			wwid.setText("*0a0?");
			status.setSelectedItem("ONLINE");
			assertEquals("all criteria apply together", names("Lab-3620i", "Backup-3220i", "Prod-3820i"), shown(table));
			// Clear Filters empties the text fields, sets the status box back to index 0 and
			// brings every row back.
			button(frame(), Messages.getString("MainArrayPanel.7")).doClick();
			assertEquals(ALL, shown(table));
			assertEquals("", name.getText());
			assertEquals("", wwid.getText());
			assertEquals(0, status.getSelectedIndex());
		});
	}

	@Test
	public void criteriaUseWildcardsMatchWholeTextIgnoringCaseAndAllMustHold() throws Exception {
		// A "?" becomes "." and "*" becomes ".*", and every other regex metacharacter is escaped,
		// so "10.0.*" turns into "10\.0\..*" and a dot in the pattern matches only a dot.
		assertEquals("10\\.0\\..*", ArrayTableFiltering.wildcardToRegex("10.0.*"));
		assertEquals("a.c\\(\\)\\[\\]\\$\\^\\{\\}\\|\\\\\\+", ArrayTableFiltering.wildcardToRegex("a?c()[]$^{}|\\+"));

		edtRun(() -> {
			ArrayTableModel m = new ArrayTableModel();
			m.setListArrays(model.getArrayListArrays());
			// A table of its own over the same arrays, so filtering here leaves the main window
			// untouched.
			TableXArrays table = new TableXArrays(m);
			ArrayTableFiltering f = new ArrayTableFiltering(table);
			f.setServiceTagFilter("sim0a05");
			assertEquals("a service tag alone filters too", names("Archive-SAS"), shown(table));
			f.setServiceTagFilter("");
			// After the tag is emptied and the status set to "Any status", all six rows are back.
			f.setStatusFilter("Any status"); // as the status box gives it
			assertEquals(ALL, shown(table));

			f.setNameFilter("Lab");
			// The name must match in full, so "Lab" matches nothing, while "lab-3620I" shows that
			// case is ignored.
			assertEquals("the whole name must match", names(), shown(table));
			f.setNameFilter("lab-3620I");
			assertEquals(names("Lab-3620i"), shown(table));
			f.setNameFilter("Lab-3620i+");
			assertEquals("regex characters are literal", names(), shown(table));
			f.setNameFilter("");

			f.setStatusFilter("Degraded");
			// Status, unlike the name, is compared as exact text, so "Degraded" fails and
			// "DEGRADED" matches.
			assertEquals("status is compared exactly", names(), shown(table));
			f.setStatusFilter("DEGRADED");
			assertEquals(names("Archive-SAS"), shown(table));
			f.setStatusFilter("Any status");

			f.setArrayTypeFilter("ISCSI");
			// ISCSI keeps the four iSCSI arrays, including the unnamed one.
			assertEquals(names("Lab-3620i", "Backup-3220i", "Prod-3820i", ""), shown(table));
			f.setArrayTypeFilter("SAS");
			assertEquals(names("Archive-SAS"), shown(table));
			f.setArrayTypeFilter("Any type");

			f.setIpFilter("127.0.20.4?");
			assertEquals("any port's IPv4 address counts", names(""), shown(table));
			f.setIpFilter("fe80::10:11");
			assertEquals("IPv6 addresses are not searched", names(), shown(table));
			// The IP and MAC patterns together leave Backup-3220i; adding a model pattern its
			// controller 0 does not match empties the list.
			f.setIpFilter("127.0.?0.2*");
			f.setMacFilter("02:00:00:02:01:14");
			assertEquals(names("Backup-3220i"), shown(table));
			f.setModelFilter("10G*");
			assertEquals("and the model of controller 0 too", names(), shown(table));
		});
	}
}
