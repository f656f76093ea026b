/*
 * Checks that a text field holds a dotted IPv4 address of four decimal parts, each 0 to 255, with
 * blank text allowed when not required. Besides returning an Error it records the outcome in a
 * valid flag read through isValid, and a separate enabled flag, not the component's own, turns the
 * check off.
 */
package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class IPv4Validator extends ErrorProvider
{
    // whether the field must be filled in
    private boolean _required = true;

    /**
     * Reset to true at the start of each enabled check and set false on every failing path; while
     * disabled it keeps its last value.
     */
    private boolean _valid = true;
    private boolean _enabled = true;

    public IPv4Validator(JComponent control, boolean required)
    {
        super(control);
        _required = required;
    }

    public IPv4Validator(JComponent control)
    {
        super(control);
    }

    @Override
    protected Error ErrorDefinition(JComponent control)
    {
        String theIPv4 = ((JTextField) control).getText();
        Integer octet;
        // Disabling skips all checks and leaves _valid untouched.
        if (isEnabled() == false)
        {
            return new Error(Error.NO_ERROR, null);
        }
        try
        {
            setValid(true);

            if (theIPv4.length() == 0 && !_required)
            {
                setValid(true);
                return new Error(Error.NO_ERROR, null);
            }
            if (theIPv4 != null)
            {
                // The limit -1 keeps trailing empty strings, so "1.2.3.4." yields 5 parts and fails
                // the count check, and "1.2.3." keeps an empty last part.
                String[] splitAddress = theIPv4.split("[.]", -1); //$NON-NLS-1$

                // For example "1.2.3" splits into three parts and is rejected here.
                if (splitAddress.length != 4)
                {
                    setValid(false);
                    return new Error(Error.ERROR, Messages.getString("IPv4Validator.1")); //$NON-NLS-1$
                }
                for (int i = 0; i < splitAddress.length; i++)
                {
                    // An empty part, as in ".1.2.3" or "1..3.4", is an error.
                    if (splitAddress[i].length() > 0)
                    {
                        // Parsing is decimal and accepts a sign, so "010" passes as 10 and "-1"
                        // fails the range check; a non-numeric part throws and is caught below.
                        octet = new Integer(splitAddress[i]);
                        if (octet < 0 || octet > 255)
                        {
                            setValid(false);
                            return new Error(Error.ERROR, Messages.getString("IPv4Validator.2")); //$NON-NLS-1$
                        }
                    }
                    else
                    {
                        setValid(false);
                        return new Error(Error.ERROR, Messages.getString("IPv4Validator.3")); //$NON-NLS-1$
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a part like "x" in "1.2.x.4", reports the same message key as
            // an empty part.
            setValid(false);
            return new Error(Error.ERROR, Messages.getString("IPv4Validator.3")); //$NON-NLS-1$
        }

        return new Error(Error.NO_ERROR, null);
    }

    public boolean isValid()
    {
        return _valid;
    }

    public void setValid(boolean _valid)
    {
        this._valid = _valid;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public void setEnabled(boolean _enabled)
    {
        this._enabled = _enabled;
    }
}
