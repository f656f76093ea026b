/*
 * Checks that a text field holds one address byte, a decimal number from 0 to 255, and may allow
 * it to be left blank.
 */
package com.selnenia.mdcu.errorprovider;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class IPByteValidator extends ErrorProvider
{
    // whether the field must be filled in
    private boolean _required = true;

    /**
     * Passing false lets empty text pass; the one-argument constructor keeps the field required.
     */
    public IPByteValidator(JComponent control, boolean required)
    {
        super(control);
        _required = required;
    }

    public IPByteValidator(JComponent control)
    {
        super(control);
    }

    @Override
    protected Error ErrorDefinition(JComponent control)
    {
        try
        {
            String ipByte = ((JTextField) control).getText();

            // Empty text in a required field falls through to parseInt, which throws and gives the
            // IPByteValidator.1 error.
            if (ipByte.length() == 0 && !_required)
            {
                return new Error(Error.NO_ERROR, null);
            }

            // parseInt accepts a sign, so "+7" passes and "-1" reaches the range check, while " 7"
            // fails to parse.
            int intIpByte = Integer.parseInt(ipByte);

            if (intIpByte < 0 || intIpByte > 255)
            {
                return new Error(Error.ERROR, Messages.getString("IPByteValidator.0"));
            }
        }
        catch (NumberFormatException e)
        {
            return new Error(Error.ERROR, Messages
                    .getString("IPByteValidator.1"));
        }

        return new Error(Error.NO_ERROR, null);
    }
}
