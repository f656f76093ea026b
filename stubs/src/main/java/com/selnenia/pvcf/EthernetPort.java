// Stand-in for the unavailable com.selnenia.pvcf library: an Ethernet port of an array controller.
package com.selnenia.pvcf;

import com.selnenia.pvcf.enums.LinkStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;

import java.util.Objects;

public class EthernetPort extends InterfacePort {
    private String macAddress;
    private LinkStatus linkStatus;
    private Ipv4PortConfigData ipv4PortConfigData;
    private Ipv6PortConfigData ipv6PortConfigData;

    /** Management port 1, link down, MAC 00:00:00:00:00:00, default (disabled) IPv4 and IPv6 configs. */
    public EthernetPort() {
        this(IntfPortFunctionalType.INTF_MGMT, 1, "00:00:00:00:00:00", LinkStatus.DOWN, null, null);
    }

    /** Deep copy, including copies of both configs (a null config stays null). */
    public EthernetPort(EthernetPort src) {
        super(src.getFunctionalType(), src.getPortNumber());
        macAddress = src.macAddress;
        linkStatus = src.linkStatus;
        ipv4PortConfigData = src.ipv4PortConfigData == null ? null : new Ipv4PortConfigData(src.ipv4PortConfigData);
        ipv6PortConfigData = src.ipv6PortConfigData == null ? null : new Ipv6PortConfigData(src.ipv6PortConfigData);
        setName(src.getName());
        setMaxPortSpeed(src.getMaxPortSpeed());
        setCurrentPortSpeed(src.getCurrentPortSpeed());
    }

    /** Used by the stand-in's simulation; the configs are copied (null gives the defaults). */
    public EthernetPort(IntfPortFunctionalType functionalType, int portNumber, String macAddress,
            LinkStatus linkStatus, Ipv4PortConfigData ipv4, Ipv6PortConfigData ipv6) {
        super(functionalType, portNumber);
        this.macAddress = macAddress;
        this.linkStatus = linkStatus;
        this.ipv4PortConfigData = new Ipv4PortConfigData(ipv4);
        this.ipv6PortConfigData = new Ipv6PortConfigData(ipv6);
    }

    /** The live config; null when removed with setIpv4PortConfigData(null). */
    public Ipv4PortConfigData getIpv4PortConfigData() {
        return ipv4PortConfigData;
    }

    public void setIpv4PortConfigData(Ipv4PortConfigData ipv4PortConfigData) {
        this.ipv4PortConfigData = ipv4PortConfigData;
    }

    /** The live config; null when removed with setIpv6PortConfigData(null). */
    public Ipv6PortConfigData getIpv6PortConfigData() {
        return ipv6PortConfigData;
    }

    public void setIpv6PortConfigData(Ipv6PortConfigData ipv6PortConfigData) {
        this.ipv6PortConfigData = ipv6PortConfigData;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    /** Equal when class, functional type, port number, both configs and both speeds are equal. */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        EthernetPort other = (EthernetPort) o;
        return getFunctionalType() == other.getFunctionalType() && getPortNumber() == other.getPortNumber()
                && Objects.equals(ipv4PortConfigData, other.ipv4PortConfigData)
                && Objects.equals(ipv6PortConfigData, other.ipv6PortConfigData)
                && getMaxPortSpeed() == other.getMaxPortSpeed() && getCurrentPortSpeed() == other.getCurrentPortSpeed();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFunctionalType(), getPortNumber(), ipv4PortConfigData, ipv6PortConfigData,
                getMaxPortSpeed(), getCurrentPortSpeed());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getFunctionalType() + " " + getPortNumber() + " '" + getName()
                + "' mac " + macAddress + " link " + linkStatus + " speed " + getMaxPortSpeed() + "/"
                + getCurrentPortSpeed() + ", ipv4 " + ipv4PortConfigData + ", ipv6 " + ipv6PortConfigData + "]";
    }
}
