/*
 * Exercises saving a wizard's edited copy into the original array, against the device data of the
 * simulation. Port writes are detected by identity: the device's IPv4 config objects are collected
 * before and after, and a written port shows up as a new object. The test covers three cases: an
 * unchanged copy, a changed copy with a wrong password, and a changed copy with the right password
 * plus a rename and a password change.
 */
package com.selnenia.mdcu.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.sim.Simulation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * What MdcuStorageArray.saveArrayDataToArray writes when the wizard's edited copy is saved into
 * the original: only what changed, with the current password of the copy.
 */
public class SaveArrayDataTest {

	/** The IPv4 config objects of the device's ports; a port write replaces its object. */
	private static List<Object> deviceConfigs(Simulation.DeviceArray device) {
		List<Object> configs = new ArrayList<Object>();
		for (Simulation.DeviceController c : device.controllers) {
			for (EthernetPort p : c.ports) configs.add(p.getIpv4PortConfigData());
		}
		return configs;
	}

	@Test
	public void writesOnlyWhatChangedAndNeedsTheRightCurrentPassword() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		// The array list is read straight after this call, with no waiting.
		model.getMDStorageArrayManager().initiateDiscovery();
		// Index 1 of the array list and index 1 of Simulation.get().arrays must be the same array;
		// the name check confirms it.
		MdcuStorageArray original = model.getArrayListArrays().get(1);
		Simulation.DeviceArray device = Simulation.get().arrays.get(1);
		assertEquals("Backup-3220i", original.getName());
		List<Object> before = deviceConfigs(device);

		MdcuStorageArray copy = new MdcuStorageArray(original);
		copy.setCurrentPassword("wrong");
		assertTrue("nothing changed, nothing written, so the password is not asked", original.saveArrayDataToArray(copy));

		EthernetPort edited = copy.getControllers().get(1).getDataPort(2);
		edited.getIpv4PortConfigData().getIpAddress().setIpAddress("127.0.40.99");
		try {
			original.saveArrayDataToArray(copy);
			fail("saved with a wrong password");
		} catch (PvcfException e) {
			assertEquals(ErrorCode.AUTH_FAILED, e.getErrorCode());
		}
		// The failed save left every device config object in place, so no port was written.
		assertEquals(before, deviceConfigs(device));

		copy.setCurrentPassword("admin-pass1");
		copy.setName("Backup-2");
		copy.setUserPasswordChange(true);
		copy.setNewPassword("admin-pass2");
		original.saveArrayDataToArray(copy);

		List<Object> after = deviceConfigs(device);
		int changed = 0;
		for (int i = 0; i < before.size(); i++) {
			// This is a reference comparison, so a port rewritten with equal values would still
			// count as changed.
			if (before.get(i) != after.get(i)) changed++;
		}
		assertEquals("only the edited port is written", 1, changed);
		EthernetPort written = device.controllers.get(1).ports.get(3);
		assertEquals("127.0.40.99", written.getIpv4PortConfigData().getIpAddress().toString());
		// Flat index 8 is port 3 of controller 1, so controller 0 contributes five entries ahead
		// of it.
		assertSame(after.get(8), written.getIpv4PortConfigData());
		assertEquals("Backup-2", device.name);
		assertEquals("admin-pass2", device.password);

		original.refresh();
		// refresh reads the device back, so these checks see the name and address that were
		// written.
		assertEquals("Backup-2", original.getName());
		assertEquals("127.0.40.99", original.getControllers().get(1).getDataPort(2).getIpv4PortConfigData().getIpAddress().toString());
	}
}
