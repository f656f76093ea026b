/*
 * Checks MdcuStorageArray against a simulated network. The simulation property is set before the
 * view model is built, and one discovery then fills the array list that both tests share. Array
 * type is checked for every product, and controller order and counts are checked across refreshes.
 */
package com.selnenia.mdcu.datamodel;

import static org.junit.Assert.assertEquals;

import com.selnenia.mdcu.UiHarness;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.raidstorage.enums.MDProduct;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** MdcuStorageArray rules the array list rests on, over a network with one array of every product. */
public class MdcuStorageArrayTest {
	private static MainWindowViewModel model;

	@BeforeClass
	public static void discover() throws Exception {
		System.setProperty("pvcf.simulation",
				Paths.get(MdcuStorageArrayTest.class.getResource("/sim/backviews.properties").toURI()).toString());
		model = new MainWindowViewModel();
		// Discovery is started on the EDT and then awaited from the test thread.
		UiHarness.edtRun(() -> model.DiscoverArrays(false));
		UiHarness.waitForDiscovery(model);
	}

	@Test
	public void arrayTypeFollowsTheProduct() {
		List<MDProduct> sas = Arrays.asList(MDProduct.MD3000, MDProduct.MD3200, MDProduct.MD3220, MDProduct.MD3260, MDProduct.MD3460, MDProduct.MD3820);
		List<MDProduct> fc = Arrays.asList(MDProduct.MD3600f, MDProduct.MD3620f, MDProduct.MD3660f, MDProduct.MD3820f, MDProduct.MD3860f);
		Map<MDProduct, StorageArrayType> seen = new EnumMap<MDProduct, StorageArrayType>(MDProduct.class);
		for (MdcuStorageArray a : model.getArrayListArrays()) {
			MDProduct product = a.getMdStorageArray().getMDProductName();
			// Example: MD3600f is in the FC list, so FC is expected; a product in neither list
			// expects ISCSI.
			StorageArrayType expected = sas.contains(product) ? StorageArrayType.SAS : fc.contains(product) ? StorageArrayType.FC : StorageArrayType.ISCSI;
			assertEquals(product.toString(), expected, a.getArrayType());
			seen.put(product, a.getArrayType());
		}
		// Every MDProduct must appear at least once, so the simulation needs an array of each
		// product.
		assertEquals("every product is tried", EnumSet.allOf(MDProduct.class), seen.keySet());

		MdcuStorageArray demo = new MdcuStorageArray();
		demo.setArrayType(StorageArrayType.ISCSI);
		assertEquals("no device: the stored type", StorageArrayType.ISCSI, demo.getArrayType());
	}

	@Test
	public void controllersAreOrderedBySlotAndARefreshDoesNotDuplicateThem() throws Exception {
		MdcuStorageArray a = model.getArrayListArrays().get(0);
		assertEquals("bv-3200i-dup", a.getName());
		// Counts are checked before any refresh and after the first and second refreshes; the
		// result of the third refresh is not checked.
		for (int refresh = 0; refresh < 3; refresh++) {
			assertEquals(2, a.getControllers().size());
			// The first data port of controller 0 must carry the slot 0 address, which shows that
			// controllers are ordered by slot.
			assertEquals("slot 0 first", "127.0.71.11", a.getControllers().get(0)
					.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA).get(0).getIpv4PortConfigData().getIpAddress().toString());
			assertEquals(3, a.getControllers().get(1).getInterfacePorts().size());
			a.refresh();
		}
	}
}
