/*
 * Table model that shows a list of MdcuStorageArray objects, one per row, across ten columns:
 * status icon, name, type, two management IPv4 addresses, model, product, WWID, service tag and
 * firmware. Column indices are fixed by the order of columns. getValueAt relies on them, and so do
 * the comparators that TableXArrays installs on columns 0, 1, 3 and 4. ArrayTableFiltering reads
 * rows through getStorageArrayAt, and initialHiddenColumns decides which columns start hidden.
 */
package com.selnenia.mdcu.ui.tablearrays;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.enums.StorageArrayType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ArrayTableModel extends AbstractTableModel
{
	/**
	 * Headers come from Messages, so column names are localized; the order here must match the
	 * case numbers in getValueAt.
	 */
	private String[] columns =
	{
		Messages.getString("ArrayTableModel.Status"),
		Messages.getString("ArrayTableModel.Name"), 
		Messages.getString("ArrayTableModel.Type"),
		Messages.getString("ArrayTableModel.Mgmt0"), 
		Messages.getString("ArrayTableModel.Mgmt1"),
		Messages.getString("ArrayTableModel.Model"), 
		Messages.getString("ArrayTableModel.ProductId"),
		Messages.getString("ArrayTableModel.WWID"),
		Messages.getString("ArrayTableModel.ServiceTag"),
		"Firmware"		
	};

	
	/**
	 * Matched against header text, so each entry must use the same Messages key as in columns.
	 */
	private String[] initialHiddenColumns = 
	{
		Messages.getString("ArrayTableModel.Type"),
		Messages.getString("ArrayTableModel.Model"), 
		Messages.getString("ArrayTableModel.ProductId"),
		Messages.getString("ArrayTableModel.WWID"),
		Messages.getString("ArrayTableModel.ServiceTag"),
		"Firmware"
	};
	
	
	/* the list of MdcuStorageArray objects shown in the table */
	private ArrayList<MdcuStorageArray>		_listArrays = new ArrayList<MdcuStorageArray>();
		
	
	public ArrayList<MdcuStorageArray> getListArrays()
	{
		return _listArrays;
	}

	/**
	 * Replaces the backing list without notifying listeners, so getRowCount and getValueAt reflect
	 * the new list only once the table is told to refresh.
	 */
	public void setListArrays(ArrayList<MdcuStorageArray> arrays)
	{
		this._listArrays = arrays;
	}
	
	/**
	 * Exact, case-sensitive match on header text; e.g. "Firmware" gives false, while the status
	 * header, not in the hidden list, gives true.
	 */
	public boolean getColumnDefaultVisibility(String columnName)
	{
		boolean visible = true;
		for (int i = 0; i < initialHiddenColumns.length; i++)
		{
			if (columnName.compareTo(initialHiddenColumns[i]) == 0)
			{
				visible = false;
				break;
			}
		}
		return visible;
	}
	
	/**
	 * Column 0 reports ImageIcon so JTable draws the status icon instead of its text.
	 */
	public Class<?> getColumnClass(int c)
	{
		if (c == 0)
			return ImageIcon.class;
		else
			return Object.class;		
	}
	
	public int getColumnCount()
	{
		return columns.length;
	}
	
	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}
	
	
	public int getRowCount()
	{
		return getListArrays().size();
	}
	
	public MdcuStorageArray getStorageArrayAt(int row)
	{
		return _listArrays.get(row);
	}
	
	/**
	 * Builds a new icon on each call. Its description is the localized status text that
	 * StatusComparator reads to order the column, so the keys here must match the ones it checks.
	 * A null status gets the question icon, and statuses other than the three listed fall to the
	 * warning icon.
	 */
	private ImageIcon GetStatusIcon(MdcuStorageArray dcuStorageArray)
	{
		if (dcuStorageArray.getStatus() == null)
		{
			ImageIcon iconQ =  new ImageIcon(ArrayTableModel.class.getResource("/images/emblem-question.png"));
			iconQ.setDescription(Messages.getString("ArrayTableModel.UnableGetStatusText"));
			return iconQ;
		}
		
		switch (dcuStorageArray.getStatus())
		{
			case OFFLINE:
			{
				ImageIcon iconOff =  new ImageIcon(ArrayTableModel.class.getResource("/images/user-offline-2.png"));
				iconOff.setDescription(Messages.getString("ArrayTableModel.Offline"));
				return iconOff;
			}
			case DEGRADED:
			{
				ImageIcon iconDeg =  new ImageIcon(ArrayTableModel.class.getResource("/images/dialog-error-5.png"));
				iconDeg.setDescription(Messages.getString("ArrayTableModel.Degraded"));
				return iconDeg;
			}
			case ONLINE:
			{
				ImageIcon iconOnl =  new ImageIcon(ArrayTableModel.class.getResource("/images/user-online-2.png"));
				iconOnl.setDescription(Messages.getString("ArrayTableModel.Online"));
				return iconOnl;
			}
			default:
			{
				ImageIcon iconWarn = new ImageIcon(ArrayTableModel.class.getResource("/images/dialog-warning.png"));
				iconWarn.setDescription(Messages.getString("ArrayTableModel.Warning"));
				return iconWarn;
			}
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		
		MdcuStorageArray storageArray = getListArrays().get(rowIndex);
				
		switch (columnIndex)
		{
			case 0:   // status
			{
				return GetStatusIcon(storageArray);
			}

			case 1:   // name
			{
				// An empty name shows the localized unnamed text instead of a blank cell.
				if (storageArray.getName().length() == 0)
					return Messages.getString("ArrayTableModel.UnnamedText");
				else
					return storageArray.getName();
			}

			case 2:   // Type
			{
				if (storageArray.getArrayType() == null) return Messages.getString("ArrayTableModel.1");
					
				// Only FC gets a localized label; other types show the enum's own text, which is
				// also what the type filter compares against.
				if (storageArray.getArrayType() == StorageArrayType.FC)
					return Messages.getString("ArrayTableModel.FCText");
				else
					return storageArray.getArrayType().toString();				

			}
			
			case 3:   // controller ip
			{
				// Uses the array's first management port; when there is none, or the first is not
				// Ethernet, the ArrayTableModel.0 text is shown.
				if (storageArray.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).size() <= 0)
					return Messages.getString("ArrayTableModel.0");
				
				if (storageArray.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0) instanceof EthernetPort)
				{
					return ((EthernetPort)storageArray.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0)).getIpv4PortConfigData().getIpAddress().toString();
				}
				return Messages.getString("ArrayTableModel.0");
			}

			case 4:   // controller ip for controller 1
			{			
				// Needs a second controller; with one controller or none the fallback text is
				// shown.
				if (storageArray.getControllers().size() <= 1)
					return Messages.getString("ArrayTableModel.0");
				
				MdcuController secondary = storageArray.getControllers().get(1);
				
				if (secondary.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).size() <= 0)
					return Messages.getString("ArrayTableModel.0");
				
				if (secondary.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0) instanceof EthernetPort)
					return secondary.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).get(0).getIpv4PortConfigData().getIpAddress().toString();
				else
					return Messages.getString("ArrayTableModel.0");
			}
			
			case 5:   // model.  same as product id
			case 6:   // product id
			{
				// Demo arrays have no backing array and so no product.
				return storageArray.getMdStorageArray() == null ? null : storageArray.getMdStorageArray().getMDProductName();
			}

			case 7:   // wwid
			{
				return storageArray.getWwid();
			}
			
			case 8:   // service tag
			{
				return storageArray.getServiceTag();
			}
			
			case 9:   // firmware revision
			{
				// Without a backing array or a firmware version, the cell shows "n/a".
				if (storageArray.getMdStorageArray() != null && storageArray.getMdStorageArray().getFirmwareVersion() != null)
					return storageArray.getMdStorageArray().getFirmwareVersion();
				else
					return "n/a";
			}
		
			default:
				return null;
		}
			
	}

}
