/*
 * Points the simulation at its own properties resource, discovers those arrays once for the class,
 * and checks that MainWindow.getImagePanelForArray picks the back-view panel class for each model
 * and each duplex or simplex variant. assertOneLabelPerPort and named are static and
 * package-visible so ArrayPanelsTest reuses them on the default simulation's arrays.
 */
package com.selnenia.mdcu.views;

import static com.selnenia.mdcu.UiHarness.*;
import static org.junit.Assert.*;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.tablemodel.ArrayControllerPortTableModel;
import com.selnenia.mdcu.tablemodel.ArrayMgmtPortTableModel;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.arraypanel.*;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;

import java.nio.file.Paths;
import java.util.*;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** J10 for the models the shipped network lacks: MainWindow.getImagePanelForArray and the back views. */
public class ArrayBackViewsTest {
	private static MainWindowViewModel model;

	@BeforeClass
	public static void discover() throws Exception {
		// Set before the view model is built and discovery runs, so the discovery below reads this
		// resource; system properties are shared by the whole JVM.
		System.setProperty("pvcf.simulation",
				Paths.get(ArrayBackViewsTest.class.getResource("/sim/backviews.properties").toURI()).toString());
		model = new MainWindowViewModel();
		edtRun(() -> model.DiscoverArrays(false));
		waitForDiscovery(model);
	}

	/** The text a port's label shows (IPv4 view). */
	private static String addressText(EthernetPort port) {
		// Builds the text an IPv4 port label shows: a fixed text for a disabled port, otherwise
		// the address with a suffix added only for DHCP.
		Ipv4PortConfigData v4 = port.getIpv4PortConfigData();
		if (v4.getPortStatus() == InterfacePortStatus.DISABLED) return com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.21");
		return v4.getIpAddress() + (v4.getConfigMethod() == Ipv4PortConfigMethod.DHCP
				? com.selnenia.mdcu.wizard.Messages.getString("ArrayImageLabelInfo.22") : "");
	}

	/** The back view draws its picture and exactly one label for each port of the array. */
	static void assertOneLabelPerPort(MdcuStorageArray array, ArrayPortPanelBase view) {
		List<String> ports = new ArrayList<String>();
		for (MdcuController c : array.getControllers()) {
			for (EthernetPort p : c.getInterfacePorts()) ports.add(addressText(p));
		}
		List<String> labels = new ArrayList<String>();
		for (JLabel l : findAll(view, JLabel.class, l -> l.getText() != null && l.getText().startsWith("<html>"))) {
			labels.add(l.getText().replaceAll(".*</b>(.*)</html>", "$1"));
		}
		// Sorting both lists ignores label order but still counts duplicates, so the check needs
		// exactly one label per port.
		Collections.sort(ports);
		Collections.sort(labels);
		assertEquals(array.getName() + " labels", ports, labels);
		// The picture is any label whose icon is wider than zero.
		assertFalse(array.getName() + " picture", findAll(view, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() > 0).isEmpty());
	}

	static MdcuStorageArray named(MainWindowViewModel m, String name) {
		for (MdcuStorageArray a : m.getArrayListArrays()) {
			// Returns the first array with that exact name; an array with an empty name is found
			// by "".
			if (a.getName().equals(name)) return a;
		}
		throw new AssertionError(name + " not discovered");
	}

	@Test
	public void everyOtherModelGetsItsBackViewWithOneLabelPerPort() throws Exception {
		// Each entry is the name suffix after bv- and the panel class expected for that array.
		Object[][] expected = { { "3200i-dup", Array3000i_3200i_PortsPanel.class }, { "3200i-simp", Array3000i_3200i_SimplexPortsPanel.class },
				{ "3220i-simp", HogsArraySimplexPortsPanel.class }, { "3260i-dup", WimbleyArrayPortsPanel.class },
				{ "3260i-simp", WimbleyArraySimplexPortsPanel.class }, { "3660i-dup", Wimbley10GArrayPortsPanel.class },
				{ "3660i-simp", Wimbley10GArraySimplexPortsPanel.class }, { "3820i-simp", TribesDevilsIScsiSimplexPortsPanel.class },
				{ "3860i-dup", TribesRoadKingIScsiDuplexPortsPanel.class }, { "3860i-simp", TribesRoadKingIScsiSimplexPortsPanel.class } };
		for (Object[] e : expected) {
			MdcuStorageArray array = named(model, "bv-" + e[0]);
			edtRun(() -> {
				// Built and checked on the event thread, once for each array.
				ArrayPortPanelBase view = MainWindow.getImagePanelForArray(array, ArrayPortPanelBase.DISPLAYTYPEENUM.REGULAR, null);
				assertEquals(e[1], view.getClass());
				assertSame("the view keeps its array", array, view.getStorageArray());
				assertOneLabelPerPort(array, view);
			});
		}
	}

	@Test
	public void portTablesNameEachPortByItsControllerAndItsPlaceOnIt() throws Exception {
		// The data port table uses the 3260i array and the management table the 3860i array.
		ArrayControllerPortTableModel data = new ArrayControllerPortTableModel(named(model, "bv-3260i-dup"));
		ArrayMgmtPortTableModel mgmt = new ArrayMgmtPortTableModel(named(model, "bv-3860i-dup"));
		List<Object> dataLabels = new ArrayList<Object>(), mgmtLabels = new ArrayList<Object>();
		for (int r = 0; r < data.getRowCount(); r++) dataLabels.add(data.getValueAt(r, 0));
		for (int r = 0; r < mgmt.getRowCount(); r++) mgmtLabels.add(mgmt.getValueAt(r, 0));
		// Labels read controller index, IN, port index: four data ports per controller, two
		// management ports per controller.
		assertEquals(Arrays.asList("0 IN 0", "0 IN 1", "0 IN 2", "0 IN 3", "1 IN 0", "1 IN 1", "1 IN 2", "1 IN 3"), dataLabels);
		assertEquals(Arrays.asList("0 IN 0", "0 IN 1", "1 IN 0", "1 IN 1"), mgmtLabels);
	}
}
