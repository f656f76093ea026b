/*
 * Holds one validation result, a severity level with its message, and turns the level into a
 * background colour and a small icon; each validator in this package returns one from its
 * ErrorDefinition override.
 */
package com.selnenia.mdcu.errorprovider;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;

import java.awt.Color;

import javax.swing.ImageIcon;

public class Error
{
	public static final int NO_ERROR = 0;
	public static final int INFO = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;
	private int errorType;
	private String message;

	/**
	 * The type is not checked here, so an unknown value only fails later, in getColor or getImage.
	 */
	public Error(int type, String Message)
	{
		this.errorType = type;
		this.message = Message;
	}

	protected int getErrorType()
	{
		return errorType;
	}

	protected String getMessage()
	{
		return message;
	}

	public Color getColor()
	{
		// In high-contrast mode every level gets plain white, so colour no longer tells levels
		// apart; getImage does not check this mode.
		if (!ArrayUtilsModel.isHighContrast())
		{
			switch (this.errorType)
			{
			case NO_ERROR:
				return Color.WHITE;

			case INFO:
				return new Color(0xf0f9fd);

			case WARNING:
				return new Color(0xf6f0d1);

			case ERROR:
				return new Color(0xff, 0xcc, 0xcc);

			default:
				throw new IllegalArgumentException (Messages.getString("Error.0")); //$NON-NLS-1$
			}
		}
		else
		{
				return Color.WHITE;
		}
}

	public ImageIcon getImage()
	{

		switch (this.errorType)
		{
		case NO_ERROR:
			// NO_ERROR has no icon, so callers get null here.
			return null;

		case INFO:
			return new ImageIcon(Error.class.getResource("/images/info.png")); //$NON-NLS-1$

		case WARNING:
			return new ImageIcon(Error.class.getResource("/images/warning.png")); //$NON-NLS-1$

		case ERROR:
			return new ImageIcon(Error.class.getResource("/images/errorsmall.png")); //$NON-NLS-1$

		default:
			throw new IllegalArgumentException(Messages.getString("Error.4")); //$NON-NLS-1$
		}
	}
}
