/*
 * Checks each wizard page's rules without the dialog. copyOf discovers the simulated arrays and
 * copies one, and a page view model builds its panel for that copy. The test then sets field text
 * on the event thread and reads the view model's isValid, the fields' verifiers and tooltips, and
 * the copy's values. key and loseFocus call the fields' own listeners directly, standing in for a
 * keystroke and a Tab, because the panels are never shown and get no real input events.
 */
package com.selnenia.mdcu.wizard;

import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.labelled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The rules the wizard pages check before Next: array name, new password, CHAP secret and port
 * addresses, each page built for an edited copy of a simulated array as the wizard builds it.
 */
public class WizardPageRulesTest {

	/**
	 * Each call runs discovery afresh and returns a new MdcuStorageArray built from the array
	 * found by name.
	 */
	private static MdcuStorageArray copyOf(String name) throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		model.getMDStorageArrayManager().initiateDiscovery();
		for (MdcuStorageArray a : model.getArrayListArrays()) {
			if (name.equals(a.getName())) return new MdcuStorageArray(a);
		}
		throw new AssertionError("no array " + name);
	}

	/** Sets the text, then delivers the key release that follows a keystroke. */
	private static void key(Component field, String text) {
		((JTextField) field).setText(text);
		// A release of VK_A with no modifiers. It is passed to every key listener directly,
		// because the name field's checks run from key listeners; the password fields are changed
		// with setText alone.
		KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
		for (KeyListener l : field.getKeyListeners()) l.keyReleased(release);
	}

	/** Whether the red message with that text is shown (its panel is made visible). */
	private static boolean errorShown(JPanel page, String text) {
		// The page shows or hides the error by its panel, so the label's parent visibility is
		// read. find fails when no label has this text.
		return find(page, JLabel.class, l -> l.getText() != null && l.getText().contains(text)).getParent().isVisible();
	}

	@Test
	public void namePageNeedsANameAndAMatchingNewPasswordOf1To30Characters() throws Exception {
		MdcuStorageArray copy = copyOf("Backup-3220i");
		edtRun(() -> {
			ArrayNamePageViewModel vm = new ArrayNamePageViewModel(copy);
			JPanel page = vm.getWizardPanel();
			Component name = labelled(page, Messages.getString("ArrayNamePasswordPanel.lblNewLabel.text"));
			Component pw = labelled(page, Messages.getString("ArrayNamePasswordPanel.lblNewPassword.text"));
			Component confirm = labelled(page, Messages.getString("ArrayNamePasswordPanel.lblNewLabel_2.text"));

			// An empty name makes the page invalid and puts the NotEmptyValidator message in the
			// field's tooltip.
			key(name, "");
			assertFalse(vm.isValid());
			assertEquals(com.selnenia.mdcu.errorprovider.Messages.getString("NotEmptyValidator.1"), ((JTextField) name).getToolTipText());
			key(name, "B");
			assertTrue("the typed character counts", vm.isValid());
			assertEquals("B", copy.getName());

			// Ticking the box requires a new password, so an empty one fails with the 1-30
			// character message.
			find(page, JCheckBox.class, c -> c.getText().equals(Messages.getString("ArrayNamePasswordPanel.chckbxSetPassword.text"))).doClick();
			assertFalse("empty new password", vm.isValid());
			assertTrue(errorShown(page, "1-30 characters"));
			// p31 holds 30 characters, three runs of ten, so p31 + "k" is 31, one over the limit.
			String p31 = "abcdefghijabcdefghijabcdefghij";
			((JTextField) pw).setText(p31 + "k");
			((JTextField) confirm).setText(p31 + "k");
			assertFalse("31 characters", vm.isValid());
			((JTextField) pw).setText(p31);
			((JTextField) confirm).setText(p31);
			assertTrue("30 characters", vm.isValid());
			((JTextField) confirm).setText("abcdefghij");
			assertFalse(vm.isValid());
			assertTrue(errorShown(page, Messages.getString("ArrayNamePasswordPanel.lblNewLabel_3.text")));
			key(name, "Backup-New");
			// A valid name leaves the page invalid until the confirmation matches again.
			assertFalse("a valid name does not clear the password error", vm.isValid());
			((JTextField) confirm).setText(p31);
			assertTrue(vm.isValid());
			// A valid pair marks the copy for a password change and stores the new password.
			assertTrue(copy.isUserPasswordChange());
			assertEquals(p31, copy.getNewPassword());
		});
	}

	@Test
	public void chapPageNeedsAMatchingSecretOf12To16CharactersWhileChapIsTicked() throws Exception {
		MdcuStorageArray copy = copyOf("Lab-3620i");
		edtRun(() -> {
			ArrayChapViewModel vm = new ArrayChapViewModel(copy);
			JPanel page = vm.getWizardPanel();
			JTextField secret = (JTextField) labelled(page, Messages.getString("ArrayChapPanel.lblNewLabel_1.text"));
			JTextField confirm = (JTextField) labelled(page, Messages.getString("ArrayChapPanel.lblNewLabel_2.text"));
			// The bounds traced: 11 characters fail, 12 and 16 pass, 17 fail, and a mismatched
			// pair of 12-character secrets fails.
			String[][] cases = { { "abcdefghijk", "abcdefghijk", "false" }, { "abcdefghijkl", "abcdefghijkl", "true" },
					{ "abcdefghijklmnop", "abcdefghijklmnop", "true" }, { "abcdefghijklmnopq", "abcdefghijklmnopq", "false" },
					{ "abcdefghijkl", "abcdefghijkm", "false" } };
			for (String[] c : cases) {
				secret.setText(c[0]);
				confirm.setText(c[1]);
				assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), vm.isValid());
			}
			// The copy takes the secret once both fields match.
			confirm.setText("abcdefghijkl");
			assertEquals("abcdefghijkl", copy.getChapPassword());
			// With the box of this text clicked, auth becomes TARGET_AUTH_BOTH and a short secret
			// makes the page invalid. Clicking the rdbtnChap box then gives TARGET_AUTH_NONE, and
			// no secret is needed.
			find(page, JCheckBox.class, b -> b.getText().equals(Messages.getString("ArrayChapPanel.rdbtnNone.text"))).doClick();
			assertEquals(IscsiTargetAuthMethod.TARGET_AUTH_BOTH, copy.getIscsiAuth());
			secret.setText("short");
			assertFalse(vm.isValid());
			find(page, JCheckBox.class, b -> b.getText().equals(Messages.getString("ArrayChapPanel.rdbtnChap.text"))).doClick();
			assertTrue("no secret needed without CHAP", vm.isValid());
			assertEquals(IscsiTargetAuthMethod.TARGET_AUTH_NONE, copy.getIscsiAuth());
		});
	}

	@Test
	public void portPageRefusesBadIpv4AndKeepsTypedIpv6Addresses() throws Exception {
		MdcuStorageArray copy = copyOf("Lab-3620i");
		EthernetPort port = copy.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0);
		edtRun(() -> {
			ArrayPortConfigPageViewModel vm = new ArrayPortConfigPageViewModel(copy, port);
			JPanel page = vm.getWizardPanel();
			JTextField ipv4 = (JTextField) labelled(page, "IPv4 address:");
			// An out-of-range octet and a three-part address each make the page invalid.
			for (String bad : new String[] { "256.1.1.1", "1.2.3" }) {
				ipv4.setText(bad);
				assertFalse(bad, vm.isValid());
				// Marked with its message; the focus may still leave.
				assertTrue(bad, ipv4.getInputVerifier().verify(ipv4) && ipv4.getToolTipText() != null);
			}
			ipv4.setText("127.0.10.200");
			assertTrue(vm.isValid());
			// A valid address is written straight into the copy's port.
			assertEquals("127.0.10.200", port.getIpv4PortConfigData().getIpAddress().toString());

			find(page, JCheckBox.class, b -> b.getText().equals("Obtain the configuration automatically")).doClick();
			JTextField ipv6 = (JTextField) labelled(page, "IPv6 address:");
			// enter keeps the malformed text even if the setter throws, and this verifier refuses
			// it, unlike the IPv4 one above.
			WizardJobsTest.enter(ipv6, "fe80::zz");
			assertFalse(ipv6.getInputVerifier().verify(ipv6));
			((JTextField) labelled(page, "Routable IP address 1:")).setText("2001:db8:10::99");
			assertEquals("2001:db8:10::99", port.getIpv6PortConfigData().getRoutableAddresses()[0].toString());
			// Exactly one routable address is kept.
			assertEquals(1, port.getIpv6PortConfigData().getRoutableAddresses().length);
		});
	}

	@Test
	public void portPageIsInvalidWhileTheMaskOrGatewayLeftBehindIsBadAndValidOnceCorrected() throws Exception {
		MdcuStorageArray copy = copyOf("Lab-3620i");
		EthernetPort port = copy.getControllers().get(0).getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0);
		edtRun(() -> {
			ArrayPortConfigPageViewModel vm = new ArrayPortConfigPageViewModel(copy, port);
			JPanel page = vm.getWizardPanel();
			// For the mask and then the gateway, the field gets its good text, then malformed
			// text, then the good text again. The page is valid only while the text left behind is
			// good.
			for (String label : new String[] { "Subnet mask:", "Gateway:" }) {
				JTextField field = (JTextField) labelled(page, label);
				// The good value is the text the field starts with, taken from the copy.
				String good = field.getText();
				for (String text : new String[] { good, "255..255.0", good }) {
					WizardJobsTest.enter(field, text);
					// Tab leaves the box, bad text too.
					assertTrue(label + text, field.getInputVerifier().verify(field));
					// Mask and gateway validity is judged when focus leaves, so focusLost is
					// passed to every focus listener directly.
					loseFocus(field);
					assertEquals(label + text, text.equals(good), vm.isValid());
				}
			}
		});
	}

	private static void loseFocus(JTextField field) {
		java.awt.event.FocusEvent lost = new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST);
		for (java.awt.event.FocusListener l : field.getFocusListeners()) l.focusLost(lost);
	}

	@Test
	public void portSpeedComboOfTheSecondControllerSetsItsPortsWhenTheFirstHasNoDataPorts() throws Exception {
		MdcuStorageArray copy = copyOf("Lab-3620i");
		// With controller 0's data ports removed, the speed page must set the speed through
		// controller 1's ports.
		copy.getControllers().get(0).getInterfacePorts().removeIf(p -> p.getFunctionalType() == IntfPortFunctionalType.INTF_DATA);
		edtRun(() -> {
			JPanel page = new ArrayPortSpeedPageViewModel(copy).getWizardPanel();
			// Index 0 is the 1G entry, as the assertions below show.
			find(page, JComboBox.class, c -> true).setSelectedIndex(0);
		});
		// Both the maximum and the current speed must change.
		for (EthernetPort p : copy.getControllers().get(1).getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA)) {
			assertEquals(IntfPortSpeed.PORT_SPEED_1G, p.getMaxPortSpeed());
			assertEquals(IntfPortSpeed.PORT_SPEED_1G, p.getCurrentPortSpeed());
		}
	}
}
