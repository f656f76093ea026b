/*
 * Flags a text field whose content does not parse as a base-16 int.
 */
package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class HexNumberValidator extends ErrorProvider
{

	public HexNumberValidator(JComponent control)
	{
		super(control);
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{
		try
		{
			// A leading sign is allowed, so "-1F" passes, while empty text and "FFFFFFFF", beyond
			// int range, fail.
			Integer.parseInt(((JTextField) control).getText(), 16);
		}
		catch (NumberFormatException e)
		{
			return new Error(Error.ERROR, Messages.getString("HexNumberValidator.0"));
		}

		return new Error(Error.NO_ERROR, null);
	}

}
