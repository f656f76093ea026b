/*
 * A modeless, always-on-top window that holds one LogFileTailerPanel. It is disposed when closed,
 * so each opening needs a new instance.
 */
package com.selnenia.mdcu.views;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;

public class LogTailerDialog extends JDialog {

    /**
     * Create the dialog.
     */
    public LogTailerDialog(Window parent) {
    	super(parent,"");
        setTitle("MDCU Log (Last 1000 entries refreshed every 5 seconds) ");
        setAlwaysOnTop(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));
        
        LogFileTailerPanel panel = new LogFileTailerPanel();
        getContentPane().add(panel, BorderLayout.CENTER);


        // Matches the 500x300 preferred size of the panel's scroll pane.
        setSize(500, 300);
    }
}
