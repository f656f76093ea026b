/*
 * Checks the main window's right pane against the default simulation: fields, controller panels
 * and tabs for a selected array, the Summary back views, the Advanced port table, Blink and
 * Refresh. One MainWindowViewModel and window serve all tests, so select clears the selection
 * first, and a test that changes a simulated device restores it in finally. Simulation.get()
 * exposes the simulated devices, which lets a test change a device and see whether the pane reads
 * it again.
 */
package com.selnenia.mdcu.views;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.tablemodel.AdvancedTabTableModel;
import com.selnenia.mdcu.ui.ControllerInfoPanel;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.arraypanel.*;
import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.enums.BlinkMode;
import com.selnenia.pvcf.sim.Simulation;

import java.awt.Component;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

/** J8 right pane, J10 Summary (shipped models), J11 Advanced, J14 Blink and J15 Refresh. */
public class ArrayPanelsTest {
	private static final MainWindowViewModel model = new MainWindowViewModel();
	/**
	 * START and ADVANCED are tab titles looked up once and compared against the tab list.
	 */
	private static final String START = Messages.getString("MainWindow.7"), ADVANCED = Messages.getString("MainWindow.advancedTab.text");

	@BeforeClass
	public static void startWindow() throws Exception {
		startMainWindow(model);
	}

	/** Selects the row with this name (as the table shows it) and returns the right pane. */
	private static Component select(String shownName) throws Exception {
		// Clearing first and then selecting every row with that name leaves the last match
		// selected; the right component is read in the same event-thread task, after the selection
		// has rebuilt it.
		return edt(() -> {
			TableXArrays table = find(frame(), TableXArrays.class, t -> true);
			table.clearSelection();
			for (int r = 0; r < table.getRowCount(); r++) {
				if (shownName.equals(table.getValueAt(r, 1))) table.getSelectionModel().setSelectionInterval(r, r);
			}
			return find(frame(), JSplitPane.class, s -> true).getRightComponent();
		});
	}

	private static List<String> titles(JTabbedPane tabs) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) t.add(tabs.getTitleAt(i));
		return t;
	}

	/** The port table of the Advanced tab. */
	private static JXTable portTable(Component pane) {
		JTabbedPane tabs = find(pane, JTabbedPane.class, t -> true);
		// The Advanced tab is found by title, not position, because the tabs shown differ by array
		// type.
		return find(tabs.getComponentAt(titles(tabs).indexOf(ADVANCED)), JXTable.class, t -> true);
	}

	private static List<Object> row(TableModel table, int r) {
		List<Object> values = new ArrayList<Object>();
		// Reads every column in model order.
		for (int c = 0; c < table.getColumnCount(); c++) values.add(table.getValueAt(r, c));
		return values;
	}

	@Test
	public void selectingAnArrayShowsNameServiceTagControllersAndTabs() throws Exception {
		// Each case holds name, service tag, expected tab titles and the back-view class, or null
		// for an array that is not iSCSI.
		Object[][] cases = { { "Prod-3820i", "SIM0A03", Arrays.asList(START, Messages.getString("MainWindow.summaryTab.text"), ADVANCED,
				Messages.getString("MainWindow.8")), TribesDevilsIScsiDuplexPortsPanel.class },
				{ "Archive-SAS", "SIM0A05", Arrays.asList(START, ADVANCED), null } };
		for (Object[] c : cases) {
			Component pane = select((String) c[0]);
			edtRun(() -> {
				MdcuStorageArray current = model.getCurrentArray();
				// The non-editable text fields come in order: name first, then service tag.
				List<JTextField> fields = findAll(pane, JTextField.class, f -> !f.isEditable());
				assertEquals(c[0], fields.get(0).getText());
				assertEquals(c[1], fields.get(1).getText());
				List<ControllerInfoPanel> controllers = findAll(pane, ControllerInfoPanel.class, p -> true);
				assertEquals(current.getControllers().size(), controllers.size());
				for (int i = 0; i < controllers.size(); i++) {
					String serial = current.getControllers().get(i).getSerialNumber();
					// Each controller panel shows its own controller's serial exactly once, in
					// controller order.
					assertEquals(1, findAll(controllers.get(i), JLabel.class, l -> serial.equals(l.getText())).size());
				}
				JTabbedPane tabs = find(pane, JTabbedPane.class, t -> true);
				assertEquals((String) c[0], c[2], titles(tabs));
				boolean iscsi = c[3] != null;
				// For an iSCSI array the back view sits on tab 1.
				if (iscsi) assertEquals(c[3], find(tabs.getComponentAt(1), ArrayPortPanelBase.class, v -> true).getClass());
				// The MainWindow.21 button is enabled only for the iSCSI array.
				assertEquals(iscsi, button(pane, Messages.getString("MainWindow.21")).isEnabled());
			});
		}
	}

	@Test
	public void summaryBackViewOfEachShippedModelHasOneLabelPerPort() throws Exception {
		// The array with an empty name gets the simplex FB panel; SAS and FC arrays get no back
		// view.
		Object[][] cases = { { "Lab-3620i", FBArrayPortsPanel.class }, { "Backup-3220i", HogsArrayPortsPanel.class },
				{ "Prod-3820i", TribesDevilsIScsiDuplexPortsPanel.class }, { "", FBArraySimplexPortsPanel.class },
				{ "Archive-SAS", null }, { "Media-FC", null } };
		for (Object[] c : cases) {
			MdcuStorageArray array = ArrayBackViewsTest.named(model, (String) c[0]);
			edtRun(() -> {
				ArrayPortPanelBase view = MainWindow.getImagePanelForArray(array, ArrayPortPanelBase.DISPLAYTYPEENUM.REGULAR, null);
				if (c[1] == null) {
					assertNull("no back view for SAS or FC", view);
				} else {
					assertEquals(c[1], view.getClass());
					ArrayBackViewsTest.assertOneLabelPerPort(array, view);
				}
			});
		}
	}

	@Test
	public void advancedTabListsEveryPortWithMacLinkSpeedAndAddresses() throws Exception {
		Component pane = select("Prod-3820i");
		edtRun(() -> {
			JXTable ports = portTable(pane);
			assertEquals("2 controllers x (2 management + 2 iSCSI ports)", 8, ports.getRowCount());
			// Columns: name, MAC, link, speed, config method, IPv4 address, then the two columns
			// that show Disabled for these ports.
			assertEquals(Arrays.asList("Controller 0 Management Port 0", "02:00:00:03:00:01", "Up", "1 Gbps", "STATIC", "127.0.10.31", "Disabled", "Disabled"), row(ports.getModel(), 0));
			assertEquals(Arrays.asList("Controller 0 Management Port 1", "02:00:00:03:00:02", "Down", "1 Gbps", "DHCP", "127.0.10.33", "Disabled", "Disabled"), row(ports.getModel(), 1));
			assertEquals(Arrays.asList("Controller 0 iSCSI Port 0", "02:00:00:03:00:11", "Up", "10 Gbps", "STATIC", "127.0.20.31", "Disabled", "Disabled"), row(ports.getModel(), 2));
			assertEquals("Controller 1 iSCSI Port 1", ports.getValueAt(7, 0));
		});

		// A model with no current array has no rows; setCurrentArray fills it straight from the
		// array, with no table or window.
		AdvancedTabTableModel m = new AdvancedTabTableModel();
		assertEquals(0, m.getRowCount());
		m.setCurrentArray(ArrayBackViewsTest.named(model, ""));
		assertEquals(3, m.getRowCount());
		assertEquals("current speed, not maximum", "1 Gbps", m.getValueAt(1, 3));
		// Row 2 of the unnamed array: link down at 10 Gbps, and the last two columns Disabled.
		assertEquals(Arrays.asList("Down", "10 Gbps", "Disabled", "Disabled"), row(m, 2).subList(2, 6));
		m.setCurrentArray(ArrayBackViewsTest.named(model, "Lab-3620i"));
		// Columns 6 and 7 show Lab-3620i's IPv6 method and address where Prod-3820i's showed
		// Disabled.
		assertEquals(Arrays.asList("AUTO", "fe80::10:11"), row(m, 0).subList(6, 8));
	}

	@Test
	public void blinkLightsTheArrayUntilOkAndReportsARefusal() throws Exception {
		// The simulation lists Lab-3620i first and Backup-3220i second.
		Simulation.DeviceArray lab = Simulation.get().arrays.get(0), backup = Simulation.get().arrays.get(1);
		Component pane = select("Lab-3620i");
		// Clicked through invokeLater because Blink shows a modal box.
		SwingUtilities.invokeLater(() -> button(pane, Messages.getString("MainWindow.24")).doClick());
		JDialog box = waitForDialog(Messages.getString("MainWindow.16") + "Lab-3620i");
		assertEquals(Messages.getString("MainWindow.15"), message(box));
		// While the box is open the device is lit; closing it with OK turns the light off, which
		// the test polls for.
		assertEquals(BlinkMode.BlinkOn, lab.blinkMode);
		close(box, "OK");
		waitFor("light off", () -> lab.blinkMode == BlinkMode.Off);

		// Backup-3220i has a password that was not given: the array refuses
		Component backupPane = select("Backup-3220i");
		SwingUtilities.invokeLater(() -> button(backupPane, Messages.getString("MainWindow.24")).doClick());
		JDialog error = waitForDialog(Messages.getString("MainWindow.ErrorWhileBlink"));
		// The refused request leaves the device unlit; the error box is closed with its own button
		// text.
		assertEquals(BlinkMode.Off, backup.blinkMode);
		close(error, Messages.getString("ErrorDialog.CloseButtonText"));
	}

	@Test
	public void refreshReReadsTheArrayAndRebuildsTheRightPane() throws Exception {
		Simulation.DeviceArray lab = Simulation.get().arrays.get(0);
		// The original address is kept so finally can restore it.
		Ipv4Address mgmt = lab.controllers.get(0).ports.get(0).getIpv4PortConfigData().getIpAddress();
		Component before = select("Lab-3620i");
		MdcuStorageArray current = model.getCurrentArray();
		lab.name = "Lab-renamed";
		// Name and management address change on the device only, so the pane can show them only by
		// reading the array again.
		lab.controllers.get(0).ports.get(0).getIpv4PortConfigData().setIpAddress(new Ipv4Address("127.0.10.19"));
		try {
			edtRun(() -> button(before, Messages.getString("MainWindow.26")).doClick());
			// Checked in a later event-thread task, after the Refresh click has finished.
			edtRun(() -> {
				Component after = find(frame(), JSplitPane.class, s -> true).getRightComponent();
				assertNotSame("a new right pane", before, after);
				assertSame(current, model.getCurrentArray());
				// A new pane for the same array object shows the new name, the new address in
				// column 5 of the port table, and the new address in a back-view label.
				assertEquals("Lab-renamed", findAll(after, JTextField.class, f -> true).get(0).getText());
				assertEquals("127.0.10.19", portTable(after).getValueAt(0, 5));
				assertFalse(findAll(after, JLabel.class, l -> String.valueOf(l.getText()).contains("127.0.10.19")).isEmpty());
			});
		} finally {
			lab.name = "Lab-3620i";
			lab.controllers.get(0).ports.get(0).getIpv4PortConfigData().setIpAddress(mgmt);
			// Restores the device and refreshes the shared array, so later tests see the original
			// name and address.
			current.refresh();
		}
	}

	@Test
	public void aPortLabelWithoutAnIpv4OrIpv6ConfigSaysNotAvailable() throws Exception {
		edtRun(() -> {
			for (boolean ipv6 : new boolean[] { false, true }) {
				// A port with neither IPv4 nor IPv6 config data.
				com.selnenia.pvcf.EthernetPort port = new com.selnenia.pvcf.EthernetPort();
				port.setIpv4PortConfigData(null);
				port.setIpv6PortConfigData(null);
				JLabel label = new JLabel();
				new com.selnenia.mdcu.ui.ArrayImageLabelInfo(0, 0, 100, SwingConstants.LEFT, "Mgmt", "", label, port)
						.updateText(ArrayPortPanelBase.DISPLAYTYPEENUM.CONFIG, true, ipv6);
				// The label is the bold prefix plus a not-available text whose key depends on the
				// ipv6 flag.
				assertEquals("<html><b>Mgmt: </b>" + com.selnenia.mdcu.wizard.Messages.getString(ipv6 ? "ArrayImageLabelInfo.20" : "ArrayImageLabelInfo.23")
						+ "</html>", label.getText());
			}
		});
	}

	@Test
	public void advancedTableAlreadyShownAndSortedFollowsAnotherArray() throws Exception {
		edtRun(() -> {
			AdvancedTabTableModel m = new AdvancedTabTableModel();
			JXTable ports = new JXTable(m);
			m.setCurrentArray(ArrayBackViewsTest.named(model, "Backup-3220i"));
			// Sorted descending by column 0 while showing Backup-3220i's ten rows.
			ports.setSortOrder(0, SortOrder.DESCENDING);
			assertEquals(10, ports.getRowCount());
			m.setCurrentArray(ArrayBackViewsTest.named(model, ""));
			assertEquals(3, ports.getRowCount());
			// The expected order shows the descending sort still applied after the model's rows
			// changed under the sorted table.
			assertEquals(Arrays.asList("Controller 0 Management Port 0", "Controller 0 iSCSI Port 1", "Controller 0 iSCSI Port 0"),
					Arrays.asList(ports.getValueAt(0, 0), ports.getValueAt(1, 0), ports.getValueAt(2, 0)));
		});
	}
}
