/*
 * Tests the table model behind the Sessions tab on the simulated host, where a fixture maps two
 * arrays with their recommended mappings before each test and logs both out after. The model reads
 * the host's sessions when it is built and reads them again only in queryCurrentSessions. For that
 * reason the tests delete sessions through iscsiUtil and compare row counts before and after a
 * reload. The addresses helper turns each row into a "host target" string, so a whole table can be
 * checked with one list.
 */
package com.selnenia.mdcu.tablemodel;

import static org.junit.Assert.assertEquals;

import static com.selnenia.mdcu.IscsiTestSupport.array;
import static com.selnenia.mdcu.IscsiTestSupport.logoutAll;
import static com.selnenia.mdcu.IscsiTestSupport.mapping;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.waitFor;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.mdcu.views.CurrentSessionsPanel;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;
import com.selnenia.pvcf.utils.iscsiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Sessions tab's table on the simulated host, after the recommended mappings of Prod-3820i and
 * Backup-3220i were applied (four sessions each): J12 and J13.
 */
public class CurrentSessionsTableModelTest {

	/**
	 * The array whose sessions every test reads; it is looked up again before each test.
	 */
	private MdcuStorageArray backup;

	@Before
	public void applyRecommendedMapping() throws Exception {
		backup = array("Backup-3220i");
		// Both arrays get sessions so the tests can show that the model lists only the array it
		// was built for, and that deleting from one array leaves the other's four sessions alone.
		for (String name : new String[] { "Prod-3820i", "Backup-3220i" }) {
			IscsiMappingViewModel vm = mapping(array(name));
			// Requested before the sessions are created; the return value is not used here.
			vm.getRecommendedIscsiMapping();
			vm.createIscsiSessionsForCurrentArray(false);
		}
	}

	@After
	public void logout() throws Exception {
		// Logs out both arrays so the next test starts from a host without their sessions.
		logoutAll("Prod-3820i", "Backup-3220i");
	}

	@Test
	public void j12ListsTheSessionsToTheArrayAndRefreshReloads() throws Exception {
		CurrentSessionsTableModel model = new CurrentSessionsTableModel(backup);

		// Rows come in the host's order, alternating between the two subnets for each target port,
		// four in all for this array.
		assertEquals(Arrays.asList("127.0.20.100 127.0.20.21", "127.0.30.100 127.0.30.21", "127.0.20.100 127.0.20.22",
				"127.0.30.100 127.0.30.22"), addresses(model));
		IscsiSession first = model.getSessionByIndex(0);
		// Columns 0 and 1 carry the session ids straight from the IscsiSession at that row.
		assertEquals(first.getSessionId(), model.getValueAt(0, 0));
		assertEquals(first.getDeviceSessionId(), model.getValueAt(0, 1));

		// A session logged out elsewhere is gone after Refresh.
		iscsiUtil.deleteSessions(Arrays.asList(first));
		// Still four rows, because the model has not read the host again; the next call is what
		// Refresh relies on.
		assertEquals(4, model.getRowCount());
		model.queryCurrentSessions();
		assertEquals(3, model.getRowCount());
	}

	@Test
	public void j12TheSessionsTabListsThemWhenOpenedWithoutRefresh() throws Exception {
		List<JTable> table = new ArrayList<JTable>();
		// The panel is built and searched on the event thread, and the list carries the table out
		// of the lambda.
		edtRun(() -> table.add(find(new CurrentSessionsPanel(backup), JTable.class, t -> true)));
		// Nothing calls a refresh here, so reaching four rows shows the panel loads sessions by
		// itself; waitFor allows for that happening after construction.
		waitFor("the sessions", () -> table.get(0).getRowCount() == 4);
	}

	@Test
	public void j13DeleteLogsOutTheSelectedSessionsOnly() throws Exception {
		CurrentSessionsTableModel model = new CurrentSessionsTableModel(backup);
		// What Delete does after Yes with rows 0 and 2 selected.
		iscsiUtil.deleteSessions(Arrays.asList(model.getSessionByIndex(0), model.getSessionByIndex(2)));
		// After the reload only the two sessions on the other subnet remain, in the same relative
		// order as before.
		model.queryCurrentSessions();

		assertEquals(Arrays.asList("127.0.30.100 127.0.30.21", "127.0.30.100 127.0.30.22"), addresses(model));
		// Checks the array's own session list as well, and that Prod-3820i still has its four, so
		// the deletion reached only the chosen sessions.
		assertEquals(2, ((MDIscsiStorageArray) backup.getMdStorageArray()).getCurrentSessions().size());
		assertEquals(4, ((MDIscsiStorageArray) array("Prod-3820i").getMdStorageArray()).getCurrentSessions().size());
	}

	/**
	 * Builds one "host target" string per row from columns 2 and 3.
	 */
	private static List<String> addresses(CurrentSessionsTableModel model) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < model.getRowCount(); r++) {
			rows.add(model.getValueAt(r, 2) + " " + model.getValueAt(r, 3));
		}
		return rows;
	}
}
