/*
 * Read-only table model for iSCSI target ports taken from an IscsiMappingViewModel. The row source
 * depends on whether the view model has a current host port. With none, every array config object
 * is a row. With one, the pruned list is used, and connectivity data for that host port and the
 * row's port fills the connection columns. getRowCount, getValueAt and getTooltipForCell all make
 * this same choice, so row indexes line up across them; cell failures are logged and become null,
 * which getColumnClass maps to Object.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.datamodel.IscsiPortContainer;
import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.viewmodels.IscsiMappingViewModel;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.PortConnectivityData;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.enums.PortConnectivity;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ArrayiSCSITableModel extends AbstractTableModel
{
	private static Logger logger = Logger.getLogger(ArrayiSCSITableModel.class);

    private String[] columns = new String[] {
    		Messages.getString("ArrayiSCSITableModel.PortCol"), //$NON-NLS-1$
    		Messages.getString("ArrayiSCSITableModel.IpCol"), //$NON-NLS-1$
    		Messages.getString("ArrayiSCSITableModel.ConnectionCol")//$NON-NLS-1$
    		};
    	    		
    protected MdcuStorageArray _currentArray;    
    /**
     * Source of all rows and of connectivity data; with a null view model getRowCount reports zero
     * rows.
     */
    protected IscsiMappingViewModel _viewModel;
    
    public ArrayiSCSITableModel(IscsiMappingViewModel viewModel)
    {
        _viewModel = viewModel;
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
        if(null ==  _viewModel)
        {
            return 0;
        }
        else
        {
            if(null == _viewModel.getCurrentHostPort())
            	return _viewModel.getArrayConfigObjects().size();
            else
            	return _viewModel.getPrunedArrayConfigObjects().size();
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        // data isn't modifiable on this tab
        return false;
    }


	/**
	 * Samples row 0 for the column's class. The IP column, for example, returns the IPv4 address
	 * object itself for an IPv4 row but the IPv6 helper's result otherwise, so its class follows
	 * whichever kind row 0 holds.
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
	
	/**
	 * The five listed values get their own message, and any other value keeps the default set
	 * first. A null argument would make the switch throw NullPointerException, which getValueAt
	 * catches.
	 */
	private String getPortConnectivityString(PortConnectivity connectivity)
	{
		String strConnectivity = Messages.getString("ArrayiSCSITableModel.6"); //$NON-NLS-1$
		switch(connectivity)
		{
		case TARGET_PORT_NOT_REACHABLE: 
			strConnectivity = Messages.getString("ArrayiSCSITableModel.7"); //$NON-NLS-1$
			break;
		case TARGET_PORT_REACHABLE: 
			strConnectivity = Messages.getString("ArrayiSCSITableModel.Reachable"); //  //$NON-NLS-1$				
			break;
		case TARGET_PORT_DISABLED: 
			strConnectivity = Messages.getString("ArrayiSCSITableModel.TgtPortDisabled"); //$NON-NLS-1$
			break;
		case SOURCE_PORT_DISABLED: 
			strConnectivity = Messages.getString("ArrayiSCSITableModel.SourcePortDisabled"); //$NON-NLS-1$
			break;
		case TARGET_ICMP_RESPONSE_DISABLED:
			strConnectivity = Messages.getString("ArrayiSCSITableModel.TargetIcmpDisabled"); //$NON-NLS-1$
			break;
		}
		
		//any other value keeps the initial string, so not handled in case.
		return strConnectivity;		
	}
	
	/**
	 * Returns HTML tooltip text for the IP column only; other columns get an empty string. The row
	 * is looked up in the same list as getValueAt.
	 */
	public String getTooltipForCell(int row, int col)
	{
    	if(1 != col) //Ip address column only
    		return ""; //$NON-NLS-1$
    	
    	StringBuilder strBuild = new StringBuilder();
    	// Chooses the full or pruned list by the same test as getValueAt, so a tooltip matches its
    	// displayed row; unlike getValueAt, nothing here catches exceptions.
    	IscsiPort port = (null == _viewModel.getCurrentHostPort() ? _viewModel.getArrayConfigObjects() : _viewModel.getPrunedArrayConfigObjects()).get(row).getPort();
    	//Construct the tooltip
    	strBuild.append("<html>"); //$NON-NLS-1$
    	//Port name
    	strBuild.append("<b>"); //$NON-NLS-1$
    	strBuild.append(port.getName());
    	strBuild.append("</b>"); //$NON-NLS-1$
    	strBuild.append("<BR>"); //$NON-NLS-1$
    	//IPv4 info
    	strBuild.append(Messages.getString("ArrayiSCSITableModel.16")); //$NON-NLS-1$
    	// A disabled IPv4 setup gets a single message; otherwise the address, subnet mask and
    	// gateway are joined by message strings and closed with a parenthesis.
    	if(InterfacePortStatus.DISABLED == port.getIpv4PortConfigData().getPortStatus())
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.17")); //$NON-NLS-1$
    	else
    	{
    		strBuild.append(port.getIpv4PortConfigData().getIpAddress().toString());
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.18")); //$NON-NLS-1$
    		strBuild.append(port.getIpv4PortConfigData().getSubnetMask().toString());
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.19")); //$NON-NLS-1$
    		strBuild.append(port.getIpv4PortConfigData().getGateway().toString());
    		strBuild.append(")"); //$NON-NLS-1$
    	}
		strBuild.append("<BR>"); //$NON-NLS-1$
    	//IPv6 info
    	if(InterfacePortStatus.DISABLED == port.getIpv6PortConfigData().getPortStatus())
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.22")); //$NON-NLS-1$
    	else
    	{
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.23")); //$NON-NLS-1$
    		strBuild.append(MdcuController.getIpv6Address(port.getIpv6PortConfigData()));
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.24")); //$NON-NLS-1$
    		//list the array iSCSI routable addresses, comma separated
    		if (port.getIpv6PortConfigData().getRoutableAddresses().length> 0)
    		{
    			// The counter puts a comma only between entries, so addresses a and b give "a, b";
    			// an empty array appends the no-address message instead.
    			int i = 0;
        		for(Ipv6Address addr : port.getIpv6PortConfigData().getRoutableAddresses())
    			{
    				if(i > 0)
    				{
    					strBuild.append(", "); //$NON-NLS-1$
    				}
    				strBuild.append(addr.toString());
    				++i;
    			}
    		}
    		else strBuild.append(Messages.getString("ArrayiSCSITableModel.26")); //$NON-NLS-1$
    		strBuild.append(Messages.getString("ArrayiSCSITableModel.27")); //$NON-NLS-1$
    		strBuild.append(port.getIpv6PortConfigData().getRouterAddress().toString());
    		strBuild.append(")"); //$NON-NLS-1$
    	}
    	
		return strBuild.toString();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			IscsiPortContainer port;
	        PortConnectivityData data = null;
	        
	        // Connectivity data is fetched only once a host port is selected; with none, data
	        // stays null and the connection columns show fixed messages.
	        if(null == _viewModel.getCurrentHostPort())
	        {
	        	port = _viewModel.getArrayConfigObjects().get(rowIndex);
	        }
	        else
	        {
	        	port = _viewModel.getPrunedArrayConfigObjects().get(rowIndex);
		        data = _viewModel.getPortConnectivity(_viewModel.getCurrentHostPort().getServerPort(), port.getPort());
	        }
	        
			switch(columnIndex)
			{
			case 0:
			{
				// port column
				return port.getPort().getName();
			}
			case 1:
			{
				// IP location  column
	        	if(port.getIpConfigObject() instanceof Ipv4PortConfigData)
	        	{
	        		// The IPv4 address is returned as its own object, not converted to a string.
	        		return ((Ipv4PortConfigData)port.getIpConfigObject()).getIpAddress();
	        	}
	        	else if(port.getIpConfigObject() instanceof Ipv6PortConfigData)
	        	{
	        		return MdcuController.getIpv6Address((Ipv6PortConfigData)port.getIpConfigObject());
	        	}
	        	else
	        	{
	        		// Rows whose config object is neither IPv4 nor IPv6 show a placeholder
	        		// message.
	        		return Messages.getString("ArrayiSCSITableModel.30"); //$NON-NLS-1$
	        	}
			}
			case 2:
			{
				//Overall connection status
				if(null == data)
					return Messages.getString("ArrayiSCSITableModel.31"); //$NON-NLS-1$
				// The connectivity shown is for the row's own IP family, read from the data object
				// for the host and array port pair.
				if(port.getIpConfigObject() instanceof Ipv4PortConfigData)
				{	
					return this.getPortConnectivityString(data.getIpv4PortConnectivity());
				}
				else if(port.getIpConfigObject() instanceof Ipv6PortConfigData)
				{	
					return this.getPortConnectivityString(data.getIpv6PortConnectivity());
				}
				return Messages.getString("ArrayiSCSITableModel.6"); //$NON-NLS-1$
			}
			case 3:
			{
				// port speed column
		    	if(null == port.getPort().getCurrentPortSpeed())
		    	{
		    		return Messages.getString("ArrayiSCSITableModel.32"); //$NON-NLS-1$
		    	}
		    	
		    	// Only 10G and 1G get their own labels, and every other listed speed falls through
		    	// to the unknown-speed text; a null speed is handled above because switching on
		    	// null throws.
		    	switch(port.getPort().getCurrentPortSpeed())
		    	{
		    	case PORT_SPEED_10G: return Messages.getString("ArrayiSCSITableModel.33"); //$NON-NLS-1$
		    	case PORT_SPEED_1G: return Messages.getString("ArrayiSCSITableModel.34"); //$NON-NLS-1$
		    	case PORT_SPEED_1_5GIG:
		    	case PORT_SPEED_100MEG:
		    	case PORT_SPEED_10MEG:
		    	case PORT_SPEED_20GIG:
		    	case PORT_SPEED_2GIG:
		    	case PORT_SPEED_2PT5GIG:
		    	case PORT_SPEED_30GIG:
		    	case PORT_SPEED_3GIG:
		    	case PORT_SPEED_40GIG:
		    	case PORT_SPEED_4GIG:
		    	case PORT_SPEED_5GIG:
		    	case PORT_SPEED_6GIG:
		    	case PORT_SPEED_60GIG:
		    	case PORT_SPEED_8GIG:
		    	default:
		    		//Unknown port speed
		    		return Messages.getString("ArrayiSCSITableModel.0"); //$NON-NLS-1$
		    	}
		    }
			// Columns 4 and 5 return a Boolean when data exists and a String otherwise, so their
			// reported class depends on whether row 0 has connectivity data.
			case 4:
			{
				//Direct connected column
				if(null == data)
					return Messages.getString("ArrayiSCSITableModel.36"); //$NON-NLS-1$
				else
					return data.isDirectConnected();
			}
			case 5:
			{
				//Jumbo frame column
				if(null == data)
					return Messages.getString("ArrayiSCSITableModel.37"); //$NON-NLS-1$
				else
					return data.isJumboFrameEnabled();
			}
			}
		}
		catch(Exception ex)
		{
			// Any failure, including an index past the end of the chosen list, is logged and the
			// cell yields null instead of passing the exception to the caller.
			logger.error("Error getting data for iSCSI array table.", ex); //$NON-NLS-1$
		}
		
		//nothing to display
		return null;
	}
}
