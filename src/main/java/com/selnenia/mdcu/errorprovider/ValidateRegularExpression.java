/*
 * Flags a text field unless its whole text matches a regular expression given at construction,
 * ignoring case.
 */
package com.selnenia.mdcu.errorprovider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Checks if a particular regex matches the control's input.
 */
public class ValidateRegularExpression extends ErrorProvider
{

	private Pattern pattern;

	public ValidateRegularExpression(
			JFrame owner,
			JComponent controlToValidate,
			String regex
			)
	{
		super(owner, controlToValidate);
		// Compiled once; an invalid regex throws PatternSyntaxException from the constructor.
		pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	@Override
	protected Error ErrorDefinition(JComponent control)
	{
		Matcher m = pattern.matcher(((JTextField)control).getText());
		// matches() needs the entire text to fit, so "[0-9]+" rejects "12a".
		if (m.matches()) return new Error(Error.NO_ERROR, ""); //$NON-NLS-1$
		else return new Error(Error.ERROR, Messages.getString("ValidateRegularExpression.1")); //$NON-NLS-1$
	}
}
