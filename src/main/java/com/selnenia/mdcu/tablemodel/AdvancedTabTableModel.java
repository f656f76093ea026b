/*
 * Read-only table model that lists the interface ports of one storage array, one row per port,
 * with columns for label, MAC, link status, speed and the IPv4 and IPv6 settings. setCurrentArray
 * flattens the array's controllers into the _listPorts row list and notifies listeners. getValueAt
 * then queries each row's port on every call. getColumnClass derives column types from the first
 * row's values.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.views.ErrorDialog;
import com.selnenia.mdcu.wizard.framework.WizardMain;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.InterfacePort;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class AdvancedTabTableModel extends AbstractTableModel
{
	/**
	 * Pairs a port with the label built for it in setCurrentArray, because the label needs the
	 * controller index and the port's position within its type, which are known only while the
	 * list is being built.
	 */
	private class PortInfo
	{
		public InterfacePort port;
		public String description;
	}

	static Logger logger = Logger.getLogger(WizardMain.class);

    /**
     * Header texts in column order; these indexes must match the cases in getValueAt.
     */
    private String[] columns = new String[] {
    		Messages.getString("AdvancedTabTableModel.PortCol"), //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.MacCol"),  //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.LinkStatusCol"), //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.SpeedCol"), //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.Ipv4CfgCol"), //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.Ipv4Col"), //$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.Ipv6CfgCol"),//$NON-NLS-1$
    		Messages.getString("AdvancedTabTableModel.Ipv6Col"), //$NON-NLS-1$
    		};
    	    		
    protected MdcuStorageArray _currentArray;
    /**
     * Row list in display order, rebuilt from scratch on each setCurrentArray call.
     */
    protected ArrayList<PortInfo> _listPorts;
    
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
        // Both are null only before the first setCurrentArray call, giving zero rows. After that
        // the list size decides, even when a null array was passed, because the list is then
        // empty.
        if(null ==  _currentArray && null == _listPorts)
        {
            return 0;
        }
        else
        {
            return _listPorts.size();
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        // data isn't modifiable on this tab
        return false;
    }

	/**
	 * @return the _currentArray
	 */
	public MdcuStorageArray getCurrentArray()
	{
		return _currentArray;
	}

	/**
	 * @param array the _currentArray to set
	 */
	public void setCurrentArray(MdcuStorageArray array)
	{
		_currentArray = array;
		// A new list is made before the loop, so a failure part-way leaves only the rows built so
		// far and never rows from the previous array.
		_listPorts = new ArrayList<PortInfo>();

		try
		{
			// Rows are grouped per controller, and within a controller management ports come
			// first, then data ports, then diagnostic ports. Example: a controller at index 1 with
			// two management ports gives two rows labelled with 1 and positions 0 and 1, and j
			// restarts at 0 for its data ports.
			for(int i=0;i<_currentArray.getControllers().size();i++)
			{
				MdcuController controller = _currentArray.getControllers().get(i);
				
				List ports = controller.getInterfacePortsOfType(IntfPortFunctionalType.INTF_MGMT);
	
				for(int j=0;j<ports.size();j++)
				{
					PortInfo info = new PortInfo();
					info.port = (InterfacePort)ports.get(j);
					info.description = Messages.getString("AdvancedTabTableModel.ControllerCol") + String.format("%d",i) + Messages.getString("AdvancedTabTableModel.Mgmt") + String.format(" %d",j); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$  //$NON-NLS-5$
					_listPorts.add(info);
				}

				ports = controller.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DATA);
				
				for(int j=0;j<ports.size();j++)
				{
					PortInfo info = new PortInfo();
					info.port = (InterfacePort)ports.get(j);
					info.description = Messages.getString("AdvancedTabTableModel.0") + String.format("%d",i) + Messages.getString("AdvancedTabTableModel.13") + String.format("%d",j); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$  //$NON-NLS-5$
					_listPorts.add(info);
				}
				
				ports = controller.getInterfacePortsOfType(IntfPortFunctionalType.INTF_DIAG);
				
				for(int j=0;j<ports.size();j++)
				{
					PortInfo info = new PortInfo();
					info.port = (InterfacePort)ports.get(j);
					info.description = Messages.getString("AdvancedTabTableModel.15") + String.format("%d",i) + Messages.getString("AdvancedTabTableModel.17") + String.format("%d",j); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$  //$NON-NLS-5$
					_listPorts.add(info);
				}				
			}
		}
		catch(Exception ex)
		{
			// A null array or any failure from the port queries lands here: the error is logged,
			// shown in a dialog with no parent, and the method still goes on to notify listeners.
			logger.error("setCurrentArray", ex); //$NON-NLS-1$
			ErrorDialog error = new ErrorDialog(null,Messages.getString("AdvancedTabTableModel.8"),ex); //$NON-NLS-1$
			error.setVisible(true);
		}		
		// The rows were replaced, so a table already showing this model must drop the old ones.
		fireTableDataChanged();
	}

    /**
     * Reports the class of the value in row 0 for the column, or Object when the table is empty or
     * that cell is null, so a column's class follows whatever the first port returns.
     */
    @SuppressWarnings("unchecked")
    public Class getColumnClass(int columnIndex) 
    {
    	if(0 == getRowCount())
    	{
    		return Object.class;
    	}
    	else
    	{
    		//Since we do not know which row could be empty at this point , return based on just done value.
    		Object valueAt = getValueAt(0,columnIndex);
    		
    		if(null == valueAt)
    		{
    			return Object.class;
    		}
    		else
    		{
    			return valueAt.getClass();
    		}
    	}
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The cast runs before the column switch, so every column, including the label, expects
        // each listed port to be an EthernetPort.
        EthernetPort port = (EthernetPort)_listPorts.get(rowIndex).port;
        
        switch(columnIndex)
        {
        case 0:
            {
            	return _listPorts.get(rowIndex).description; 
            }
        case 1:
            {
            	// mac address col
            	return port.getMacAddress();
            }
        // Only UP, DOWN and FAILED get their own text; any other status value shows the fallback
        // message.
        case 2:
            {
            	// link status col
            	switch(port.getLinkStatus())
            	{
            	case UP: return Messages.getString("AdvancedTabTableModel.20"); //$NON-NLS-1$
            	case DOWN: return Messages.getString("AdvancedTabTableModel.21"); //$NON-NLS-1$
            	case FAILED: return Messages.getString("AdvancedTabTableModel.22"); //$NON-NLS-1$
            	default:
            		return Messages.getString("AdvancedTabTableModel.23"); //$NON-NLS-1$
            	}
            }
        case 3:
            {
            	// speed col
            	if(null == port.getCurrentPortSpeed())
            		return Messages.getString("AdvancedTabTableModel.24"); //$NON-NLS-1$
            	
            	// The null check above is needed because switching on a null enum throws
            	// NullPointerException; any speed not listed here falls to the default text.
            	switch(port.getCurrentPortSpeed())
            	{
            	case PORT_SPEED_10G: return Messages.getString("AdvancedTabTableModel.25"); //$NON-NLS-1$
            	case PORT_SPEED_1G: return Messages.getString("AdvancedTabTableModel.26"); //$NON-NLS-1$
            	case PORT_SPEED_1_5GIG: return Messages.getString("AdvancedTabTableModel.1"); //$NON-NLS-1$
            	case PORT_SPEED_100MEG: return Messages.getString("AdvancedTabTableModel.2"); //$NON-NLS-1$
            	case PORT_SPEED_10MEG: return Messages.getString("AdvancedTabTableModel.3"); //$NON-NLS-1$
            	case PORT_SPEED_20GIG: return Messages.getString("AdvancedTabTableModel.4"); //$NON-NLS-1$
            	case PORT_SPEED_2GIG: return Messages.getString("AdvancedTabTableModel.5"); //$NON-NLS-1$
            	case PORT_SPEED_2PT5GIG: return Messages.getString("AdvancedTabTableModel.6"); //$NON-NLS-1$
            	case PORT_SPEED_30GIG: return Messages.getString("AdvancedTabTableModel.7"); //$NON-NLS-1$
            	case PORT_SPEED_3GIG: return Messages.getString("AdvancedTabTableModel.9"); //$NON-NLS-1$
            	case PORT_SPEED_40GIG: return Messages.getString("AdvancedTabTableModel.10"); //$NON-NLS-1$
            	case PORT_SPEED_4GIG: return Messages.getString("AdvancedTabTableModel.11"); //$NON-NLS-1$
            	case PORT_SPEED_5GIG: return Messages.getString("AdvancedTabTableModel.12"); //$NON-NLS-1$
            	case PORT_SPEED_6GIG: return Messages.getString("AdvancedTabTableModel.14"); //$NON-NLS-1$
            	case PORT_SPEED_60GIG: return Messages.getString("AdvancedTabTableModel.16"); //$NON-NLS-1$
            	case PORT_SPEED_8GIG: return Messages.getString("AdvancedTabTableModel.18"); //$NON-NLS-1$
            	default:
            		return Messages.getString("AdvancedTabTableModel.27"); //$NON-NLS-1$
            	}
            }
        // When IPv4 is disabled on the port, a fixed message replaces the method and
        // getConfigMethod is not consulted; columns 5 to 7 follow the same pattern for the address
        // and for IPv6.
        case 4:
        	{
        		// ipv4 method col
        		if(port.getIpv4PortConfigData().getPortStatus() == InterfacePortStatus.DISABLED)
        		{
        			return Messages.getString("AdvancedTabTableModel.28"); //$NON-NLS-1$
        		}
        		else
        		{
        			return port.getIpv4PortConfigData().getConfigMethod().toString();
        		}
        	}
        case 5:
        	{
        		if(port.getIpv4PortConfigData().getPortStatus() == InterfacePortStatus.DISABLED)
        		{
        			return Messages.getString("AdvancedTabTableModel.29"); //$NON-NLS-1$
        		}
        		else
        		{
	        		return port.getIpv4PortConfigData().getIpAddress().toString();
        		}
        	}
        case 6:
        	{
        		// ipv6 method col
        		if(port.getIpv6PortConfigData().getPortStatus() == InterfacePortStatus.DISABLED)
        		{
        			return Messages.getString("AdvancedTabTableModel.30"); //$NON-NLS-1$
        		}
        		else
        		{
        			return port.getIpv6PortConfigData().getConfigMethod().toString();
        		}
        	}
        case 7:
        	{
        		if(port.getIpv6PortConfigData().getPortStatus() == InterfacePortStatus.DISABLED)
        		{
        			return Messages.getString("AdvancedTabTableModel.31"); //$NON-NLS-1$
        		}
        		else
        		{
        	        return MdcuController.getIpv6Address(port.getIpv6PortConfigData());
        		}
        	}
        }
    	// Column indexes outside 0 to 7 yield null.
    	return null;
    }
}
