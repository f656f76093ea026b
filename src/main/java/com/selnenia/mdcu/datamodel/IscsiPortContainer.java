package com.selnenia.mdcu.datamodel;

import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;

/**
 * Container that correlates an IscsiPort with the ip address of that port.
 * It uses the type of the config object to determine if it is IPv4 or IPv6
 *
 */
public class IscsiPortContainer
{
	private IscsiPort _port;
	/**
	 * Typed as Object. Its runtime class, Ipv4PortConfigData or Ipv6PortConfigData, decides how
	 * getIpAddress formats the address.
	 */
	private Object _ipConfigObject;
	
	/**
     * Get IpConfigObject
     * @return the IpConfigObject
     */
    public Object getIpConfigObject()
    {
    	return _ipConfigObject;
    }

	/**
     * Set IpConfigObject
     * @param IpConfigObject the IpConfigObject to set
     */
    public void setIpConfigObject(Object IpConfigObject)
    {
    	_ipConfigObject = IpConfigObject;
    }

	/**
     * Get Port
     * @return the Port
     */
    public IscsiPort getPort()
    {
    	return _port;
    }

	/**
     * Set Port
     * @param Port the Port to set
     */
    public void setPort(IscsiPort Port)
    {
    	_port = Port;
    }
    
    /**
     * Get the IP Address for this object
     * @return the ip address this object
     */
    public String getIpAddress()
    {
    	// Any other type, including null, fails both instanceof checks and yields an empty string
    	// rather than an exception.
    	if (_ipConfigObject instanceof Ipv4PortConfigData)
    		return ((Ipv4PortConfigData) _ipConfigObject).getIpAddress().toString();
    	if (_ipConfigObject instanceof Ipv6PortConfigData)
    		return MdcuController.getIpv6Address((Ipv6PortConfigData) _ipConfigObject);
    		
    	return ""; //$NON-NLS-1$
    }
}
