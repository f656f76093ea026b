/*
 * Unit checks of ErrorProvider through two of its validators on plain text fields. A failing
 * verify leaves the icon border, the error colour and the message. A passing verify puts back the
 * exact original border and tooltip. The holder records each outcome in order.
 */
package com.selnenia.mdcu.errorprovider;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.junit.Test;

/**
 * How a validator marks a field, clears the mark, and tells its holder.
 */
public class ErrorProviderTest {

	static {
		// The program makes this host check at start, before any window is built.
		new ArrayUtilsModel(true);
	}

	/**
	 * Collects every reportStatus value in the order of the calls.
	 */
	static class Holder extends JPanel implements ValidationStatus {
		List<Boolean> reports = new ArrayList<Boolean>();

		public void reportStatus(boolean validationStatus) {
			reports.add(validationStatus);
		}
	}

	@Test
	public void marksTheFieldOnErrorAndRestoresItWhenFixed() {
		Holder holder = new Holder();
		JTextField field = new JTextField();
		Border border = field.getBorder();
		NotEmptyValidator validator = new NotEmptyValidator(holder, field);

		// A new, empty field fails NotEmptyValidator.
		assertFalse(validator.verify(field));
		assertTrue(field.getBorder() instanceof IconBorder);
		assertEquals(new Error(Error.ERROR, null).getColor(), field.getBackground());
		assertEquals(Messages.getString("NotEmptyValidator.1"), field.getToolTipText());

		field.setText("array1");
		assertTrue(validator.verify(field));
		// assertSame checks that the saved border object itself comes back, not just an equal one.
		assertSame(border, field.getBorder());
		assertEquals(null, field.getToolTipText());
		assertEquals("[false, true]", holder.reports.toString());
	}

	@Test
	public void reportButAllowChangeLetsFocusGoWithTheMarkShown() {
		JTextField first = new JTextField("secret1");
		JTextField second = new JTextField("secret2");
		FieldMatchValidator validator = new FieldMatchValidator(first, second);
		// The two texts differ, yet verify returns true with the field marked, so the error does
		// not hold the focus.
		assertTrue(validator.verify(first));
		assertTrue(first.getBorder() instanceof IconBorder);
	}
}
