/*
 * Reports an error when the text of one field differs from that of a second, matched field, as in
 * typing a password twice; a disabled first field always passes.
 */
package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class is used for doing real time validation that two fields, such as passwords, match.
 *
 */

public class FieldMatchValidator extends ErrorProvider
{
	/**
	 * The field compared against, read afresh on each check; its own enabled state is never
	 * consulted.
	 */
	JComponent _matchedField;

	public FieldMatchValidator(JComponent control, JTextField Field2)
	{
		super (control);
		this._matchedField = Field2;
		this._reportButAllowChange = true;
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{
		if (!control.isEnabled())
		{
			return new Error(Error.NO_ERROR, ""); //$NON-NLS-1$
		}

		// Components that are neither text nor password fields count as empty text.
		String theField1 = ""; //$NON-NLS-1$

		if (control instanceof JTextField)
		{
			theField1 = ((JTextField) control).getText();
		}
		else if (control instanceof JPasswordField)
		{
			theField1 = new String(((JPasswordField) control).getPassword());
		}

		String theField2 = ""; //$NON-NLS-1$
		if (_matchedField instanceof JTextField)
		{
			theField2 = ((JTextField) _matchedField).getText();
		}
		else if (_matchedField instanceof JPasswordField)
		{
			theField2 = new String(((JPasswordField) _matchedField).getPassword());
		}

		// The comparison is exact and case-sensitive, and two empty fields match, so this check
		// alone accepts both left blank.
		if(!theField1.equals(theField2))
		{
			return new Error(Error.ERROR, Messages.getString("FieldMatchValidator.3")); //$NON-NLS-1$
		}

		return new Error(Error.NO_ERROR, ""); //$NON-NLS-1$
	}
}
