/*
 * Flags a text field whose content does not parse as a decimal int.
 */
package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class validates that the target text is a number
 */

public class IsANumberValidator extends ErrorProvider
{

	public IsANumberValidator(JComponent control)
	{
		super(control);
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{
		try
		{
			// A sign is accepted, so "-5" passes, while "1.5", empty text and "3000000000", past
			// int range, fail.
			Integer.parseInt(((JTextField) control).getText());
		}
		catch (NumberFormatException e)
		{
			return new Error(Error.ERROR, Messages.getString("IsANumberValidator.0")); //$NON-NLS-1$
		}

		return new Error(Error.NO_ERROR, null);
	}

}
