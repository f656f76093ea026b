package com.selnenia.mdcu.datamodel;

import com.selnenia.pvcf.PortConnectivityData;

/**
 * This object holds the ServerPortContainer, IscsiPortContainer and
 * PortConnectivityData that correlate a server NIC port to an IscsiPortContainer
 *
 */
public class MappingContainer
{
	/**
	 * Plain holder that fires no events and accepts null for every part. Nothing checks that the
	 * server port, iSCSI port and connectivity data actually belong together.
	 */
	private ServerPortContainer _serverPortContainer;
	private IscsiPortContainer _iscsiPortContainer;
	private PortConnectivityData _portConnectivityData;
	
	/**
     * Get IscsiPortContainer
     * @return the iscsiPortContainer
     */
    public IscsiPortContainer getIscsiPortContainer()
    {
    	return _iscsiPortContainer;
    }
    
	/**
     * Set IscsiPortContainer
     * @param iscsiPort the iscsiPortContainer to set
     */
    public void setIscsiPortContainer(IscsiPortContainer iscsiPort)
    {
    	_iscsiPortContainer = iscsiPort;
    }
    
    /**
     * Get ServerPortContainer
     * @return the ServerPortContainer
     */
    public ServerPortContainer getServerPortContainer()
    {
    	return _serverPortContainer;
    }

	/**
     * Set ServerPortContainer
     * @param serverPortContainer the serverPortContainer to set
     */
    public void setServerPortContainer(ServerPortContainer serverPortContainer)
    {
    	_serverPortContainer = serverPortContainer;
    }
    
	/**
     * Get PortConnectivityData value
     * @return the portConnectivityData
     */
    public PortConnectivityData getPortConnectivityData()
    {
    	return _portConnectivityData;
    }

	/**
     * Set PortConnectivityData value
     * @param portConnectivityData the portConnectivityData to set
     */
    public void setPortConnectivityData(
    		PortConnectivityData portConnectivityData)
    {
    	// The connectivity data is stored as given. Callers supply the record that links this
    	// server port to this iSCSI port.
    	_portConnectivityData = portConnectivityData;
    }
}
