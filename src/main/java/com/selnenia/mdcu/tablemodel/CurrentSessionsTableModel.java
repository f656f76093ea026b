/*
 * Lists the live iSCSI connections of one storage array as a read-only Swing table, with one row
 * per connection. setCurrentArray stores the array and at once calls queryCurrentSessions, which
 * rebuilds the row list by flattening each session's connections into ConnectionContainer pairs.
 * The row, value and session lookups all read that one list. The no-argument constructor leaves
 * both the array and the row list null, which getRowCount reports as zero rows.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.wizard.framework.WizardMain;
import com.selnenia.pvcf.IscsiConnection;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.raidstorage.md.MDIscsiStorageArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CurrentSessionsTableModel extends javax.swing.table.AbstractTableModel
{
	static Logger logger = Logger.getLogger(WizardMain.class);
	/**
	 * Four headers, in the order that the column cases of getValueAt follow.
	 */
	private String[] columns = 
	{ 
		Messages.getString("CurrentSessionsTableModel.SessionIdCol"), Messages.getString("CurrentSessionsTableModel.0"), Messages.getString("CurrentSessionsTableModel.InitiatorIpCol"), Messages.getString("CurrentSessionsTableModel.TargetIpCol")
	};

	public List<ConnectionContainer> getCurrentContainer()
	{
		return _currentContainer;
	}

	protected MdcuStorageArray _currentArray;
	protected List<IscsiSession> _currentSessions;
	protected List<ConnectionContainer> _currentContainer;
	public CurrentSessionsTableModel(MdcuStorageArray array)
	{
		setCurrentArray(array);
	}
	public CurrentSessionsTableModel()
	{

	}
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * Returns null rather than throwing for any index outside the row list, such as -1 or the row
	 * count itself; several rows can return the same session.
	 */
	public IscsiSession getSessionByIndex(int index)
	{
		if (index >= 0 && index <= _currentContainer.size() - 1)
		{
			return _currentContainer.get(index)._session;
		}
		return null;
	}

	public String getColumnName(final int column)
	{
		return columns[column];
	}

	public int getRowCount()
	{
		if (_currentArray == null && _currentContainer == null)
		{
			return 0;
		}
		return _currentContainer.size();
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public MdcuStorageArray getCurrentArray()
	{
		return _currentArray;
	}

	public void queryCurrentSessions()
	{
		if (_currentArray == null)
		{
			return;
		}
		//Set the current sessions
		_currentSessions = null;
		// The old rows are dropped before querying, so an array that is not an
		// MDIscsiStorageArray, or a query that fails at once, leaves an empty table rather than
		// the previous array's rows.
		_currentContainer = new ArrayList<ConnectionContainer>();
		if (_currentArray.getMdStorageArray() instanceof MDIscsiStorageArray)
		{
			try
			{
				// get the session list with the connections in them
				logger.info("query current session start");//$NON-NLS-1$ 
				_currentSessions = ((MDIscsiStorageArray) _currentArray.getMdStorageArray())
						.getCurrentSessions();
				logger.info("query current session End");//$NON-NLS-1$
				// transform the data into a flat structure and add data
				// structure elements
				for (IscsiSession session : _currentSessions)
				{
					// Rows are flattened per connection: session A with three connections and
					// session B with one give four rows, and rows 0 to 2 all point at A; a session
					// without connections adds no row.
					for (IscsiConnection connection : (List<IscsiConnection>) (List) session.getIscsiConnections())
					{
						ConnectionContainer cc = new ConnectionContainer();
						cc._connection = connection;
						cc._session = session;
						_currentContainer.add(cc);
					}
				}
			}
			catch (Exception ex)
			{
				// Rows added before the failure stay in the list, and the error dialog is shown
				// with no owner window.
				logger.error("setCurrentArray",ex);//$NON-NLS-1$
				ErrorDialog ed = new ErrorDialog(null, Messages.getString("CurrentSessionsTableModel.2"), ex); //$NON-NLS-1$
				ed.setVisible(true);
			}
		}
	}

	public void setCurrentArray(MdcuStorageArray array)
	{
		this._currentArray = array;
		queryCurrentSessions();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		ConnectionContainer cc = _currentContainer.get(rowIndex);
		switch (columnIndex)
		{
		case 0:
			return cc._session.getSessionId();
		case 1:
			return cc._session.getDeviceSessionId();
		case 2:
			return cc._connection.getInitiatorIpAddress();
		case 3:
			return cc._connection.getTargetIpAddress();
		}
		return null;
	}
	/**
	 * Pairs one connection with the session that owns it, so a single row can supply both the
	 * session columns and the connection columns.
	 */
	class ConnectionContainer
	{
		public IscsiSession _session;
		public IscsiConnection _connection;
	}
}
