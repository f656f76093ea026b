/*
 * Tests Manually Add on the main window and the view model's findArrayByIp. One shared
 * MainWindowViewModel backs a window started once for the class, while the dialog test builds its
 * own dialog with no owner and the lookup test uses its own empty view model. Modal dialogs are
 * opened through invokeLater, because the event-thread call that shows one does not return until
 * it closes; the test thread then waits for each dialog by title.
 */
package com.selnenia.mdcu.viewmodels;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.views.ManualAddArrayDialog;
import com.selnenia.mdcu.views.Messages;
import com.selnenia.pvcf.*;
import com.selnenia.pvcf.exceptions.PvcfException;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J3 Manually Add: the dialog, its messages on the main window, and findArrayByIp's result codes. */
public class ManualAddTest {
	/**
	 * Shared by every test in the class, so the list changes one test makes stay for the next.
	 */
	private static final MainWindowViewModel model = new MainWindowViewModel();
	private static final String TITLE = Messages.getString("ManualAddArrayDialog.this.title"),
			IP_LABEL = Messages.getString("ManualAddArrayDialog.lblNewLabel.text");

	@BeforeClass
	public static void startWindow() throws Exception {
		startMainWindow(model);
	}

	/** Manually Add with this address; returns the message shown (and closes it). */
	private static String manualAdd(String ip) throws Exception {
		// Opened through invokeLater because the click shows a modal dialog, and edtRun would
		// block until it closed.
		SwingUtilities.invokeLater(() -> button(frame(), Messages.getString("MainArrayPanel.5")).doClick());
		JDialog dialog = waitForDialog(TITLE);
		edtRun(() -> {
			((JTextField) labelled(dialog, IP_LABEL)).setText(ip);
			button(dialog, "OK").doClick();
		});
		// The result box appears only after OK has run, so the test thread waits for it by title.
		JDialog shown = waitForDialog("Message");
		String text = message(shown);
		close(shown, "OK");
		return text;
	}

	@Test
	public void manualAddAddsAndSelectsOrRefreshesOrSaysNotFound() throws Exception {
		TableXArrays table = edt(() -> find(frame(), TableXArrays.class, t -> true));
		MdcuStorageArray listed = model.getArrayListArrays().get(1);
		// The second listed array is removed so that adding it again by address shows up as one
		// more row; rows is the count after the removal.
		edtRun(() -> model.removeArrayFromList(listed));
		int rows = edt(table::getRowCount);

		assertEquals("by a data port", Messages.getString("MainArrayPanel.6") + " (Backup-3220i).", manualAdd("127.0.40.21"));
		MdcuStorageArray added = model.getCurrentArray();
		edtRun(() -> {
			assertEquals(rows + 1, table.getRowCount());
			assertEquals("Backup-3220i", added.getName());
			// convertRowIndexToModel maps the selected view row, which may be sorted, to the list
			// index.
			assertSame(added, model.getArrayListArrays().get(table.convertRowIndexToModel(table.getSelectedRow())));
			table.clearSelection();
		});
		assertEquals("listed", Messages.getString("MainArrayPanel.2"), manualAdd("127.0.10.22"));
		// An address of an array already listed gives the listed text and selects that same object
		// again instead of adding a copy.
		assertSame(added, model.getCurrentArray());
		assertEquals(Messages.getString("MainArrayPanel.1"), manualAdd("127.0.99.99"));
		// An address with no array behind it adds no row.
		assertEquals(rows + 1, (int) edt(table::getRowCount));
	}

	@Test
	public void dialogRejectsAnInvalidAddressAndANonNumericPort() throws Exception {
		// Built on the event thread with no owner frame.
		ManualAddArrayDialog dialog = edt(() -> new ManualAddArrayDialog(null));
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitForDialog(TITLE);
		JTextField ip = edt(() -> (JTextField) labelled(dialog, IP_LABEL));
		// The port field is the one whose default text is 3260.
		JTextField port = edt(() -> find(dialog, JTextField.class, f -> "3260".equals(f.getText())));
		// Each case holds address, port, error title key and error message key.
		String[][] cases = { { "abc", "3260", "ManualAddArrayDialog.InvalidIpTitle", "ManualAddArrayDialog.InvalidIpMessage" },
				{ "127.0.10.11", "32x", "ManualAddArrayDialog.1", "ManualAddArrayDialog.0" } };
		for (String[] c : cases) {
			edtRun(() -> { ip.setText(c[0]); port.setText(c[1]); });
			SwingUtilities.invokeLater(() -> button(dialog, "OK").doClick());
			JDialog error = waitForDialog(Messages.getString(c[2]));
			assertEquals(Messages.getString(c[3]), message(error));
			close(error, "OK");
			assertTrue("the dialog stays open", edt(dialog::isShowing));
			// After the error the dialog stays open and its result is still 0.
			assertEquals(0, dialog.getDialogResult());
		}
		// An IPv6 literal with the default port is accepted: result 1, parsed as Ipv6Address.
		edtRun(() -> { ip.setText("fe80::10:11"); port.setText("3260"); button(dialog, "OK").doClick(); });
		assertEquals(1, dialog.getDialogResult());
		assertTrue(dialog.getIPAddress() instanceof Ipv6Address);
	}

	private static int code(MainWindowViewModel m, IPAddress ip, String chap, String port) throws Exception {
		// Only ReturnCode is kept from the lookup result.
		return m.findArrayByIp(ip, chap, port).ReturnCode;
	}

	@Test
	public void findArrayByIpGivesOneWhenAddedMinusOneWhenListedZeroWhenNotFound() throws Exception {
		MainWindowViewModel m = new MainWindowViewModel(); // an empty list
		// On the empty list the first lookup adds Prod-3820i, returns 1 and carries the array in
		// mdsa.
		MainWindowViewModel.ManualDiscoveryResult r = m.findArrayByIp(new Ipv4Address("127.0.10.31"), "", "3260");
		assertEquals(1, r.ReturnCode);
		assertEquals("Prod-3820i", r.mdsa.getName());
		// The same address again gives -1: the array is already listed.
		assertEquals(-1, code(m, new Ipv4Address("127.0.10.31"), "", "3260"));
		assertEquals("data port of a listed array", -1, code(m, new Ipv4Address("127.0.20.32"), "", "3260"));
		// This data port belongs to an array not yet listed, so it is added; a later address of an
		// already added array gives -1.
		assertEquals("data port", 1, code(m, new Ipv4Address("127.0.30.22"), "", "3260"));
		assertEquals(-1, code(m, new Ipv4Address("127.0.50.21"), "", "3260"));
		assertEquals("IPv6 management address", 1, code(m, new Ipv6Address("2001:db8:10::11"), "", "3260"));

		// With nothing found, mdsa is null and the code is 0.
		assertNull(m.findArrayByIp(new Ipv4Address("127.0.99.99"), "", "3260").mdsa);
		assertEquals(0, code(m, new Ipv4Address("127.0.99.99"), "", "3260"));
		// A data port address asked on another TCP port is not found, so the code is 0.
		assertEquals("data port, other TCP port", 0, code(m, new Ipv4Address("127.0.20.41"), "", "3261"));
		try {
			// A wrong CHAP secret makes the lookup throw PvcfException instead of returning a
			// code.
			code(m, new Ipv4Address("127.0.30.11"), "wrong-secret", "3260");
			fail("a CHAP-only array refuses a wrong CHAP secret");
		} catch (PvcfException expected) {
		}
		// With the right secret the array is found and is already listed.
		assertEquals(-1, code(m, new Ipv4Address("127.0.30.11"), "chapsecret1234", "3260"));
		// Three lookups returned 1, so three arrays are in the list.
		assertEquals(3, m.getArrayListArrays().size());
	}
}
