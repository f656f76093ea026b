/*
 * Holds an editable snapshot of one controller: its identity strings, its state and its Ethernet
 * ports, rebuilt as new port objects from the source. The constructor that takes a Controller
 * keeps a reference to it. hasChanged and compareTo later read that reference. The copy
 * constructor copies identity fields and ports, but it leaves the status and that reference null.
 * Port lookups filter the snapshot list by functional type. getIpv6Address is a shared helper that
 * turns an IPv6 config into display text.
 */
package com.selnenia.mdcu.datamodel;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.enums.ControllerState;
import com.selnenia.pvcf.raidstorage.Controller;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MdcuController implements Comparable<MdcuController> {

	protected String _productId;
	protected String _serialNumber;
	protected String _modelName;
	protected ControllerState _status;
	/**
	 * Starts empty and is filled by copyInterfaceList with port objects built by copy
	 * constructors, not with the source's instances.
	 */
	protected List<EthernetPort> interfacePorts = new ArrayList<EthernetPort>();
	/**
	 * Backing controller, null when the object is built by the no-arg or copy constructor, yet
	 * hasChanged and compareTo dereference it.
	 */
	protected Controller _controller;
	private static Logger log = Logger.getLogger(MdcuController.class.getName());

	public MdcuController() {
	}

	/**
	 * Takes every field from the live controller and snapshots its ports, so that hasChanged can
	 * compare the snapshot with it later.
	 */
	public MdcuController(Controller controller) {
		_controller = controller;
		setProductId(controller.getProductId());
		setSerialNumber(controller.getSerialNumber());
		setModelName(controller.getModelName());
		setStatus(controller.getStatus());
		copyInterfaceList(controller.getInterfacePorts());
	}

	public MdcuController(MdcuController mdcuController) {

		setProductId(mdcuController.getProductId());
		setSerialNumber(mdcuController.getSerialNumber());
		setModelName(mdcuController.getModelName());
		copyInterfaceList(mdcuController.getInterfacePorts());
	}

	public Controller getController() {
		return _controller;
	}

	/**
	 * Returns n/a when the config or its local address is missing. An all-zero local address with
	 * at least one routable address gives the first routable address: local zero with routables
	 * [A, B] gives A. In every other case the local address is shown, even when it is zero and
	 * there is no routable address.
	 */
	public static String getIpv6Address(Ipv6PortConfigData ipv6PortConfig) {
		if (ipv6PortConfig == null) {
			log.warn("GetIPv6Address portconfigdata is NULL");
			return "n/a";
		} else if (ipv6PortConfig.getLocalAddress() == null) {
			log.warn("GetIPv6Address LocalAddress is NULL");
			return "n/a";
		} else if (ipv6PortConfig.getLocalAddress().isZero() && ipv6PortConfig.getRoutableAddresses().length > 0) {
			return ipv6PortConfig.getRoutableAddresses()[0].toString();
		} else {
			return ipv6PortConfig.getLocalAddress().toString();
		}
	}

	/**
	 * Compares the snapshot with the backing controller's current ports position by position. A
	 * different count, or any pair that is not equal by EthernetPort.equals, means changed, so the
	 * same ports in a new order also count as changed.
	 */
	public boolean hasChanged() {
		if (this.getInterfacePorts().size() != this._controller.getInterfacePorts().size())
			return true;
		
		for (int i = 0; i < this.getInterfacePorts().size(); i++) {			
			EthernetPort origPort = this.getInterfacePorts().get(i);
			EthernetPort controllerPort = this._controller.getInterfacePorts().get(i);

			if (!origPort.equals(controllerPort))
				return true;
		}
		return false;
	}

	/**
	 * Appends one new port per source port, in source order, to the existing list, so calling it
	 * twice leaves duplicate entries. Every port gets its functional type and newly constructed
	 * IPv4 and IPv6 config objects.
	 */
	protected void copyInterfaceList(List<EthernetPort> interfacePortsToClone) {
		for (int n = 0; n < interfacePortsToClone.size(); n++) {
			EthernetPort currentPort = interfacePortsToClone.get(n);
			EthernetPort addPort;
			// The subtype check keeps iSCSI ports, together with their configured and current
			// speeds, from being reduced to plain EthernetPort copies.
			if (currentPort instanceof IscsiPort) {
				addPort = new IscsiPort((IscsiPort) currentPort);
				((IscsiPort) addPort).setConfiguredPortSpeed(((IscsiPort) currentPort).getConfiguredPortSpeed());
				((IscsiPort) addPort).setCurrentPortSpeed(((IscsiPort) currentPort).getCurrentPortSpeed());
			} else {
				addPort = new EthernetPort(currentPort);
			}
			addPort.setFunctionalType(currentPort.getFunctionalType());
			addPort.setIpv4PortConfigData(new Ipv4PortConfigData(currentPort.getIpv4PortConfigData()));
			addPort.setIpv6PortConfigData(new Ipv6PortConfigData(currentPort.getIpv6PortConfigData()));
			this.interfacePorts.add(addPort);
			
		}
	}

	public ControllerState getStatus() {
		return _status;
	}

	public void setStatus(ControllerState status) {
		this._status = status;
	}

	public String getProductId() {
		return _productId;
	}

	public void setProductId(String productId) {
		this._productId = productId;
	}

	public String getSerialNumber() {
		return _serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this._serialNumber = serialNumber;
	}

	public String getModelName() {
		return _modelName;
	}

	public void setModelName(String modelName) {
		this._modelName = modelName;
	}

	/**
	 * Finds a data port for a zero-based index. A port whose number equals index+1 is returned at
	 * once. Otherwise it falls back to the (index+1)th data port in list order, or null if there
	 * are fewer. Example: index 1 with data ports numbered 3, 4, 5 has no port numbered 2, so it
	 * returns the second one, numbered 4.
	 */
	public EthernetPort getDataPort(int dataPortIndex) {
		int foundCount = 0;
		EthernetPort foundPort = null;
		for (int n = 0; n < getInterfacePorts().size(); ++n) {
			EthernetPort interfacePort = getInterfacePorts().get(n);
			if (interfacePort.getFunctionalType() == IntfPortFunctionalType.INTF_DATA) {
				if (interfacePort.getPortNumber() == dataPortIndex + 1) {
					return interfacePort;
				}
				if (foundCount == dataPortIndex) {
					foundPort = interfacePort;
				}
				foundCount++;
			}
		}
		return foundPort;
	}

	/**
	 * Returns a new list of the matching ports in snapshot order, or an empty list when none
	 * match.
	 */
	public List<EthernetPort> getInterfacePortsOfType(IntfPortFunctionalType portType) {
		List<EthernetPort> portList = new ArrayList<EthernetPort>();
		for (int n = 0; n < getInterfacePorts().size(); ++n) {
			EthernetPort interfacePort = getInterfacePorts().get(n);
			if (interfacePort.getFunctionalType() == portType) {
				portList.add(interfacePort);
			}
		}
		return portList;
	}

	public List<EthernetPort> getInterfacePorts() {
		return interfacePorts;
	}

	/**
	 * Replaces the list reference itself, so later copyInterfaceList calls append to the list the
	 * caller supplied.
	 */
	public void setInterfacePorts(List<EthernetPort> interfacePorts) {
		this.interfacePorts = interfacePorts;
	}

	/**
	 * Orders snapshots by the backing controller's slot number, lowest first. Both operands need a
	 * backing controller.
	 */
	@Override
	public int compareTo(MdcuController o) {
		if (this.getController().getSlotNumber() == o.getController().getSlotNumber()) {
			return 0;
		} else if (o.getController().getSlotNumber() < this.getController().getSlotNumber()) {
			return 1;
		} else if (o.getController().getSlotNumber() > this.getController().getSlotNumber()) {
			return -1;
		}
		return 0;
	}

	

}
