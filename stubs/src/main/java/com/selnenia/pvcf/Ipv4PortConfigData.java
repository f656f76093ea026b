// Stand-in for the unavailable com.selnenia.pvcf library: IPv4 settings of a port (mutable bean).
package com.selnenia.pvcf;

import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;

import java.util.Objects;

public class Ipv4PortConfigData {
    private Ipv4Address ipAddress = new Ipv4Address("0.0.0.0");
    private Ipv4Address subnetMask = new Ipv4Address("0.0.0.0");
    private Ipv4Address gateway = new Ipv4Address("0.0.0.0");
    private InterfacePortStatus portStatus = InterfacePortStatus.DISABLED;
    private Ipv4PortConfigMethod configMethod = Ipv4PortConfigMethod.STATIC;

    /** Disabled, static, all addresses 0.0.0.0. */
    public Ipv4PortConfigData() {
    }

    /** Deep copy with new address objects; a null source gives the defaults. */
    public Ipv4PortConfigData(Ipv4PortConfigData src) {
        if (src != null) {
            ipAddress = copy(src.ipAddress);
            subnetMask = copy(src.subnetMask);
            gateway = copy(src.gateway);
            portStatus = src.portStatus;
            configMethod = src.configMethod;
        }
    }

    private static Ipv4Address copy(Ipv4Address a) {
        return a == null ? null : new Ipv4Address(a.toString());
    }

    public Ipv4Address getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(Ipv4Address ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Ipv4Address getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(Ipv4Address subnetMask) {
        this.subnetMask = subnetMask;
    }

    public Ipv4Address getGateway() {
        return gateway;
    }

    public void setGateway(Ipv4Address gateway) {
        this.gateway = gateway;
    }

    public InterfacePortStatus getPortStatus() {
        return portStatus;
    }

    public void setPortStatus(InterfacePortStatus portStatus) {
        this.portStatus = portStatus;
    }

    public Ipv4PortConfigMethod getConfigMethod() {
        return configMethod;
    }

    public void setConfigMethod(Ipv4PortConfigMethod configMethod) {
        this.configMethod = configMethod;
    }

    /** Equal when status, method and the address, mask and gateway texts are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ipv4PortConfigData)) {
            return false;
        }
        Ipv4PortConfigData other = (Ipv4PortConfigData) o;
        return portStatus == other.portStatus && configMethod == other.configMethod
                && Objects.equals(text(ipAddress), text(other.ipAddress))
                && Objects.equals(text(subnetMask), text(other.subnetMask))
                && Objects.equals(text(gateway), text(other.gateway));
    }

    @Override
    public int hashCode() {
        return Objects.hash(portStatus, configMethod, text(ipAddress), text(subnetMask), text(gateway));
    }

    @Override
    public String toString() {
        return portStatus + " " + configMethod + " " + ipAddress + "/" + subnetMask + " gw " + gateway;
    }

    private static String text(Object address) {
        return address == null ? null : address.toString();
    }
}
