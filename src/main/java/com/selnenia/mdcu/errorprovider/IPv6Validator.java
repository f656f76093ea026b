/*
 * Checks that a text field holds an address the Ipv6Address constructor accepts, with blank text
 * allowed when not required, and mirrors the outcome in a valid flag read through isValid. A
 * separate enabled flag, not the component's own, turns the check off.
 */
package com.selnenia.mdcu.errorprovider;

import com.selnenia.pvcf.Ipv6Address;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class is used to validate an ipv6 address entered into the JComponent
 *
 */

public class IPv6Validator extends ErrorProvider
{

    // whether the field must be filled in
    private boolean _required = true;

    /**
     * Reset to true at each enabled check and set false when a check fails; while disabled it
     * keeps its last value.
     */
    private boolean _valid = true;
    private boolean _enabled = true;

    public IPv6Validator(JComponent control, boolean required)
    {
        super(control);
        _required = required;
    }

    public IPv6Validator(JComponent control)
    {
        super(control);
    }




    @Override
    protected Error ErrorDefinition(JComponent control)
    {
        String theIPv6 = ((JTextField) control).getText();

        if (isEnabled() == false)
        {
            return new Error(Error.NO_ERROR, null);
        }
        try
        {
            setValid(true);

            // Empty text in a required field is handed on to Ipv6Address, so its outcome rests on
            // that constructor.
            if (theIPv6.length() == 0 && !_required)
            {
                setValid(true);
                return new Error(Error.NO_ERROR, null);
            }

            try
            {
                // Built only to see whether it throws; the object is discarded and any exception
                // counts as invalid.
                new Ipv6Address(theIPv6);
            }
            catch(Exception e)
            {
                setValid(false);
                return new Error(Error.ERROR, Messages.getString("IPv6Validator.0"));
            }
        }
        catch (Exception e)
        {
            // Catches exceptions raised before the parse and reports IPv6Validator.1 rather than
            // .0.
            setValid(false);
            return new Error(Error.ERROR, Messages.getString("IPv6Validator.1"));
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
