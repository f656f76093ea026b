package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import javax.swing.table.AbstractTableModel;

/**
 * Table of an array's management ports, one row per port.
 */
public class ArrayMgmtPortTableModel extends AbstractTableModel
{
    private String[] columns = new String[] {
    		Messages.getString("ArrayMgmtPortTableModel.PortCol"), //$NON-NLS-1$
    		Messages.getString("ArrayMgmtPortTableModel.Ipv4DhcpCol"), //$NON-NLS-1$
    		Messages.getString("ArrayMgmtPortTableModel.Ipv4Col"), //$NON-NLS-1$
    		Messages.getString("ArrayMgmtPortTableModel.Ipv6DhcpCol"),//$NON-NLS-1$
    		Messages.getString("ArrayMgmtPortTableModel.Ipv6Col"), }; //$NON-NLS-1$
    	
    protected MdcuStorageArray _currentArray;
    
    /**
     * A null array is accepted and yields zero rows.
     */
    public ArrayMgmtPortTableModel(MdcuStorageArray se)
    {
        setCurrentArray(se);
        
    }

	/**
	 * @return the _currentArray
	 */
	public MdcuStorageArray getCurrentArray()
	{
		return _currentArray;
	}

	/**
	 * @param se the _currentArray to set
	 */
	public void setCurrentArray(MdcuStorageArray se)
	{
		_currentArray = se;
	}

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public int getRowCount()
    {
       	// Stays 0 with no array. Otherwise it is the management port count, fetched again on each
       	// call.
       	int rows = 0;
        
        // here we should get the management port info
        if(null ==  getCurrentArray())
        {
            rows += 0;
        }
        else
        {
        	rows += getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT).size();
        }
        
        return rows;
    }

    @SuppressWarnings("unchecked")
    public Class getColumnClass(int columnIndex) 
    {
    	if(0 == getRowCount())
    	{
    		return Object.class;
    	}
    	else
    	{
    		// The class is read from row 0, so columns 1 and 3 report Boolean and column 4 reports
    		// String.
    		return getValueAt(0,columnIndex).getClass();
    	}
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        switch(columnIndex)
        {
        case 0:
        	{
                // Rows list the ports controller by controller, and a controller may have any
                // number of them, so the label gives the controller and the port's place on it.
                int host = 0;
                int port = rowIndex;
                while (port >= getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT, getCurrentArray().getControllers().get(host)).size())
                {
                    port -= getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT, getCurrentArray().getControllers().get(host)).size();
                    host++;
                }
                
                return String.format("%d IN %d",host,port); //$NON-NLS-1$
        	}
        case 1:
            {
                // todo: determine if we're using DHCP
                return false;
            }
        case 2:
            {
            	// The cast assumes every management port is an EthernetPort. Any other type throws
            	// ClassCastException.
            	return ((EthernetPort)getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT)
            			.get(rowIndex)).getIpv4PortConfigData().getIpAddress().toString();
            	
        	} 
        case 3:
            {
                // todo: determine if we're using DHCP
                return false;

            }
        case 4:
            {
              
                return ""; //$NON-NLS-1$
           }
        }
    	// Column indexes outside 0 to 4 give null.
    	return null;
    }
}
