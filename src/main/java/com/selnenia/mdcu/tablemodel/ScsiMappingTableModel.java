/*
 * Shows the view model's port mappings as a read-only table, one row per MappingContainer, each
 * pairing a host-side server port with an array-side iSCSI port. Columns 0 and 1 give the host IP
 * and port name, and columns 2 and 3 give the array IP and port name; both name columns use the
 * same header key. The mapping list is read from the view model on every call, and a null list
 * counts as zero rows.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.MappingContainer;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;

import org.apache.log4j.Logger;

public class ScsiMappingTableModel extends javax.swing.table.AbstractTableModel
{

	private IscsiMappingViewModel _vm;	
	private static Logger logger = Logger.getLogger(ScsiMappingTableModel.class);
	
	private String[] columns = 
	{ 
		Messages.getString("ScsiMappingTableModel.HostIpColumn"), Messages.getString("ScsiMappingTableModel.NameColumn"), Messages.getString("ScsiMappingTableModel.ArrayIpColumn"), Messages.getString("ScsiMappingTableModel.NameColumn")
	};

	public ScsiMappingTableModel(IscsiMappingViewModel vm)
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
		if(_vm.getMappings()==null)
		{
			return 0;
		}
		return _vm.getMappings().size();
	}

	public boolean isCellEditable(int row, int col)
	{
		// No column is editable: the cells show the mapped ports' own data and there is no setValueAt.
		if (col == 0)
		{
			return false;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The column type comes from the value in row 0; with no rows, or a null value, it is Object.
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
			MappingContainer row = _vm.getMappings().get(rowIndex);
			switch (columnIndex)
			{
				case 0:
					// IPv4 addresses print through toString and IPv6 through
					// MdcuController.getIpv6Address; a config object of neither type, or a null
					// one, gets a fallback message.
					if (row.getServerPortContainer().getIpConfigObject() instanceof Ipv4PortConfigData)
					{
						return ((Ipv4PortConfigData) row.getServerPortContainer().getIpConfigObject()).getIpAddress().toString();
					}
					else if (row.getServerPortContainer().getIpConfigObject() instanceof Ipv6PortConfigData)
					{
						return com.selnenia.mdcu.datamodel.MdcuController.getIpv6Address((Ipv6PortConfigData) row.getServerPortContainer().getIpConfigObject());
					}
					return Messages.getString("ScsiMappingTableModel.4");
				case 1:
					return row.getServerPortContainer().getServerPort().getName();
				case 2:
					// Same choice as column 0, applied to the array-side port, with its own
					// fallback message.
					if (row.getIscsiPortContainer().getIpConfigObject() instanceof Ipv4PortConfigData)
					{	
						return ((Ipv4PortConfigData) row.getIscsiPortContainer().getIpConfigObject()).getIpAddress().toString();
					}
					else if (row.getIscsiPortContainer().getIpConfigObject() instanceof Ipv6PortConfigData)
					{	
						return com.selnenia.mdcu.datamodel.MdcuController.getIpv6Address((Ipv6PortConfigData) row.getIscsiPortContainer().getIpConfigObject());
					}
					return Messages.getString("ScsiMappingTableModel.5");
				case 3:
					return row.getIscsiPortContainer().getPort().getName();
			}
			return null;
		}
		catch (Exception ex)
		{
			// Failures such as an out-of-range row or a missing port container are logged and
			// yield an empty cell.
			logger.error(Messages.getString("ScsiMappingTableModel.0"), ex);//$NON-NLS-1$
			return null;
		}
	}
	
}
