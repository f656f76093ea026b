/*
 * Presents the server's local ports from an IscsiMappingViewModel as a read-only table of port
 * name, description and IP address. Every call reads the view model's current list, so the table
 * holds no copy and shows the list as it is whenever Swing asks.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.ServerPortContainer;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;

import org.apache.log4j.Logger;

public class LocalPortTableModel extends javax.swing.table.AbstractTableModel
{
	private IscsiMappingViewModel _vm;
	private static Logger logger = Logger.getLogger(LocalPortTableModel.class);

	private String[] columns = 
	{ 
		Messages.getString("LocalPortTableModel.PortCol"), Messages.getString("LocalPortTableModel.1"), Messages.getString("LocalPortTableModel.IpCol")
	};

	public LocalPortTableModel(IscsiMappingViewModel vm)
	{
		_vm = vm;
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
		return _vm.getServerPortConfigObjects().size();
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Infers the column type from the first row's value. It falls back to Object when there are no
	 * rows or that value is null, as it is after any failure in getValueAt.
	 */
	public Class getColumnClass(final int column)
	{
		if (this.getRowCount() == 0)
			return Object.class;
		final Object value = this.getValueAt(0, column);
		return (value == null) ? Object.class : value.getClass();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			final ServerPortContainer row = _vm.getServerPortConfigObjects()
					.get(rowIndex);
			switch (columnIndex)
			{
			case 0:
				return row.getServerPort().getName();
			case 1:
				return row.getServerPort().getDescription();
			case 2:
				return row.getIpAddress();
			case 3:
				
				if (row.getIpConfigObject() instanceof Ipv4PortConfigData)
				{
					return ((Ipv4PortConfigData) row.getIpConfigObject()).getPortStatus().toString();
				}
				else if (row.getIpConfigObject() instanceof Ipv6PortConfigData)
				{
					return ((Ipv6PortConfigData) row.getIpConfigObject()).getPortStatus().toString();
				}
				return Messages.getString("LocalPortTableModel.5");
			}
			return null;
		}
		catch (Exception ex)
		{
			// Any failure, including an out-of-range row, is logged and shown as an empty cell
			// rather than thrown to the table.
			logger.error(Messages.getString("LocalPortTableModel.3"), ex);//$NON-NLS-1$
			return null;
		}
	}

}
