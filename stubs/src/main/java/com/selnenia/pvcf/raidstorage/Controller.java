// Stand-in for the unavailable com.selnenia.pvcf library: a controller of a simulated array.
package com.selnenia.pvcf.raidstorage;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.enums.ControllerState;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.sim.Simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class Controller {
    private final Simulation.DeviceArray array;
    private final Simulation.DeviceController device;
    private final Supplier<String> credential;
    private List<EthernetPort> ports;

    /** Used by the stand-in: credential gives the password installed on the owning array object. */
    public Controller(Simulation.DeviceArray array, Simulation.DeviceController device, Supplier<String> credential) {
        this.array = array;
        this.device = device;
        this.credential = credential;
        readPorts();
    }

    public String getName() {
        return "Controller in slot " + device.slot;
    }

    public String getProductId() {
        return device.productId;
    }

    public String getSerialNumber() {
        return device.serialNumber;
    }

    public String getModelName() {
        return device.modelName;
    }

    public ControllerState getStatus() {
        return device.status;
    }

    public int getSlotNumber() {
        return device.slot;
    }

    /** Copies of the device's ports as last read (at creation, refresh of the array, or own writes). */
    public List<EthernetPort> getInterfacePorts() {
        return ports;
    }

    /**
     * Writes the IPv4/IPv6 configs (and, for iSCSI ports, the non-null speeds) of the given port to the
     * device port with the same functional type and port number.
     */
    public void setInterfacePort(EthernetPort port) throws PvcfException {
        Simulation sim = Simulation.get();
        synchronized (sim) {
            array.checkCredential(credential.get());
            EthernetPort target = null;
            for (EthernetPort p : device.ports) {
                if (port != null && p.getFunctionalType() == port.getFunctionalType()
                        && p.getPortNumber() == port.getPortNumber()) {
                    target = p;
                }
            }
            if (target == null) {
                throw new PvcfException(ErrorCode.INVALID_INTERFACEREF, "No such port on " + getName());
            }
            Ipv4PortConfigData v4 = new Ipv4PortConfigData(port.getIpv4PortConfigData());
            if (target.getFunctionalType() == IntfPortFunctionalType.INTF_DATA
                    && v4.getPortStatus() == InterfacePortStatus.ENABLED && v4.getIpAddress() != null) {
                for (Simulation.DeviceArray a : sim.arrays) {
                    for (Simulation.DeviceController c : a.controllers) {
                        for (EthernetPort p : c.ports) {
                            if (p != target && p.getFunctionalType() == IntfPortFunctionalType.INTF_DATA
                                    && Simulation.hasAddress(p.getIpv4PortConfigData(), null, v4.getIpAddress().toString())) {
                                throw new PvcfException(ErrorCode.DUPLICATE_ISCSI_IP_ADDRESS,
                                        v4.getIpAddress() + " is already used by storage array '" + a.name + "'");
                            }
                        }
                    }
                }
            }
            target.setIpv4PortConfigData(v4);
            target.setIpv6PortConfigData(new Ipv6PortConfigData(port.getIpv6PortConfigData()));
            if (port instanceof IscsiPort && target instanceof IscsiPort) {
                IscsiPort from = (IscsiPort) port;
                IscsiPort to = (IscsiPort) target;
                if (from.getMaxPortSpeed() != null) {
                    to.setMaxPortSpeed(from.getMaxPortSpeed());
                }
                if (from.getCurrentPortSpeed() != null) {
                    to.setCurrentPortSpeed(from.getCurrentPortSpeed());
                }
                if (from.getConfiguredPortSpeed() != null) {
                    to.setConfiguredPortSpeed(from.getConfiguredPortSpeed());
                }
            }
            readPorts();
        }
    }

    private void readPorts() {
        synchronized (Simulation.get()) {
            List<EthernetPort> copies = new ArrayList<>();
            for (EthernetPort p : device.ports) {
                copies.add(p instanceof IscsiPort ? new IscsiPort((IscsiPort) p) : new EthernetPort(p));
            }
            ports = List.copyOf(copies);
        }
    }
}
