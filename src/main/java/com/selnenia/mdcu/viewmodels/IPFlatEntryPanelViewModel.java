/*
 * Wraps one EthernetPort so a flat IP entry panel can edit its IPv4 and IPv6 settings as string
 * and boolean properties. Getters read straight from the port's config data and return "" or false
 * when that data or the value is absent. Setters write into the port's existing config objects and
 * then fire a property change. The private fields only hold the last value entered: they supply
 * the old value for events and, for the two routable addresses, the input when the port's array is
 * rebuilt. Apart from setHasIpv4 and setHasIpv6, which create missing config data when enabling,
 * the setters expect the config data and its address objects to exist already.
 */
package com.selnenia.mdcu.viewmodels;

import com.selnenia.mdcu.datamodel.AbstractModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;
import com.selnenia.pvcf.raidstorage.enums.Ipv6PortConfigMethod;

import java.util.ArrayList;
import java.util.List;

public class IPFlatEntryPanelViewModel extends AbstractModel
{
	/**
	 * Within this class only setIpv4Address changes it, according to whether the port's IPv4
	 * address object accepted the entered string.
	 */
	private boolean		_valid;

	private EthernetPort _interfacePort;

	public IPFlatEntryPanelViewModel(EthernetPort ethernetInterface)
	{
		_interfacePort = ethernetInterface;
	}
	
	public boolean isValid()
	{
		return _valid;
	}

	public void setValid(boolean valid)
	{
		_valid = valid;
		// The old value is passed as the negation of the new one, not the previous _valid, so
		// listeners get a differing pair even when the flag did not change.
		firePropertyChange("valid", !valid, valid);
	}

	public EthernetPort getInterfacePort()
	{
		return _interfacePort;
	}

	public boolean isMgmtPort()
	{
		return getInterfacePort().getFunctionalType() == IntfPortFunctionalType.INTF_MGMT; 
	}

	public void setInterfacePort(EthernetPort interfacePort)
	{
		_interfacePort = interfacePort;
		// The port swap is announced only under the Ipv4Address name, with the port object as the
		// new value.
		this.firePropertyChange("Ipv4Address", null, _interfacePort);
	}

	private String	_ipv4Address;
	/**
	 * Reads from the port rather than _ipv4Address, so it shows what the address object actually
	 * holds after a set.
	 */
	public String getIpv4Address()
	{
		if (_interfacePort.getIpv4PortConfigData() != null && _interfacePort.getIpv4PortConfigData().getIpAddress() != null)
		{
			return _interfacePort.getIpv4PortConfigData().getIpAddress().toString();
		}
		return "";
	}

	public void setIpv4Address(String ipv4Address)
	{
		// The field stays null until the first set, so the first event's old value is null, not
		// the port's current address.
		String old = _ipv4Address;
		_ipv4Address = ipv4Address;
		// The address object's setIpAddress acts as the check. Any exception, including one from
		// missing config data, sets valid to false, yet the rejected string is still stored in the
		// field and announced.
		try
		{
			// check if valid ip address
			_interfacePort.getIpv4PortConfigData().getIpAddress().setIpAddress(ipv4Address);
			setValid(true);
		}
		catch (Exception e)
		{
			setValid(false);
		}
		this.firePropertyChange("Ipv4Address", old, ipv4Address);
	}

	private String	_ipv4Gateway;
	public String getIpv4Gateway()
	{
		if (_interfacePort.getIpv4PortConfigData() != null && _interfacePort.getIpv4PortConfigData().getGateway() != null)
		{
			return  _interfacePort.getIpv4PortConfigData().getGateway().toString();
		}
		return "";
	}

	public void setIpv4Gateway(String ipv4Gateway)
	{
		String old = _ipv4Gateway;
		_ipv4Gateway = ipv4Gateway;
		// Unlike setIpv4Address, nothing is caught here: if setIpAddress throws, the exception
		// reaches the caller and no event fires. The same holds for the subnet mask, IPv6 address
		// and router setters.
		_interfacePort.getIpv4PortConfigData().getGateway().setIpAddress(ipv4Gateway);
		this.firePropertyChange("Ipv4Gateway", old, ipv4Gateway);
	}

	private String	_ipv4SubnetMask;
	public String getIpv4SubnetMask()
	{
		if (_interfacePort.getIpv4PortConfigData() != null && _interfacePort.getIpv4PortConfigData().getSubnetMask() != null)
		{
			return _interfacePort.getIpv4PortConfigData().getSubnetMask().toString();
		}
		return "";
	}

	public void setIpv4SubnetMask(String ipv4SubnetMask)
	{
		String old = _ipv4SubnetMask;
		_ipv4SubnetMask = ipv4SubnetMask;
		_interfacePort.getIpv4PortConfigData().getSubnetMask().setIpAddress(ipv4SubnetMask);
		this.firePropertyChange("Ipv4SubnetMask", old, ipv4SubnetMask);
	}

	private boolean	_hasIpv4;
	public boolean isHasIpv4()
	{
		// True only when IPv4 config data exists and its status is ENABLED. A disabled or absent
		// config both read as false.
		return (_interfacePort.getIpv4PortConfigData() != null && _interfacePort.getIpv4PortConfigData().getPortStatus() == InterfacePortStatus.ENABLED);
	}

	public void setHasIpv4(boolean hasIpv4)
	{
		_hasIpv4 = hasIpv4;
		// Enabling creates config data if the port has none. Disabling keeps the existing config
		// and only marks it DISABLED, so its addresses are still there after a later enable.
		if (_hasIpv4 == true)
		{
			if (_interfacePort.getIpv4PortConfigData() == null)
			{
				_interfacePort.setIpv4PortConfigData(new Ipv4PortConfigData());
			}
			 _interfacePort.getIpv4PortConfigData().setPortStatus(InterfacePortStatus.ENABLED);
		}
		else
		{
			 _interfacePort.getIpv4PortConfigData().setPortStatus(InterfacePortStatus.DISABLED);
		}
		this.firePropertyChange("HasIpv4", !_hasIpv4, _hasIpv4);
	}

	private boolean	_hasIpv6;
	public boolean isHasIpv6()
	{
		return (_interfacePort.getIpv6PortConfigData() != null && _interfacePort.getIpv6PortConfigData().getPortStatus() == InterfacePortStatus.ENABLED);
	}

	public void setHasIpv6(boolean hasIpv6)
	{
		_hasIpv6 = hasIpv6;
		if (_hasIpv6 == true)
		{
			if (_interfacePort.getIpv6PortConfigData() == null)
			{
				_interfacePort.setIpv6PortConfigData(new Ipv6PortConfigData());
			}
			 _interfacePort.getIpv6PortConfigData().setPortStatus(InterfacePortStatus.ENABLED);
		}
		else
		{
			 _interfacePort.getIpv6PortConfigData().setPortStatus(InterfacePortStatus.DISABLED);
		}
		this.firePropertyChange("HasIpv6", !_hasIpv6, _hasIpv6);
	}

	private boolean	_hasIpv4DHCP;
	public boolean isHasIpv4DHCP()
	{
		// Only the DHCP method counts. Any other method, or no config data, reads as false.
		if (_interfacePort.getIpv4PortConfigData() != null)
			return _interfacePort.getIpv4PortConfigData().getConfigMethod() == Ipv4PortConfigMethod.DHCP;

		return false;
	}

	public void setHasIpv4DHCP(boolean hasIpv4DHCP)
	{
		_hasIpv4DHCP = hasIpv4DHCP;
		// The boolean covers two methods: true writes DHCP and false writes STATIC.
		if (_hasIpv4DHCP == true)
		{
			_interfacePort.getIpv4PortConfigData().setConfigMethod(Ipv4PortConfigMethod.DHCP);
		}
		else
		{
			_interfacePort.getIpv4PortConfigData().setConfigMethod(Ipv4PortConfigMethod.STATIC);
		}
		this.firePropertyChange("HasIpv4DHCP", !_hasIpv4DHCP, _hasIpv4DHCP);
	}

  private boolean	_hasIpv6DHCP;
  public boolean isHasIpv6DHCP()
	{
		if (_interfacePort.getIpv6PortConfigData() != null)
			return _interfacePort.getIpv6PortConfigData().getConfigMethod() == Ipv6PortConfigMethod.AUTO;

		return false; 
	}

  public void setHasIpv6DHCP(boolean hasIpv6DHCP)
  {
    _hasIpv6DHCP = hasIpv6DHCP;
    if (_hasIpv6DHCP == true)
    {
      _interfacePort.getIpv6PortConfigData().setConfigMethod(Ipv6PortConfigMethod.AUTO);
    }
    else
    {
      _interfacePort.getIpv6PortConfigData().setConfigMethod(Ipv6PortConfigMethod.STATELESS);
    }
    this.firePropertyChange("HasIpv6DHCP", !_hasIpv6DHCP, _hasIpv6DHCP);
  }

	private String	_ipv6Address;
	public String getIpv6Address()
	{
		// The IPv6 address shown is the port's local address.
		if (_interfacePort.getIpv6PortConfigData() != null && _interfacePort.getIpv6PortConfigData().getLocalAddress() != null)
		{
			return _interfacePort.getIpv6PortConfigData().getLocalAddress().toString();
		}
		return "";
	}

	public void setIpv6Address(String ipv6Address)
	{
		String old = _ipv6Address;
		_ipv6Address = ipv6Address;
		_interfacePort.getIpv6PortConfigData().getLocalAddress().setIpAddress(_ipv6Address);
		this.firePropertyChange("Ipv6Address", old, _ipv6Address);
	}

	private String	_ipv6Routable1;
	public String getIpv6Routable1()
	{
		// Index 0 of the port's compacted routable array is returned, which may be the value
		// entered as Routable2 if Routable1 was left empty.
		if (_interfacePort.getIpv6PortConfigData() != null && _interfacePort.getIpv6PortConfigData().getRoutableAddresses().length > 0)
		{
			return _interfacePort.getIpv6PortConfigData().getRoutableAddresses()[0].toString();
		}
		return "";
	}

	public void setIpv6Routable1(String ipv6Routable1)
	{
		String old = _ipv6Routable1;
		_ipv6Routable1 = ipv6Routable1;
    // The field is set before the rebuild so setPortRoutableAddresses sees the new value.
    setPortRoutableAddresses();
		this.firePropertyChange("Ipv6Routable1", old, _ipv6Routable1);
	}

	private String	_ipv6Routable2;
	public String getIpv6Routable2()
	{
		if (_interfacePort.getIpv6PortConfigData() != null && _interfacePort.getIpv6PortConfigData().getRoutableAddresses().length > 1)
		{
			return _interfacePort.getIpv6PortConfigData().getRoutableAddresses()[1].toString();
		}
		return "";
	}

	public void setIpv6Routable2(String ipv6Routable2)
	{
		String old = _ipv6Routable2;
		_ipv6Routable2 = ipv6Routable2;
    setPortRoutableAddresses();
		this.firePropertyChange("Ipv6Routable2", old, _ipv6Routable2);
	}

  /**
   * Rebuilds the port's routable array from the two entered values (the port's own value where
   * none was entered), skipping empty strings, so it holds 0–2 entries with no gaps. For example,
   * with "" and one address the array has length 1, and that address is then read back as
   * Routable1.
   */
  private void setPortRoutableAddresses()
  {
    // collect the non-empty routable addresses
    String routable1 = (_ipv6Routable1 != null) ? _ipv6Routable1 : getIpv6Routable1();
    String routable2 = (_ipv6Routable2 != null) ? _ipv6Routable2 : getIpv6Routable2();
    List<Ipv6Address> addresses = new ArrayList<Ipv6Address>();
    // When a field is still null its getter supplies the value, and the getters return "" rather
    // than null for absent entries.
    if (routable1.length() > 0)
    {
      addresses.add(new Ipv6Address(routable1));
    }
    if (routable2.length() > 0)
    {
      addresses.add(new Ipv6Address(routable2));
    }
    // The whole array is replaced each time, so the port holds only the entries collected here.
    getInterfacePort().getIpv6PortConfigData().setRoutableAddresses(addresses.toArray(new Ipv6Address[addresses.size()]));
  }

	private String	_ipv6Router;
	public String getIpv6Router()
	{
		if (_interfacePort.getIpv6PortConfigData() != null && _interfacePort.getIpv6PortConfigData().getRouterAddress() != null)
		{
			return _interfacePort.getIpv6PortConfigData().getRouterAddress().toString();
		}
		return "";
	}

	public void setIpv6Router(String ipv6Router)
	{
		String old = _ipv6Router;
		_ipv6Router = ipv6Router;
		// Writes into the existing router address object, so IPv6 config data with a router
		// address must already be present.
		_interfacePort.getIpv6PortConfigData().getRouterAddress().setIpAddress(_ipv6Router);
		this.firePropertyChange("Ipv6Router", old, _ipv6Router);
	}
}
