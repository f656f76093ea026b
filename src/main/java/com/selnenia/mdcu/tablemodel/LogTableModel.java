package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.utils.LogFileTailer;
import com.selnenia.mdcu.utils.LogFileTailerListener;

import java.io.File;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Single-column, newest-first view of the lines a LogFileTailer reports from a log file.
 */
public class LogTableModel 
extends javax.swing.table.AbstractTableModel
implements LogFileTailerListener
{
	static Logger logger = Logger.getLogger(LogTableModel.class);
	protected LogFileTailer tailer;

	protected ArrayList<String> _listEntries = new ArrayList<String>();
	
	private String[] columns = 
	{ 
		Messages.getString("LogTableModel.0")
	};	
	
	public LogTableModel()
	{
	}

	public int getColumnCount() 
	{
		return columns.length;
	}

	public String getColumnName(final int column)
	{
		return columns[column];
	}
	
	public int getRowCount()
	{
		if(_listEntries ==null)
		{
			return 0;
		}
		return _listEntries.size();
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	// The log file tailer informs this class that a new
	// line has been found, we add it to the model
	private void addLogEntry(String line)
	{
		// Add the log entry to the top
		_listEntries.add(0, line);

		// New lines go in at index 0 and the tail is trimmed, so the oldest lines drop first: the
		// 1001st line read removes the first one.
		int maxSize = 1000;
		while (_listEntries.size() > maxSize)
		{
			_listEntries.remove(_listEntries.size() - 1);
		}

		// Notify interested JTables
		fireTableDataChanged();

	}

	public void createTailer(String filename)
	{
		// The tailer of the previously tailed file is stopped, so it adds no more of its lines.
		if (tailer != null)
		{
			tailer.interrupt();
		}
		// Cleared first so the newly tailed file starts from an empty table.
		_listEntries.clear();
		File f = new File(filename);
		// Create a file tailer with a 5 second delay
		tailer = new LogFileTailer(f, 5000L, false);
		tailer.addLogFileTailerListener(this);
		tailer.start();
		fireTableDataChanged();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch(columnIndex)
		{	
			case 0:
				return _listEntries.get(rowIndex);
		}
		return null;
		
	}

	@Override
	public void newLogFileLine(String line)
	{
		// Each line the tailer reports becomes the new top row.
		addLogEntry(line);
	}
}
