/*
 * Modal dialog that asks for one password. OK and Cancel each set _ok and hide the dialog, which
 * lets the caller's blocking setVisible(true) return. The caller then checks getResult and, if it
 * is true, reads the characters from getPasswordField. The two constructors differ only in the
 * owner type and share init.
 */
package com.selnenia.mdcu.views;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog 

{
    /**
     * False until OK is pressed. Closing from the title bar hides the dialog without changing this
     * field, so that path reads the same as Cancel unless OK was pressed on an earlier showing.
     */
    boolean _ok=false;
	private JPasswordField _passwordField;
	

    public PasswordDialog (JFrame parent) 

    { super(parent, Messages.getString("PasswordDialog.0"), true); //$NON-NLS-1$
        init();
    }

    public PasswordDialog (JDialog parent) 

    { super(parent, Messages.getString("PasswordDialog.0"), true); //$NON-NLS-1$ 

        init();
    }

    

    private void init() 
    {
        // Replaces the title given to the superclass constructor, so this text is the one shown.
        setTitle(Messages.getString("PasswordDialog.1")); //$NON-NLS-1$

        getAccessibleContext().setAccessibleName(Messages.getString("PasswordDialog.3")); //$NON-NLS-1$
        getAccessibleContext().setAccessibleDescription(Messages.getString("PasswordDialog.4")); //$NON-NLS-1$

        getContentPane().setLayout(new BorderLayout(0, 0));
        
        JPanel panel = new JPanel();
        getContentPane().add(panel, BorderLayout.CENTER);
        // Gap columns alternate with content columns: the label sits in column 2 and the field in
        // column 4 at its preferred width.
        panel.setLayout(new FormLayout(new ColumnSpec[] {
        		FormFactory.RELATED_GAP_COLSPEC,
        		FormFactory.DEFAULT_COLSPEC,
        		FormFactory.RELATED_GAP_COLSPEC,
        		FormFactory.PREF_COLSPEC,},
        	new RowSpec[] {
        		FormFactory.RELATED_GAP_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.RELATED_GAP_ROWSPEC,}));
        
        JLabel lblNewLabel = new JLabel(Messages.getString("PasswordDialog.2")); //$NON-NLS-1$
        panel.add(lblNewLabel, "2, 2, right, default");
        
        _passwordField = new JPasswordField();
        // Twenty columns set the field's preferred width, which pack() uses to size the dialog.
        _passwordField.setColumns(20);
        lblNewLabel.setLabelFor(_passwordField);
        panel.add(_passwordField, "4, 2, fill, default");

        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        
        JButton btnOK = new JButton(Messages.getString("PasswordDialog.5")); //$NON-NLS-1$
        btnOK.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                _ok=true;
                setVisible(false);
            }
        });
        btnOK.setMnemonic('O');
        buttonPane.add(btnOK);
        
        JButton btnCancel = new JButton(Messages.getString("PasswordDialog.6")); //$NON-NLS-1$
        btnCancel.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                // Cancel resets _ok explicitly, so a dialog reused after an earlier OK reports
                // false.
                _ok=false;
                setVisible(false);
            }
        });
        btnCancel.setMnemonic('C');
        buttonPane.add(btnCancel);
        pack();
        // After pack, so the dialog is centred at its real size. A null argument centres it on
        // the screen rather than on its owner.
        setLocationRelativeTo(null);
    }
    
    public boolean getResult () {
        return _ok;
    }
    
    /**
     * Returns the live field rather than its text; callers read the characters with getPassword().
     */
    public JPasswordField getPasswordField () {
        
        return _passwordField;
    }
  
}
