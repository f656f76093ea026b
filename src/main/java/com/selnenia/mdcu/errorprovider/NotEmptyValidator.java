package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class is used to check the fact whether or not a field is empty or not
 *
 */

public class NotEmptyValidator extends ErrorProvider
{
	/**
	 * holder is handed to ErrorProvider along with the control.
	 */
	public NotEmptyValidator(JFrame holder, JComponent control)
	{
		super (holder, control);
	}

	public NotEmptyValidator(JPanel holder, JComponent control)
	{
		super(holder, control);
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{
		String theField = ""; //$NON-NLS-1$

		// Other component types read as the empty string, so they always fail.
		if (control instanceof JTextField)
		{
			theField = ((JTextField) control).getText();
		}
		else if (control instanceof JPasswordField)
		{
			theField = new String(((JPasswordField) control).getPassword());
		}

		// Whitespace-only text counts as filled in.
		if(theField.isEmpty())
		{
			return new Error(Error.ERROR, Messages.getString("NotEmptyValidator.1")); //$NON-NLS-1$
		}

		return new Error(Error.NO_ERROR, ""); //$NON-NLS-1$
	}
}
