/*
 * Feeds text to the IPv4 and IPv6 validators and reads the verdict from the tooltip that a verify
 * leaves on a fresh field. It then checks the subnet mask and gateway fields of two real panels.
 * Refused inputs are paired with the message keys that give the reason, and isValid must follow
 * the last verify rather than stay false after a failure.
 */
package com.selnenia.mdcu.errorprovider;

import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.findAll;
import static com.selnenia.mdcu.UiHarness.labelled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.ui.IPFlatEntryPanel;
import com.selnenia.mdcu.views.InterfacePortConfigPanel;
import com.selnenia.mdcu.wizard.WizardJobsTest;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.enums.InterfacePortStatus;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The address validators of the port pages and the port dialog: what each accepts and refuses,
 * and that the subnet mask and gateway fields are checked by validators of their own.
 */
public class ValidatorsTest {

	static {
		// The program makes this host check at start, before any window is built.
		new ArrayUtilsModel(true);
	}

	/** The tooltip a verify of the text leaves on the field: null when accepted. */
	private static String check(ErrorProvider validator, String text) {
		// A new field starts with a null tooltip, so any tooltip left afterwards came from the
		// mark.
		JTextField field = new JTextField(text);
		boolean ok = validator.verify(field);
		// Ties verify's result to the mark: the text is accepted exactly when no tooltip is left.
		assertEquals(text, ok, field.getToolTipText() == null);
		return field.getToolTipText();
	}

	@Test
	public void ipv4ValidatorAcceptsDottedQuadsAndRefusesOthers() {
		IPv4Validator v = new IPv4Validator(new JTextField());
		assertEquals(null, check(v, "127.0.10.11"));
		assertEquals(null, check(v, "255.255.255.0"));
		// Three refusal messages: a part above 255 gives .2, a wrong part count or empty text
		// gives .1, and a non-digit part gives .3.
		assertEquals(Messages.getString("IPv4Validator.2"), check(v, "256.1.1.1"));
		assertEquals(Messages.getString("IPv4Validator.1"), check(v, "1.2.3"));
		assertEquals(Messages.getString("IPv4Validator.1"), check(v, ""));
		assertEquals(Messages.getString("IPv4Validator.3"), check(v, "1.2.x.4"));
		// With false as the second argument, empty text is accepted.
		assertEquals(null, check(new IPv4Validator(new JTextField(), false), ""));
		v.setEnabled(false);
		assertEquals("a disabled validator passes anything", null, check(v, "256.1.1.1"));
	}

	@Test
	public void ipv6ValidatorAcceptsIpv6TextAndRefusesOthers() {
		IPv6Validator v = new IPv6Validator(new JTextField());
		assertEquals(null, check(v, "fe80::10:11"));
		assertEquals(null, check(v, "2001:db8:10::99"));
		assertEquals(Messages.getString("IPv6Validator.0"), check(v, "fe80::zz"));
		assertEquals(Messages.getString("IPv6Validator.0"), check(v, "127.0.10.11"));
		assertEquals(Messages.getString("IPv6Validator.0"), check(v, ""));
		assertEquals("routable addresses may be left empty", null, check(new IPv6Validator(new JTextField(), false), ""));
	}

	@Test
	public void validatorsAreInvalidAfterARefusalAndValidAgainAfterAnAcceptance() {
		IPv4Validator v4 = new IPv4Validator(new JTextField());
		// Each bad input is followed by a good one, so isValid must drop to false and come back to
		// true six times over.
		for (String bad : new String[] { "1.2.3", "256.1.1.1", "1.2.x.4", ".1.2.3", "1..3.4", "1.2.3.4." }) {
			assertFalse(bad, check(v4, bad) == null);
			assertFalse(bad, v4.isValid());
			assertEquals(null, check(v4, "127.0.10.11"));
			assertTrue(v4.isValid());
		}
		IPv6Validator v6 = new IPv6Validator(new JTextField());
		assertEquals(Messages.getString("IPv6Validator.0"), check(v6, "fe80::zz"));
		assertFalse(v6.isValid());
		assertEquals(null, check(v6, "fe80::10:11"));
		assertTrue(v6.isValid());
	}

	private static EthernetPort port() {
		EthernetPort port = new EthernetPort();
		Ipv4PortConfigData v4 = new Ipv4PortConfigData();
		v4.setPortStatus(InterfacePortStatus.ENABLED);
		port.setIpv4PortConfigData(v4);
		return port;
	}

	/** The address, mask and gateway fields, in that order, each judged by its own verifier. */
	private static void maskAndGatewayAreCheckedOnTheirOwnFields(List<JTextField> fields) {
		JTextField address = fields.get(0);
		for (JTextField own : fields.subList(1, 3)) {
			// Marked with its message (the page's boxes let the focus leave, the dialog's do not).
			WizardJobsTest.enter(own, "300.1.1.1");
			own.getInputVerifier().verify(own);
			assertTrue(own.getToolTipText() != null);
			// The address field still passes, so a bad mask or gateway is not charged to it.
			assertTrue(address.getInputVerifier().verify(address));
			WizardJobsTest.enter(own, "255.255.255.0");
			assertTrue(own.getInputVerifier().verify(own) && own.getToolTipText() == null);
		}
	}

	@Test
	public void portPageAndPortDialogCheckMaskAndGatewayFields() throws Exception {
		// The panels are built on the EDT. The helpers used inside, labelled and findAll, never
		// call edt, which would throw here.
		edtRun(() -> {
			JPanel page = new IPFlatEntryPanel(port());
			maskAndGatewayAreCheckedOnTheirOwnFields(java.util.Arrays.asList((JTextField) labelled(page, "IPv4 address:"),
					(JTextField) labelled(page, "Subnet mask:"), (JTextField) labelled(page, "Gateway:")));
			// The dialog panel's text fields are taken in depth-first order, so its first three
			// must be the address, mask and gateway fields.
			maskAndGatewayAreCheckedOnTheirOwnFields(findAll(new InterfacePortConfigPanel(port()), JTextField.class, f -> true));
		});
	}
}
