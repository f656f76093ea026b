/*
 * Pairs a server Ethernet port with an IP config object of either IP version and turns that
 * config's address into display text.
 */
package com.selnenia.mdcu.datamodel;

import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.ServerEthernetPort;

public class ServerPortContainer {
	
	private ServerEthernetPort _serverPort;	
	private Object _ipConfigObject;
	
	public Object getIpConfigObject() {
		return _ipConfigObject;
	}
	public void setIpConfigObject(Object ipConfigObject) {
		this._ipConfigObject = ipConfigObject;
	}
	public ServerEthernetPort getServerPort() {
		return _serverPort;
	}
	public void setServerPort(ServerEthernetPort serverPort) {
		this._serverPort = serverPort;
	}
	
	
	/**
	 * Returns n/a when there is no config or no IPv4 address, formats IPv6 through
	 * MdcuController.getIpv6Address, and returns an empty string for any other object type.
	 */
	public String getIpAddress() {
		if (_ipConfigObject == null)
			return "n/a";
		if (_ipConfigObject instanceof Ipv4PortConfigData) {
			if (((Ipv4PortConfigData)_ipConfigObject).getIpAddress() == null)
				return "n/a";
			else
				return ((Ipv4PortConfigData)_ipConfigObject).getIpAddress().toString();
		} else if (_ipConfigObject instanceof Ipv6PortConfigData) 
			return MdcuController.getIpv6Address((Ipv6PortConfigData)_ipConfigObject);
		else 
			return "";
	}

}
