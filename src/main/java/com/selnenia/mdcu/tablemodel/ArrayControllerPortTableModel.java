package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import javax.swing.table.AbstractTableModel;

/**
 * Table of an array's data ports, one row per port.
 */
public class ArrayControllerPortTableModel extends AbstractTableModel
{
    private String[] columns = new String[] {
    		Messages.getString("ArrayControllerPortTableModel.0"), //$NON-NLS-1$ 
    		Messages.getString("ArrayControllerPortTableModel.1"), //$NON-NLS-1$ 
    		Messages.getString("ArrayControllerPortTableModel.2"), //$NON-NLS-1$ 
    		Messages.getString("ArrayControllerPortTableModel.3"), //$NON-NLS-1$ 
    		Messages.getString("ArrayControllerPortTableModel.4") //$NON-NLS-1$ 
    	};
    	
    protected MdcuStorageArray _currentArray;

    public ArrayControllerPortTableModel(MdcuStorageArray se)
    {
        // A null array is accepted and yields zero rows.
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
        // The data port list is fetched again on every call, so rows follow the array's current
        // state.
        if(null ==  getCurrentArray())
        {
            return 0;
        }
        else
        {
            // one row per data port of the array
            return getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA).size();
        }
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

    		// getValueAt returns null only for an unknown column index, and getClass on a null
    		// value would throw.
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
                while (port >= getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA, getCurrentArray().getControllers().get(host)).size())
                {
                    port -= getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA, getCurrentArray().getControllers().get(host)).size();
                    host++;
                }

                return String.format("%d IN %d",host,port); //$NON-NLS-1$
            }
        case 1:
            {
                // todo: determine port link state
                return false;
            }
        case 2:
            {
            	// A data port that is not an EthernetPort shows false in the address column.
            	if(getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA).get(rowIndex) instanceof  EthernetPort)
            	{
            		EthernetPort port = (EthernetPort)getCurrentArray().getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA).get(rowIndex);
            		return port.getIpv4PortConfigData().getIpAddress().toString();
            	}
            	else
            		return false;
            }
        case 3:
            {
                // todo: determine HBA port link state
                return false;
            }
        case 4:
            {
                // todo: determine HBA port address
                return ""; //$NON-NLS-1$
            }
        }
        
    	// Column indexes outside 0 to 4 give null.
    	return null;
    }
}
