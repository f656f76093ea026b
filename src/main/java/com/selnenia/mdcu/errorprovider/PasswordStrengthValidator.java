package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPasswordField;

/**
 *
 * This class is used to inform a user if their password is strong enough
 *
 */

public class PasswordStrengthValidator extends ErrorProvider
{

	public PasswordStrengthValidator(JFrame holder, JComponent control)
	{
		super (holder, control);
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{

		// The control must be a JPasswordField, or this cast throws.
		String theField = new String(((JPasswordField) control).getPassword());

		// Lengths of 0 to 4 are an error, 5 to 7 a warning, and 8 or more pass.
		if(theField.length() <= 4)
		{
			return new Error(Error.ERROR, Messages.getString("PasswordStrengthValidator.0")); //$NON-NLS-1$
		}

		if(theField.length() < 8)
		{
			return new Error(Error.WARNING, Messages.getString("PasswordStrengthValidator.1")); //$NON-NLS-1$
		}

		return new Error(Error.NO_ERROR, ""); //$NON-NLS-1$
	}
}
