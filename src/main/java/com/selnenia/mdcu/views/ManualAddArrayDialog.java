/*
 * Modal dialog that collects an address, an optional CHAP password and a session port. The OK
 * handler first tries to parse the address text as IPv4 and then as IPv6, and stores the parsed
 * IPAddress. It then checks the port with the field's input verifier, and only after both pass
 * does it record result 1 and hide the dialog. Cancel records 0 and hides the dialog. The caller
 * reads getDialogResult after setVisible(true) returns; on 1 it reads getIPAddress,
 * getChapPassword and getPort.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.errorprovider.IsANumberValidator;
import com.selnenia.pvcf.IPAddress;
import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.Ipv6Address;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class ManualAddArrayDialog extends JDialog {
    private JTextField _textIP;
    private JLabel _lblNewLabel;
    /**
     * Set only when a parse in the OK handler succeeds; null until then.
     */
    private IPAddress _ipAddress;
    /**
     * 1 after a valid OK and 0 after Cancel. As an int field it starts at 0, so closing a new
     * dialog from its title bar without pressing either button reports 0.
     */
    private int _dialogResult;
    private JPasswordField _textChap;
    private JTextField _textPort;

    /**
     * Create the dialog.
     */
    public ManualAddArrayDialog(final JComponent owner) {
        // APPLICATION_MODAL blocks every window of the application, not only the owner. The
        // caller's setVisible(true) returns only once the dialog is hidden.
        setModal(true);
        setModalityType(ModalityType.APPLICATION_MODAL);
        setLocationRelativeTo(owner);
        setTitle(Messages.getString("ManualAddArrayDialog.this.title")); //$NON-NLS-1$
        getContentPane().setLayout(new BorderLayout(0, 0));
        
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        
        JButton okButton = new JButton(Messages.getString("ManualAddArrayDialog.btnOK.text")); //$NON-NLS-1$
        okButton.addActionListener (new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Each parser signals rejection by throwing, so the empty catch blocks are the
                // failure path, and any exception means "not this address family". When the IPv4
                // constructor throws, validIP stays false and the IPv6 branch runs. When IPv4
                // succeeds, the IPv6 parser is never tried.
                boolean validIP = false;
                try {
                    Ipv4Address ip = new Ipv4Address(getIP());
                    validIP = true;
                    _ipAddress = ip;
                } catch (Exception e) {
                   
                }
                
                if (!validIP) {
                    try {
                        Ipv6Address ip = new Ipv6Address(getIP());
                        validIP = true;
                        _ipAddress = ip;
                    } catch (Exception e) {
                      
                    }
                }
                
                // Neither parser accepted the text. The error is anchored on the address field,
                // and the return keeps the dialog open so the user can correct the input.
                if (!validIP) {
                    JOptionPane.showMessageDialog(_textIP, 
                            Messages.getString("ManualAddArrayDialog.InvalidIpMessage"), //$NON-NLS-1$
                            Messages.getString("ManualAddArrayDialog.InvalidIpTitle"), //$NON-NLS-1$
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
             
                // The port is checked with the verifier already installed on the field, not
                // re-parsed here. A failure leaves the dialog open, just as a bad address does,
                // although _ipAddress has already been set by this point.
                if (!_textPort.getInputVerifier().verify(_textPort)) {
                    JOptionPane.showMessageDialog(_textIP, 
                            Messages.getString("ManualAddArrayDialog.0"), //$NON-NLS-1$
                            Messages.getString("ManualAddArrayDialog.1"), //$NON-NLS-1$
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
         
                // The result is stored before hiding, because hiding is what lets the caller's
                // setVisible(true) return and read it.
                setDialogResult(1);
                setVisible(false);
            }
        });
        okButton.setMnemonic('O');
        buttonPane.add(okButton);
        // As the default button, OK is triggered by Enter in the fields and runs the same
        // validation as a click.
        getRootPane().setDefaultButton(okButton);
        
        JButton cancelButton = new JButton(Messages.getString("ManualAddArrayDialog.btnCancel.text")); //$NON-NLS-1$
        cancelButton.addActionListener (new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel does no validation; callers go by the result of 0, not by the other
                // getters.
                setDialogResult(0);
                setVisible(false);
            }
        });
        cancelButton.setMnemonic('C');
        buttonPane.add(cancelButton);
        
        JPanel panel = new JPanel();
        getContentPane().add(panel, BorderLayout.CENTER);
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),},
            new RowSpec[] {
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),}));
        
        _lblNewLabel = new JLabel(Messages.getString("ManualAddArrayDialog.lblNewLabel.text")); //$NON-NLS-1$
        // Alt+E moves focus to the address field, through the setLabelFor call below.
        _lblNewLabel.setDisplayedMnemonic('E');
        _lblNewLabel.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.BOLD, 11));
        panel.add(_lblNewLabel, "2, 2, default, bottom");
        
        _textIP = new JTextField();
        _lblNewLabel.setLabelFor(_textIP);
        _textIP.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
        panel.add(_textIP, "2, 4, fill, default");
        _textIP.setColumns(10);
        
        JPanel panel_1 = new JPanel();
        panel.add(panel_1, "2, 6, fill, fill");
        panel_1.setLayout(new BorderLayout(0, 0));
        
        // A read-only text pane with a fixed grey background, used as a wrapping help note above
        // the password and port fields.
        JTextPane txtpnIfProvidingThe = new JTextPane();
        panel_1.add(txtpnIfProvidingThe, BorderLayout.NORTH);
        txtpnIfProvidingThe.setBackground(new Color(214, 211, 206));
        txtpnIfProvidingThe.setEditable(false);
        txtpnIfProvidingThe.setText(Messages.getString("ManualAddArrayDialog.txtpnIfProvidingThe.text")); //$NON-NLS-1$
        
        JPanel panel_2 = new JPanel();
        panel_1.add(panel_2, BorderLayout.CENTER);
        panel_2.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormFactory.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,}));
        
        JLabel lblNewLabel_1 = new JLabel(Messages.getString("ManualAddArrayDialog.lblNewLabel.text_1")); //$NON-NLS-1$
        lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
        panel_2.add(lblNewLabel_1, "2, 2");
        
        _textChap = new JPasswordField();
        lblNewLabel_1.setLabelFor(_textChap);
        panel_2.add(_textChap, "4, 2, fill, default");
        _textChap.setColumns(30);
        
        JLabel lblleaveChapPassword = new JLabel(Messages.getString("ManualAddArrayDialog.lblleaveChapPassword.text")); //$NON-NLS-1$
        // The constraint "2, 4, 3, 1" makes the hint span three columns (2 to 4), under both the
        // label and the password field.
        panel_2.add(lblleaveChapPassword, "2, 4, 3, 1");
        
        JLabel lblSessionPort = new JLabel(Messages.getString("ManualAddArrayDialog.lblSessionPort.text")); //$NON-NLS-1$
        lblSessionPort.setHorizontalAlignment(SwingConstants.RIGHT);
        panel_2.add(lblSessionPort, "2, 6, right, default");
        
        _textPort = new JTextField();
        // The port is pre-filled with 3260. The verifier installed below runs when focus tries to
        // leave the field, and again from the OK handler.
        _textPort.setText("3260"); //$NON-NLS-1$
        panel_2.add(_textPort, "4, 6, fill, default");
        _textPort.setColumns(10);
        _textPort.setInputVerifier(new IsANumberValidator(_textPort));
        // pack() sizes the dialog from its components' preferred sizes; the 30-column password
        // field sets most of the width. Resizing is then turned off.
        pack();
        setResizable(false);
    }

    public IPAddress getIPAddress() {
        return _ipAddress;
    }

    /**
     * Returns the typed characters as a String, or "" when the field is empty, so callers test for
     * an empty string rather than null.
     */
    public String getChapPassword () {
        if (_textChap.getPassword().length>0)
            return new String(_textChap.getPassword());
        else
            return "";
    }
    
    public String getPort () {
        return _textPort.getText();
    }
    
   
    
    /**
     * The raw, untrimmed text of the address field; the OK handler parses this same value.
     */
    public String getIP() {
        return _textIP.getText();
    }

    
    public int getDialogResult() {
        return _dialogResult;
    }

    public void setDialogResult(int dialogResult) {
        this._dialogResult = dialogResult;
    }
}
