/*
 * Shows the root logger's log file in a read-only table. The constructor walks the root logger's
 * appenders and passes the file path of the first FileAppender to the table model's tailer. It
 * then wraps that model in a striped, scrolled JXTable. If the root logger has no FileAppender,
 * the loop ends without calling createTailer, and the table shows only what the model holds on its
 * own.
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.datamodel.ArrayUtilsModel;
import com.selnenia.mdcu.tablemodel.LogTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class LogFileTailerPanel extends JPanel {

    private JXTable table;
    private LogTableModel model = new LogTableModel();
    static Logger logger=Logger.getLogger(LogFileTailerPanel.class);
    
	/**
	 * Create the panel.
	 */
	public LogFileTailerPanel() {
		setLayout(new BorderLayout(0, 0));
		
		Logger.getLogger(LogFileTailerPanel.class).getAllAppenders();
		Enumeration<Appender> appenders = Logger.getRootLogger().getAllAppenders(); 
		
		// tail the first file appender of the root logger
		while (appenders.hasMoreElements()) 
		{ 
		    // The break below stops at the first FileAppender, so when there are several, only the
		    // earliest one in the root logger's list is tailed.
		    Appender appender = appenders.nextElement(); 
		    if (appender instanceof FileAppender) 
		    { 
				model.createTailer(((FileAppender)appender).getFile());
				break;
		    } 
		}
		
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(500, 300));
		panel.add(scrollPane, BorderLayout.CENTER);
		
		table = new JXTable(model);
		// Editing is blocked in two ways: setEditable stops cell edits, and
		// setAutoStartEditOnKeyStroke stops typing from starting one.
		table.setEditable(false);
		table.setAutoStartEditOnKeyStroke(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		scrollPane.setViewportView(table);
		// Row striping is added only when high-contrast mode is off.
		if (!ArrayUtilsModel.isHighContrast()) {
			table.addHighlighter(HighlighterFactory.createSimpleStriping());
		}
		table.setFont(new Font(MainWindow._DEFAULTFONTNAME, Font.PLAIN, 11));
	}

}
