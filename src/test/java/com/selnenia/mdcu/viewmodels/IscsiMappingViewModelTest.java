/*
 * Exercises IscsiMappingViewModel against the simulated host and arrays: choosing a host port
 * narrows the array ports and gives their reachability, mappings go through the same canAddMapping
 * and addMapping pair the Add button uses, and a recommendation can replace them. Sessions made by
 * createIscsiSessionsForCurrentArray exist in the simulation, so every test ends by logging all
 * three arrays out. The helpers pick rows by address rather than by index, and each index they
 * pass is looked up in the list the view model itself returns.
 */
package com.selnenia.mdcu.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static com.selnenia.mdcu.IscsiTestSupport.array;
import static com.selnenia.mdcu.IscsiTestSupport.logoutAll;
import static com.selnenia.mdcu.IscsiTestSupport.mapping;
import static com.selnenia.mdcu.IscsiTestSupport.sessionCount;
import static com.selnenia.mdcu.UiHarness.waitFor;

import com.selnenia.mdcu.datamodel.IscsiPortContainer;
import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.datamodel.ServerPortContainer;
import com.selnenia.mdcu.tablemodel.ArrayiSCSITableModel;
import com.selnenia.mdcu.tablemodel.CurrentSessionsTableModel;
import com.selnenia.mdcu.tablemodel.ScsiMappingTableModel;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.IscsiException;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The iSCSI mapping dialog's view model on the simulated host (eth0 127.0.10.100, eth1 127.0.20.100
 * and fe80::20:100, eth2 127.0.30.100) and the simulated arrays: J18 to J21 and the rules they rest on.
 */
public class IscsiMappingViewModelTest {

	@After
	public void logout() throws Exception {
		// Runs after every test, passed or failed; without it, sessions left by one test would
		// count as collisions or extra sessions in the next.
		logoutAll("Lab-3620i", "Backup-3220i", "Prod-3820i");
	}

	@Test
	public void j18HostPortsArrayPortsConnectivityAndRefresh() throws Exception {
		IscsiMappingViewModel vm = mapping(array("Lab-3620i"));

		// One host row per address family that has an address.
		List<String> hostRows = new ArrayList<String>();
		// Column 0 is the interface name and column 2 the address.
		for (int r = 0; r < vm.getLocalPortsTableModel().getRowCount(); r++) {
			hostRows.add(vm.getLocalPortsTableModel().getValueAt(r, 0) + " " + vm.getLocalPortsTableModel().getValueAt(r, 2));
		}
		// eth1 has an IPv4 and an IPv6 address, so three interfaces give four rows.
		assertEquals(Arrays.asList("eth0 127.0.10.100", "eth1 127.0.20.100", "eth1 fe80::20:100", "eth2 127.0.30.100"), hostRows);

		// Before a host port is chosen every array port row is listed, with its tooltip.
		ArrayiSCSITableModel ports = vm.getArrayPortsTableModel();
		// All eight array ports are listed before narrowing; column 2 holds a fixed text from the
		// table model's own message bundle.
		assertEquals(8, ports.getRowCount());
		assertEquals(tableText("ArrayiSCSITableModel.31"), ports.getValueAt(0, 2));
		// The tooltip of column 1 names the port in bold.
		assertTrue(ports.getTooltipForCell(0, 1).contains("<b>0IN0</b>"));

		// With eth1's IPv4 address chosen, four rows remain, and only the ports on 127.0.20.x are
		// reachable from 127.0.20.100.
		selectHost(vm, "127.0.20.100");
		assertEquals(Arrays.asList("0IN0 127.0.20.11 Reachable", "0IN1 127.0.30.11 Not reachable",
				"1IN0 127.0.20.12 Reachable", "1IN1 127.0.30.12 Not reachable"), rows(ports));

		// Refresh runs the check again: a new result, the same answers.
		List<PortConnectivityData> before = vm.getListConnectivity();
		vm.refreshConnectivity();
		// before keeps the old list object, so the wait passes only when the list reference has
		// changed and the check is marked complete; an old, finished result does not count.
		waitFor("a new connectivity check", () -> vm.getListConnectivity() != before && vm.isPortConnectivityCompleted());
		assertEquals("1IN0 127.0.20.12 Reachable", rows(ports).get(2));
	}

	@Test
	public void j19AddRemoveAndResetMappings() throws Exception {
		IscsiMappingViewModel vm = mapping(array("Backup-3220i"));
		selectHost(vm, "127.0.30.100");
		selectArrayPort(vm, "127.0.30.22");
		assertTrue(vm.isCanAddMapping());
		assertEquals("", add(vm));
		selectArrayPort(vm, "127.0.30.21");
		assertEquals("", add(vm));

		ScsiMappingTableModel table = vm.getMappingTableModel();
		assertEquals(2, table.getRowCount());
		// Row 0 is the first mapping added: host address, host interface, array address, array
		// port name.
		assertEquals(Arrays.asList("127.0.30.100", "eth2", "127.0.30.22", "1IN1"),
				Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
		assertTrue(vm.isHasMappings());

		// Remove: the selected mapping row is taken out of the list.
		vm.setCurrentMapping(0);
		assertTrue(vm.isCanRemoveMapping());
		vm.getMappings().remove(0);
		assertEquals("127.0.30.21", table.getValueAt(0, 2));

		// Reset after Yes clears the list.
		vm.getMappings().clear();
		// The row count and isHasMappings follow the cleared list at once.
		assertEquals(0, table.getRowCount());
		assertFalse(vm.isHasMappings());
	}

	@Test
	public void j20AutomaticFillsTheRecommendation() throws Exception {
		IscsiMappingViewModel vm = mapping(array("Prod-3820i"));
		selectHost(vm, "127.0.20.100");
		selectArrayPort(vm, "127.0.20.32");
		// The result is ignored: the pair is reachable and nothing is mapped yet, so it is added.
		add(vm);

		// The mapping chosen before is dropped, not kept twice.
		vm.getRecommendedIscsiMapping();

		assertEquals(Arrays.asList("127.0.20.100>127.0.20.31", "127.0.30.100>127.0.30.31", "127.0.20.100>127.0.20.32",
				"127.0.30.100>127.0.30.32"), pairs(vm));
		assertEquals(4, vm.getMappingTableModel().getRowCount());
		assertTrue(vm.isPotentialMappingsEqualRecommended());
	}

	@Test
	public void j21ApplyCreatesTheSessionsAndRemoveExistingReplacesThem() throws Exception {
		MdcuStorageArray prod = array("Prod-3820i");
		IscsiMappingViewModel vm = mapping(prod);
		// The four recommended pairs become the mappings without any hand selection.
		vm.getRecommendedIscsiMapping();

		// false keeps existing sessions; the result is the number of sessions created, one per
		// mapping.
		assertEquals(4, vm.createIscsiSessionsForCurrentArray(false));
		// Column 2 is the initiator address and column 3 the target address; row 3 is the last
		// recommended pair.
		CurrentSessionsTableModel sessions = new CurrentSessionsTableModel(prod);
		assertEquals(4, sessions.getRowCount());
		assertEquals("127.0.30.100", sessions.getValueAt(3, 2));
		assertEquals("127.0.30.32", sessions.getValueAt(3, 3));

		// The mapping equals the recommendation, so the user is offered to remove existing sessions.
		assertTrue(vm.isPotentialMappingsEqualRecommended());
		// true removes the existing sessions first, so the total stays at four instead of rising
		// to eight.
		assertEquals(4, vm.createIscsiSessionsForCurrentArray(true));
		assertEquals(4, sessionCount(prod));
	}

	@Test
	public void canAddMappingRefusesNoSelectionTheSamePairAndTheSamePortsInTheOtherFamily() throws Exception {
		IscsiMappingViewModel vm = mapping(array("Lab-3620i"));
		StringBuilder msg = new StringBuilder();
		// With no host or array port chosen, canAddMapping refuses and writes its refusal text
		// into msg.
		assertFalse(vm.canAddMapping(msg));
		assertEquals(Messages.getString("IscsiMappingViewModel.2"), msg.toString());

		// Only a reachable pair can be added: eth1 does not reach the 127.0.30.x ports.
		selectHost(vm, "127.0.20.100");
		selectArrayPort(vm, "127.0.30.11");
		assertFalse(vm.isCanAddMapping());
		selectArrayPort(vm, "127.0.20.11");
		assertTrue(vm.isCanAddMapping());
		assertEquals("", add(vm));
		// The same pair a second time is refused with a different text, and the list keeps one
		// entry.
		assertEquals(Messages.getString("IscsiMappingViewModel.1"), add(vm));

		// eth1 and port 0IN0 over IPv6 are reachable, but already mapped over IPv4.
		selectHost(vm, "fe80::20:100");
		selectArrayPort(vm, "fe80::20:11");
		// isCanAddMapping accepts the IPv6 pair, yet canAddMapping refuses it because the same two
		// ports are mapped over IPv4, so one mapping remains.
		assertTrue(vm.isCanAddMapping());
		assertEquals(Messages.getString("IscsiMappingViewModel.0"), add(vm));
		assertEquals(1, vm.getMappings().size());
	}

	@Test
	public void collisionCheckListsOnlyThePairsThatAlreadyHaveASession() throws Exception {
		MdcuStorageArray prod = array("Prod-3820i");
		IscsiMappingViewModel earlier = mapping(prod);
		selectHost(earlier, "127.0.20.100");
		selectArrayPort(earlier, "127.0.20.31");
		add(earlier);
		selectHost(earlier, "127.0.30.100");
		selectArrayPort(earlier, "127.0.30.32");
		add(earlier);
		// The earlier view model leaves sessions on two of the four pairs the recommendation will
		// contain.
		earlier.createIscsiSessionsForCurrentArray(false);

		IscsiMappingViewModel vm = mapping(prod);
		vm.getRecommendedIscsiMapping();
		// colliding starts with one entry to show the method appends to the list instead of
		// clearing it.
		List<String> colliding = new ArrayList<String>(Arrays.asList("kept"));
		assertTrue(vm.checkForExistingSessionCollision(colliding));
		// Only the two pairs with existing sessions are added, as "host -> array", in
		// recommendation order.
		assertEquals(Arrays.asList("kept", "127.0.20.100 -> 127.0.20.31", "127.0.30.100 -> 127.0.30.32"), colliding);

		// Sessions to another array do not collide.
		IscsiMappingViewModel backup = mapping(array("Backup-3220i"));
		backup.getRecommendedIscsiMapping();
		colliding.clear();
		// Sessions exist only to Prod-3820i, so Backup-3220i's recommendation finds none and the
		// list stays empty.
		assertFalse(backup.checkForExistingSessionCollision(colliding));
		assertTrue(colliding.isEmpty());
	}

	@Test
	public void recommendationMatchIgnoresOrderButNotAMissingOrOtherPair() throws Exception {
		IscsiMappingViewModel vm = mapping(array("Lab-3620i"));
		// The same pairs as the recommendation, chosen by hand before any recommendation was fetched.
		for (String[] p : new String[][] { { "127.0.20.100", "127.0.20.11" }, { "127.0.30.100", "127.0.30.11" },
				{ "127.0.20.100", "127.0.20.12" }, { "127.0.30.100", "127.0.30.12" } }) {
			selectHost(vm, p[0]);
			selectArrayPort(vm, p[1]);
			add(vm);
		}
		// The four pairs match what the recommendation will return, but no recommendation has been
		// fetched yet, so there is nothing to match.
		assertFalse(vm.isPotentialMappingsEqualRecommended());

		vm.getRecommendedIscsiMapping();
		// Reversing in place keeps the same pairs, so the match still holds: order is ignored.
		Collections.reverse(vm.getMappings());
		assertTrue(vm.isPotentialMappingsEqualRecommended());

		// Same count, one other pair: eth1 to 0IN0 over IPv6 instead of IPv4.
		vm.getMappings().remove(3);
		selectHost(vm, "fe80::20:100");
		selectArrayPort(vm, "fe80::20:11");
		assertEquals("", add(vm));
		assertEquals(4, vm.getMappings().size());
		assertFalse(vm.isPotentialMappingsEqualRecommended());

		// Dropping the IPv6 pair leaves three of the four recommended pairs, so a missing pair
		// also breaks the match.
		vm.getMappings().remove(3);
		assertFalse(vm.isPotentialMappingsEqualRecommended());
	}

	@Test
	public void chapOnlyArrayRefusesALoginWithAnotherSecretAndCreatesNothing() throws Exception {
		MdcuStorageArray lab = array("Lab-3620i");
		IscsiMappingViewModel vm = mapping(lab);
		vm.getRecommendedIscsiMapping();
		// The cast holds because Lab-3620i is an iSCSI array in the simulation.
		MDIscsiStorageArray md = (MDIscsiStorageArray) lab.getMdStorageArray();

		// The array's CHAP secret is changed on the device object, so the secret the sessions are
		// created with no longer matches.
		md.setPropertyTargetChap("wrongsecret123");
		try {
			vm.createIscsiSessionsForCurrentArray(false);
			fail("login with a wrong CHAP secret");
		} catch (IscsiException e) {
			assertEquals(ErrorCode.ISCSI_LOGIN_AUTH_FAILED, e.getErrorCode());
			// The exception carries the error code and the descriptor of the session that failed,
			// here the one from 127.0.20.100.
			assertEquals("127.0.20.100", e.getSessionConfigDescriptor().getInitiatorIpAddress());
		}
		// The failed run leaves no session behind.
		assertEquals(0, sessionCount(lab));

		// With the secret restored, all four recommended sessions are created.
		md.setPropertyTargetChap("chapsecret1234");
		assertEquals(4, vm.createIscsiSessionsForCurrentArray(false));
		assertEquals(4, sessionCount(lab));
	}

	private static String tableText(String key) {
		// Reads the tablemodel package's bundle, not the Messages used unqualified elsewhere in
		// this class.
		return com.selnenia.mdcu.tablemodel.Messages.getString(key);
	}

	/** Selects the host port row with that address, as a click in the host ports table does. */
	private static void selectHost(IscsiMappingViewModel vm, String address) {
		for (ServerPortContainer c : vm.getServerPortConfigObjects()) {
			// The address must be written exactly as the container returns it; if no row matches,
			// the test fails.
			if (c.getIpAddress().equals(address)) {
				vm.setCurrentHostPort(vm.getServerPortConfigObjects().indexOf(c));
				return;
			}
		}
		fail("no host port " + address);
	}

	/** Selects the array port row with that address among the rows shown for the host port. */
	private static void selectArrayPort(IscsiMappingViewModel vm, String address) {
		// Only the pruned list for the current host port is searched, and the index passed is into
		// that pruned list, so a port hidden for this host makes the test fail.
		for (IscsiPortContainer c : vm.getPrunedArrayConfigObjects()) {
			if (c.getIpAddress().equals(address)) {
				vm.setCurrentArrayPort(vm.getPrunedArrayConfigObjects().indexOf(c));
				return;
			}
		}
		fail("no array port " + address);
	}

	/** What the Add button does; returns the refusal text, or "" when the mapping was added. */
	private static String add(IscsiMappingViewModel vm) {
		// Builds the mapping from the current selections and their connectivity result, so both a
		// host port and an array port must be chosen first.
		MappingContainer m = new MappingContainer();
		m.setServerPortContainer(vm.getCurrentHostPort());
		m.setIscsiPortContainer(vm.getCurrentArrayPort());
		m.setPortConnectivityData(vm.getPortConnectivity(vm.getCurrentHostPort().getServerPort(), vm.getCurrentArrayPort().getPort()));
		StringBuilder msg = new StringBuilder();
		if (vm.canAddMapping(msg)) {
			vm.addMapping(m);
		}
		// msg stays empty when canAddMapping accepts, which is why callers compare the result with
		// "".
		return msg.toString();
	}

	private static List<String> rows(ArrayiSCSITableModel ports) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < ports.getRowCount(); r++) {
			// Each row reads as port name, address and reachability.
			rows.add(ports.getValueAt(r, 0) + " " + ports.getValueAt(r, 1) + " " + ports.getValueAt(r, 2));
		}
		return rows;
	}

	private static List<String> pairs(IscsiMappingViewModel vm) {
		List<String> pairs = new ArrayList<String>();
		for (MappingContainer m : vm.getMappings()) {
			// Each mapping reads as host address>array address.
			pairs.add(m.getServerPortContainer().getIpAddress() + ">" + m.getIscsiPortContainer().getIpAddress());
		}
		return pairs;
	}
}
