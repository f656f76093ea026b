/*
 * Swing input verifiers that mark a field by the Error a subclass finds in its content. verify
 * turns that Error into a visible mark and a focus decision. The field's unmarked border,
 * background and tooltip are saved once, as a client property, so every mark and every restore
 * starts from the same look. Each outcome also goes to a holder that implements ValidationStatus,
 * and _reportButAllowChange lets an error show without keeping the focus in the field.
 */
package com.selnenia.mdcu.errorprovider;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Base of the field validators. verify asks ErrorDefinition for the field's Error and marks the
 * field with it: the error's background colour, its icon over the field's border and its
 * message as tooltip; NO_ERROR puts the field's own look back. A holder that implements
 * ValidationStatus is told each outcome.
 */
public abstract class ErrorProvider extends InputVerifier
{
	/**
	 * This is a client property key, so the saved look lives on the component and is shared by
	 * every ErrorProvider of that component.
	 */
	private static final String ORIGINAL_LOOK = "ErrorProvider.originalLook"; //$NON-NLS-1$

	/**
	 * When true an error is shown but focus may still leave the field.
	 */
	protected boolean _reportButAllowChange = false;

	private Object _holder;

	public ErrorProvider(JComponent control)
	{
		this((Object) null, control);
	}

	public ErrorProvider(JFrame holder, JComponent control)
	{
		this((Object) holder, control);
	}

	public ErrorProvider(JPanel holder, JComponent control)
	{
		this((Object) holder, control);
	}

	private ErrorProvider(Object holder, JComponent control)
	{
		_holder = holder;
		// Saving the look here, before any verify, keeps a later mark from being taken for the
		// original look.
		originalLook(control);
	}

	/**
	 * @return the error of the control's current content; Error.NO_ERROR when it is fine.
	 */
	protected abstract Error ErrorDefinition(JComponent control);

	@Override
	public boolean verify(JComponent input)
	{
		Error error = ErrorDefinition(input);
		Object[] look = originalLook(input);
		if (error.getErrorType() == Error.NO_ERROR)
		{
			input.setBorder((Border) look[0]);
			input.setBackground((Color) look[1]);
			input.setToolTipText((String) look[2]);
		}
		else
		{
			// The icon wraps the saved border, not the current one, so repeated errors never nest
			// one icon inside another.
			input.setBorder(new IconBorder(error.getImage(), (Border) look[0]));
			input.setBackground(error.getColor());
			input.setToolTipText(error.getMessage());
		}
		// Only Error.ERROR blocks. Every other type counts as valid, NO_ERROR included, although a
		// type other than NO_ERROR still marks the field.
		boolean valid = error.getErrorType() != Error.ERROR;
		if (_holder instanceof ValidationStatus)
		{
			((ValidationStatus) _holder).reportStatus(valid);
		}
		return valid || _reportButAllowChange;
	}

	/**
	 * The border, background and tooltip the component had before any validator marked it.
	 */
	private static Object[] originalLook(JComponent control)
	{
		Object[] look = (Object[]) control.getClientProperty(ORIGINAL_LOOK);
		if (look == null)
		{
			look = new Object[] { control.getBorder(), control.getBackground(), control.getToolTipText() };
			control.putClientProperty(ORIGINAL_LOOK, look);
		}
		return look;
	}
}
